/*
 * The "mine" tab screen: it shows either a logged-in header or a logged-out panel, fills the
 * header from values cached in SharedPreferences, and routes taps on its menu rows to activities
 * or web pages. Most rows check the login state first and open LoginActivity when the user is
 * logged out. init binds the views and starts an APK version check; onResume re-fetches user info,
 * which rewrites the cached profile flags and then redraws the header. The header, the update
 * badge and the web links read shared state (SharedPreferences and MyApplication), so replies that
 * arrive late still show up on the next redraw.
 */
package com.jalribex.freetime.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.response.user.GetUserInfoResponse;
import com.fenmedex.network.utils.UpdateUtils;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UserRequestUtils;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.ui.BuluogeActivity;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.MyWalletActivity;
import com.jalribex.freetime.ui.SettingActivity;
import com.jalribex.freetime.ui.UpdateActivity;
import com.jalribex.freetime.ui.UserInfoActivity;
import com.jalribex.freetime.ui.WebViewActivity;
import com.jalribex.freetime.utils.IntentUtils;
import com.jalribex.freetime.utils.UserUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MineFragment extends AbsFragment implements View.OnClickListener {
    /**
     * Scratch intent shared by onClick and the FAQ reply; each use overwrites it before starting
     * an activity.
     */
    private Intent i;
    private ImageView iv_head_login;
    private ImageView iv_replay;
    private RelativeLayout rl_login;
    private TextView tv_name;
    private RelativeLayout rl_logout;
    private ImageView iv_head_bg;
    private TextView tv_member_id;
    private TextView tvUpdate;
    /**
     * Last successful user-info reply, stored when getUserInfo succeeds.
     */
    GetUserInfoResponse mUserResponse;
    private LinearLayout memberLayout;

    @Override
    protected void init() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.rl_login).setOnClickListener(this);
        findViewById(R.id.rl_logout).setOnClickListener(this);
        findViewById(R.id.ib_setting).setOnClickListener(this);
        findViewById(R.id.ll_my_index).setOnClickListener(this);
        findViewById(R.id.ll_publish_skill).setOnClickListener(this);
        findViewById(R.id.ll_skill_manager).setOnClickListener(this);
        findViewById(R.id.ll_wallet).setOnClickListener(this);
        findViewById(R.id.ll_faq).setOnClickListener(this);
        findViewById(R.id.ll_my_huiyuan).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.ll_buluoge).setOnClickListener(this);
        iv_head_login = (ImageView) findViewById(R.id.iv_head_login);
        iv_replay = (ImageView) findViewById(R.id.iv_replay);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        tv_name =  (TextView) findViewById(R.id.tv_name);
        iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);
        tv_member_id = (TextView) findViewById(R.id.tv_member_id);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        memberLayout = (LinearLayout) findViewById(R.id.memberLayout);
        // The member row follows the app-wide H5 config: a nonzero account-URL state shows it and
        // zero hides it. If the config or its account URL is not loaded yet, the
        // NullPointerException is caught and the row keeps its visibility from the layout file.
        try {
            if (MyApplication.getInstance().getH5UrlResponse().getAccountUrl().getState() != 0) {
                memberLayout.setVisibility(View.VISIBLE);
            }else{
                memberLayout.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // Runs after the views are bound, because a successful reply calls initVersionView, which
        // touches tvUpdate.
        getVersion();
    }




    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View v) {
        // Logged-out users who tap a gated row land on LoginActivity instead of the target.
        switch (v.getId()) {
            case R.id.btn_login:
                i = new Intent(getActivity(),LoginActivity.class);
                startActivity(i);
                break;
            case R.id.rl_login:
                i = new Intent(getActivity(),UserInfoActivity.class);
                startActivity(i);
                break;
            // Only the intent target depends on login; one startActivity call serves both
            // branches.
            case R.id.ib_setting:
                if(CommonUtils.isLogin()){
                    i = new Intent(getActivity(),SettingActivity.class);
                }else{
                    i = new Intent(getActivity(),LoginActivity.class);
                }
                startActivity(i);
                break;
            case R.id.ll_wallet:
                if(CommonUtils.isLogin()){
                    i = new Intent(getActivity(),MyWalletActivity.class);
                    startActivity(i);
                }else{
                    i = new Intent(getActivity(),LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_buluoge:
                if(CommonUtils.isLogin()){
                    i = new Intent(getActivity(),BuluogeActivity.class);
                    // Passes the stored member id as "userId" and the number 1 as "type".
                    i.putExtra("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                    i.putExtra("type",1);
                }
                else{
                    i = new Intent(getActivity(),LoginActivity.class);
                }
                startActivity(i);
            break;
            case R.id.ll_faq:
                //常见问题
                if(CommonUtils.isLogin()){
                    // FAQ does not open at once: it fetches user info with isRefresh false, and
                    // the reply's question URL is then opened in WebViewActivity.
                    getUserInfo(false);
                }
                else{
                    i = new Intent(getActivity(),LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_my_huiyuan:
                if (CommonUtils.isLogin()) {
                    // The member page URL is read from the application-wide H5 config at click
                    // time. Until that config has loaded, the tap only says so.
                    if (MyApplication.getInstance().getH5UrlResponse() == null) {
                        PromptUtil.showToast(getActivity(), R.string.Network_error);
                        break;
                    }
                    IntentUtils.gotoWebActivity(getActivity(),MyApplication.getInstance().getH5UrlResponse().getAccountUrl().getUrl(),false);
                }else {
                    i = new Intent(getActivity(),LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_my_index:
                if(CommonUtils.isLogin()){
                    // Opens the profile index for the user's own stored member id.
                    UserUtils.gotoIndex(getActivity(), CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                }else{
                    i = new Intent(getActivity(),LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_publish_skill:
                //我发布的技能
                if(CommonUtils.isLogin()){
                    if (MyApplication.getInstance().getH5UrlResponse() == null) {
                        PromptUtil.showToast(getActivity(), R.string.Network_error);
                        break;
                    }
                    // Same pattern as the member row, but with the task URL from the H5 config.
                    IntentUtils.gotoWebActivity(getActivity(),MyApplication.getInstance().getH5UrlResponse().getTaskUrl().getUrl(),false);
                }else{
                    i = new Intent(getActivity(),LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_skill_manager:
                //抢单管理
                if(CommonUtils.isLogin()){
                    if (MyApplication.getInstance().getH5UrlResponse() == null) {
                        PromptUtil.showToast(getActivity(), R.string.Network_error);
                        break;
                    }
                    // Same pattern again, using the take-task URL.
                    IntentUtils.gotoWebActivity(getActivity(),MyApplication.getInstance().getH5UrlResponse().getTakeTaskUrl().getUrl(),false);
                }else{
                    i = new Intent(getActivity(),LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_update:
                // The update screen opens whether or not the user is logged in.
                startActivity(new Intent(getContext(), UpdateActivity.class));
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(final boolean isRefresh) {
        // isRefresh true (from onResume) only refreshes the cached flags and the header. False
        // (from the FAQ row) also opens the question page once the data arrives.
        UserRequestUtils.getUserInfo(getActivity(), new RequestInterface<GetUserInfoResponse>() {
            @Override
            public void onErrorData(ErrorResponse response) {
                // Callbacks are marshalled to the UI thread through the hosting activity before
                // touching views or showing toasts. Once the fragment has left its activity, the
                // reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToast(getActivity(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @Override
            public void onReceivedData(final GetUserInfoResponse response) {
                LogUtil.i(String.valueOf(response));
                // Closed before the detach check, so the progress dialog does not stay up when a
                // late reply is dropped.
                PromptUtil.closeProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity since the reply was posted.
                        if (getActivity() == null) {
                            return;
                        }
                        // A null reply or one that did not succeed only shows the network-error
                        // toast, and the cached values stay as they were.
                        if (response != null && response.succeeded()) {
                            mUserResponse = response;
                            // This overwrites the APK URL that getVersion may have stored, so
                            // whichever reply arrives last wins.
                            MyApplication.setAppDetailUrl(response.getApkUrl());
                            // These values are cached for other screens and for updateUI. For
                            // example, IS_GUARANTEE equal to 2 makes updateUI show iv_head_bg.
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_AUDIOCHECK, response.getIsVoiceAuthentication());
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, response.getIsGuarantee());
                            // Server ints become booleans: only the value 1 maps to true, and any
                            // other value maps to false.
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM,response.getIsRegion()==1);
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FANSMEMBER,response.getIsFansMember() == 1);

                            CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEESTR, response.getGuaranteeStr());
                            // The amount is stored as its String.valueOf text, so readers must
                            // parse it back.
                            CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEEAMOUNT, String.valueOf(response.getGuaranteeAmount()));

                            if (!isRefresh) {
                                i = new Intent(getActivity(), WebViewActivity.class);
                                // Builds the URL from the question URL, then "&source=", then the
                                // app_param string resource.
                                i.putExtra("url", response.getQuestion() + "&source=" + getResources().getString(R.string.app_param));
                                startActivity(i);
                            }
                            PromptUtil.closeProgressDialog();
                            // Redraws the header from the values just written to
                            // SharedPreferences.
                            updateUI();
                        } else {
                            PromptUtil.showToast(getActivity(), R.string.Network_error);
                        }
                        PromptUtil.closeProgressDialog();
                    }
                });

            }
        });
    }

    private void getVersion() {
        final HashMap<String, String> params = new HashMap<String, String>();
        // The "act" parameter selects the version query on the user endpoint.
        params.put("act", "apk_version");
        final JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject obj) {
                        LogUtil.i(obj.toString());
                        // Once the fragment has left its activity, the reply is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only status 200 is handled. Other statuses leave the update flag, the
                        // badge and the APK URL as they were.
                        if (obj.optInt("status") == 200) {
                            String version = UpdateUtils.getAppVersionName(getActivity());
                            // Exact string comparison, so any difference counts as an update. For
                            // example, installed "1.2.0" against server "1.2.1" sets the flag to
                            // true, while "1.2.0" against "1.2.0" sets it to false.
                            if (!version.equals(obj.optString("apkVersion"))) {
                                MyApplication.setIsUpdate(true);
                            } else {
                                MyApplication.setIsUpdate(false);
                            }
                            initVersionView();
                            MyApplication.setAppDetailUrl(obj.optString("apkUrl"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getmQueue().add(request);
    }
    /**
     * Reads the app-wide flag rather than a reply, so onResume can redraw the badge from a check
     * that finished earlier.
     */
    private void initVersionView() {
        if (MyApplication.isUpdate()) {
            tvUpdate.setVisibility(View.VISIBLE);
        } else {
            tvUpdate.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The refresh is asynchronous: updateUI first draws the cached values at once, and the
        // reply calls it again with fresh data.
        if(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN)){
            getUserInfo(true);
        }
        updateUI();
        initVersionView();
    }

    private void updateUI() {
        // IS_LOGIN picks which panel shows. The name, avatar and member id all come from
        // SharedPreferences, not from the network.
        if(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN)){
            rl_login.setVisibility(View.VISIBLE);
            rl_logout.setVisibility(View.GONE);
            tv_name.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
            Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)).into(iv_head_login);
            if(CommonUtils.getIntFromSP(SharedPreferenceConstant.IS_GUARANTEE)==2){
                iv_head_bg.setVisibility(View.VISIBLE);
            }
            else{
                iv_head_bg.setVisibility(View.GONE);
            }
            // The member id is shown after a fixed label prefix.
            tv_member_id.setText("闲时号:"+CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

            // REPLAY is cleared when UserIndex_Buluo loads successfully, which hides this
            // indicator on the next redraw.
            if(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.REPLAY)){
                iv_replay.setVisibility(View.VISIBLE);
            }
            else{
                // INVISIBLE keeps the icon's layout space, so the header does not shift when it
                // toggles.
                iv_replay.setVisibility(View.INVISIBLE);
            }

        }
        else{
            rl_login.setVisibility(View.GONE);
            rl_logout.setVisibility(View.VISIBLE);
            iv_replay.setVisibility(View.INVISIBLE);

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN)){
                rl_login.setVisibility(View.VISIBLE);
                rl_logout.setVisibility(View.GONE);
                tv_name.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
                Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)).into(iv_head_login);

                tv_member_id.setText("闲时号:"+CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

                if(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.REPLAY)){
                    iv_replay.setVisibility(View.VISIBLE);
                }
                else{
                    iv_replay.setVisibility(View.INVISIBLE);
                }
            }
            else{
                rl_login.setVisibility(View.GONE);
                rl_logout.setVisibility(View.VISIBLE);
                iv_replay.setVisibility(View.INVISIBLE);
            }
        }
    }
}
