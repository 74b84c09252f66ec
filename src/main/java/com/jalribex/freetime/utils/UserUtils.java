/*
 * Handles screen navigation, IM login, push alias setup and the locally stored profile of the
 * signed-in user. saveUserInfo writes profile fields to shared preferences and the getters read
 * them back. isLogin and getUserId both depend on the stored member id, which decides whether
 * setAlias runs and which screen gotoHomePageActivity opens. loginOtherStandard throttles IM login
 * calls, resets the SDK and registers a result observer through initForLoginImListener, then sends
 * the login three seconds later. Methods that post delayed work create a Handler on the calling
 * thread, so they need a thread with a Looper.
 */
package com.jalribex.freetime.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenmedex.network.request.user.UserInfoBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.receiver.TagAliasOperatorHelper;
import com.jalribex.freetime.ui.BuluogeActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.MainActivity;
import com.jalribex.freetime.ui.UserInfoActivity;
import com.jalribex.freetime.ui.im.IMClientManager;
import com.jalribex.freetime.ui.im.sdk.core.LocalUDPDataSender;

import java.util.Observable;
import java.util.Observer;

/**
 * 跳转逻辑的工具类
 */

public class UserUtils {
    /**
     * 登录的请求码
     */
    public static final int REQUESTCODE_LOGIN =1000;
    /**
     * context must be an Activity; it returns RESULT_OK to its caller and closes.
     */
    private static void backToActivity(Context context){
        Activity activity= (Activity) context;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    public static void gotoLoginActivity(Context context){
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    public static void gotoUserInfoActivity(Context context,boolean scrollBottom){
        Intent intent=new Intent(context,UserInfoActivity.class);
        intent.putExtra("scrollBottom",scrollBottom);
        context.startActivity(intent);
    }

    public static void gotoLoginActivityFromFragment(Fragment fragment){
        Intent intent=new Intent(fragment.getActivity(),LoginActivity.class);
        // Starting through the host Activity with REQUESTCODE_LOGIN routes the result to this
        // fragment's onActivityResult; the fragment must be attached for getActivity to return its
        // host.
        fragment.getActivity().startActivityFromFragment(fragment,intent,REQUESTCODE_LOGIN);
    }





    /**
     * Time in ms of the last IM login attempt that passed the throttle; one value is shared by all
     * calls.
     */
    public static long lastTime=0;

    /**
     * 登录IM的基础方法，此处用于解耦所用
     * @param context 上下文
     * @param userId 用户id
     * @param isFirstLogin 是否是首次登录
     *
     */
    public static synchronized void loginOtherStandard(final Context context,final String userId, final boolean isFirstLogin)
    {
        // synchronized makes this check and the update below atomic, and a call within 3000 ms of
        // the last accepted one only logs and returns. Example: a call accepted at 10000 causes
        // one at 12000 to be dropped, while one at 13500 goes through.
        if(System.currentTimeMillis()-lastTime<3000){
            Log.e(UserUtils.class.getSimpleName(),"\u0049\u004D \u6B63\u5728\u767B\u5F55\u4E2D");
            return;
        }
        lastTime=System.currentTimeMillis();

        // The SDK is reset and the observer registered before the send is scheduled, so the login
        // result has a listener when it arrives.
        initForLoginImListener(context,isFirstLogin);

        // Binds to the calling thread's Looper, so after 3000 ms the async send task is started on
        // that thread.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void run() {
                // userId is passed for both arguments. fireAfterSendLogin only reports whether the
                // login data was sent; the login outcome comes through the observer.
                new LocalUDPDataSender.SendLoginDataAsync(context,userId,userId){
                    @Override
                    protected void fireAfterSendLogin(int code)
                    {
                        if(code == 0)
                        {
                            Log.d(MainActivity.class.getSimpleName(), "登陆/连接信息已成功发出！");
                        }
                        else
                        {
                            Log.d(MainActivity.class.getSimpleName(), "数据发送失败。错误码是："+code+"！");
                        }
                    }
                }.execute();
            }
        },3000);



    }

    @SuppressLint("StaticFieldLeak")
    public static void initForLoginImListener(final Context context, boolean isFirstLogin) {
        // Releasing before initializing gives a fresh SDK state on each call, which the note below
        // says is needed after logging out and back in.
        IMClientManager.getInstance(context).release();
        //客户端登陆前的基本初始工作（Android端中，退出应用 后如果再从新登陆，一定要重新初始化sdk和重新注册回调哦）
        IMClientManager.getInstance(context).initMobileIMSDK();

        //注册监听器
        if(onLoginSucessObserver==null){
            // Created once and reused by later calls, so its Toast uses the context from the first
            // call; it is still set on the event listener on every call.
            onLoginSucessObserver=new Observer() {
                @Override
                public void update(Observable observable, Object arg) {
                    //返回值（状态码）
                    int code = (Integer) arg;
                    // arg is the status code, cast to Integer; 0 means success, and any other
                    // value shows a toast.
                    if(code==0){
                        Log.e(MainActivity.class.getSimpleName(), "IM登陆成功并收到回调");
                    }else{
                        Log.e(MainActivity.class.getSimpleName(), "IM登陆失败并收到回调");
                        Toast.makeText(context,"登录失败，请联系客服",Toast.LENGTH_LONG).show();
                    }
                }
            };
        }
        IMClientManager.getInstance(context).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);



    }

    public static Observer onLoginSucessObserver=null;
    public static void setAlias(final Context context) {
        // Does nothing for a signed-out user, as judged by the stored member id.
        if(!isLogin()){
            return;
        }
        Handler hanlder=new Handler();
        hanlder.postDelayed(new Runnable() {
            @Override
            public void run() {


                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                // After 5 s, asks TagAliasOperatorHelper to apply the user id as the alias, with
                // action 2 and 1 as its second argument. getUserId is read when the task runs, not
                // when it is scheduled.
                tagAliasBean.action = 2;
                tagAliasBean.alias = getUserId();
                tagAliasBean.isAliasAction = true;
                TagAliasOperatorHelper.getInstance().handleAction(context, 1, tagAliasBean);
            }
        },5*1000);

    }


    /**
     * 跳转到个人主页
     * @param context
     */
    public static void gotoHomePageActivity(Context context,String userId){
        // An empty id is treated as a banned account and only shows a dialog.
        if(TextUtils.isEmpty(userId)){
            PromptUtil.showDialog(context,"此用户已被封号。");
        }else {
            // The id is compared with the stored id, which is 0 when signed out, so a userId of 0
            // opens the own-profile screen for a signed-out user. That branch parses the id with
            // Integer.parseInt, so the id must be numeric.
            if(userId.equals(getUserId())){
                Intent intent=new Intent(context,UserInfoActivity.class);
                intent.putExtra("FLAG_USERID",Integer.parseInt(userId));
                context.startActivity(intent);
            }else {
                // Anyone else's page opens BuluogeActivity with type 1.
                Intent intent=new Intent(context,BuluogeActivity.class);
                intent.putExtra("userId",userId);
                intent.putExtra("type",1);
                context.startActivity(intent);
            }

        }
    }

    /**
     * 跳转到个人主页
     * @param context
     */
    public static void gotoIndex(Context context,String userId){
        // Unlike gotoHomePageActivity, this never checks for an empty or own id and always opens
        // BuluogeActivity.
        Intent intent=new Intent(context,BuluogeActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("type",1);
        context.startActivity(intent);
    }
    public static boolean isLogin(){
        // Signed in means a non-empty stored member id; the IS_LOGIN flag is not consulted.
        return !TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
    }
    public static boolean isHaveAreaAndBirthaday(){
        // True only when both values are stored; saveUserInfo writes the district under the
        // USERAREA key.
        return !TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.USERAREA))&&
                !TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.BIRTHDAY));
    }
    public static boolean isGuarantee(){
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_GUARANTEE);
    }
    public static String getFaceImage(){
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
    }
    public static void saveUserInfo(UserInfoBean userInfoBean,boolean loginState){
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN,loginState);
        saveUserInfo(userInfoBean);
    }
    public static void saveUserInfo(UserInfoBean userInfoBean){
        // Writes IS_LOGIN true and the member id that isLogin and getUserId read, then the rest of
        // the profile.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN,true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID,userInfoBean.getId());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE,userInfoBean.getUserName());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD,userInfoBean.getPassWord());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME,userInfoBean.getNickName());
        CommonUtils.putString2SP(SharedPreferenceConstant.USERPROVINCE,userInfoBean.getProvince());
        CommonUtils.putString2SP(SharedPreferenceConstant.USERCITY,userInfoBean.getCity());
        CommonUtils.putString2SP(SharedPreferenceConstant.USERAREA,userInfoBean.getDistrict());
        CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE,userInfoBean.getFaceImage());
        CommonUtils.putString2SP(SharedPreferenceConstant.BIRTHDAY,userInfoBean.getBirthday());
        CommonUtils.putString2SP(SharedPreferenceConstant.INVITECODE,userInfoBean.getInviteCode());
        CommonUtils.putInt2SP(SharedPreferenceConstant.USER_SEX,userInfoBean.getSex());
        // Server flags equal to 1 are stored as true, and any other value as false.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_GUARANTEE,userInfoBean.getIsGuarantee()==1);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE,userInfoBean.getIsShake()==1);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISVOICESOHU,userInfoBean.getIsBroadcast()==1);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FANSMEMBER,userInfoBean.getIsFansMember()==1);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISNEW,userInfoBean.getIsNew()==1);
        // The pay-password flag may be null, in which case it counts as not set.
        if(userInfoBean.getIsSetingPayPassword()!=null){
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISSETPAYPSD,userInfoBean.getIsSetingPayPassword()==1);
        }else {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISSETPAYPSD,false);
        }


    }
    public static boolean isSetPayPsd(){
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISSETPAYPSD);
    }
    public static String getUserId(){
        String id=CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        // Falls back to 0 when no member id is stored, so callers always get a non-empty string.
        if(TextUtils.isEmpty(id)){
            id="0";
        }
        return id;
    }
    public static String getUserPhone(){
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE);
    }
    public static String getUserPSD(){
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD);
    }
    public static String getUserNickName(){
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME);
    }
    public static boolean isShake(){
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_SHAKE);
    }
    public static boolean isVoice(){
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISVOICESOHU);
    }

}
