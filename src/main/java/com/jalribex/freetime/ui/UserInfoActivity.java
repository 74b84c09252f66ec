/*
 * Shows the signed-in user's profile and lets the user edit it: avatar, nickname, sex, birthday
 * and area, plus the invite code, free count and QR code images. On each resume, unless opened
 * from registration, it fetches the profile and hands the result to a main-thread Handler, which
 * fills the views, caches several flags in shared preferences and builds a personal QR code with
 * the avatar in it. Edits go out to child activities or dialogs and come back through
 * onActivityResult or a date callback. Each edit then posts one item_edit form to the same user
 * endpoint and changes the field and cache only when the reply's status is 200. The avatar path
 * runs pick, crop, delayed decode, storage upload, then a profile post with the uploaded object
 * key.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.response.user.GetUserInfoResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.DateUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PermissionUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.utils.util.UserRequestUtils;
import com.fenmedex.widget.dialog.MyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.getphoto.CropRectImageActivity;
import com.jalribex.freetime.view.dialog.iOSOptionsDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the instance fields below: the Handler and the request callbacks both
 * write them, and the confirm button reads them to decide whether the profile is complete.
 */
public class UserInfoActivity extends BaseActivity {

    private TextView tv_nike_name;
    private TextView tv_male;
    private TextView tv_user_born;
    private TextView tv_location;

    private RelativeLayout rl_avator;
    private RelativeLayout rl_name;
    private RelativeLayout rl_male;
    private RelativeLayout rl_birth;
    private RelativeLayout rl_location;
    private MyDialog dialog;
    private ImageView iv_head;
    private TextView tv_num;

    /**
     * One Intent field is reused by every navigation branch in widgetClick; each branch overwrites
     * it before starting its activity.
     */
    private Intent intent;
    /* 请求码 */
    private static final int PHOTO_CARMERA = 1; // 拍照
    /**
     * Request codes for the gallery pick and the crop step; onActivityResult chains the pick
     * result into the crop request.
     */
    private static final int PHOTO_PICK = 2;// 从相册中选择
    private static final int PHOTO_CUT = 3;// 结果
    /**
     * Static, so the last picked image URI outlives this instance; it is set in onActivityResult
     * before being handed to the crop screen as a string.
     */
    public static Uri mUri;
    private iOSOptionsDialog optionsDialog;
    /**
     * 照片文件
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());
    /**
     * Holds the app-download QR image URL from the latest profile response; it is loaded into
     * appCodeImage only when non-empty.
     */
    private String mAppDownUrl;
    private ImageView appCodeImage;

    /**
     * Request codes for the nickname and sex editors; their results are sent to the server by
     * changeNickName and changeSex.
     */
    public static final int REQUEST_NICKNAME = 10;
    /**
     * 性别
     */
    public static final int REQUEST_SEX = 11;
    /**
     * -1 means no sex chosen yet; the confirm check rejects it, while 0 and 1 map to the two
     * labels in the Handler.
     */
    private int sex = -1;

    /**
     * 用户头像，昵称，生日，所在地
     */
    private String avatar, nickName, birthday, area;
    /**
     * The confirm button is shown only in the registration flow; outside it the button is hidden
     * in initWidget.
     */
    private Button btn_sure;
    /**
     * Read once from the "isFromRegister" extra; it decides which sections are hidden and whether
     * onResume fetches the profile.
     */
    private boolean isFromRegist;
    private TextView headerHintView;
    private TextView tv_invite;
    private TextView tv_invite1;
    private LinearLayout codeLayout;
    private LinearLayout appDownLayout;
    private LinearLayout weixinCodeLayout;
    private ImageView codeImage;
    /**
     * QR bitmap built from the member id and avatar; it is recycled in onDestroy.
     */
    private Bitmap mCodeBitmap;
    /**
     * Avatar bitmap taken from the Glide result and embedded as the QR code's centre image.
     */
    private Bitmap headBitmap;
    private ScrollView scrollView;
    /**
     * The long-press menu has a single entry, so any selection saves the code image.
     */
    private String[] options = {"保存至相册"};
    /**
     * Taken from the "scrollToTop" extra; despite the name, a true value scrolls the page to its
     * bottom.
     */
    private boolean scrollToTop = false;

    @Override
    public void initWidget() {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_userinfo);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        isFromRegist = getIntent().getBooleanExtra("isFromRegister", false);
        setTitle("个人信息");
        // In the registration flow the invite, code and detail sections are hidden and the confirm
        // button stays; otherwise the confirm button is hidden and the invite rows become
        // clickable.
        if (isFromRegist) {
            findViewById(2131296418).setVisibility(View.GONE);
            findViewById(R.id.ll_invite1).setVisibility(View.GONE);
            findViewById(R.id.ll_invite2).setVisibility(View.GONE);
            findViewById(R.id.ll_code).setVisibility(View.GONE);
            findViewById(R.id.ll_code1).setVisibility(View.GONE);
            findViewById(R.id.codeTv).setVisibility(View.GONE);
            findViewById(R.id.codeLayout).setVisibility(View.GONE);
            findViewById(R.id.codelayoutTv).setVisibility(View.GONE);
            findViewById(R.id.ll_invite_detail).setVisibility(View.GONE);
        } else {
            // The click on this view is handled in widgetClick, where the matching case finishes
            // the activity.
            findViewById(2131296418).setOnClickListener(this);
            findViewById(R.id.rl_invite_detail).setOnClickListener(this);
            btn_sure.setVisibility(View.GONE);
        }

        rl_avator = (RelativeLayout) findViewById(R.id.rl_avator);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        tv_nike_name = (TextView) findViewById(R.id.tv_nike_name);

        rl_male = (RelativeLayout) findViewById(R.id.rl_male);
        tv_male = (TextView) findViewById(R.id.tv_male);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_invite1 = (TextView) findViewById(R.id.tv_invite1);

        rl_birth = (RelativeLayout) findViewById(R.id.rl_birth);
        appDownLayout = (LinearLayout) findViewById(R.id.appDownLayout);
        appCodeImage = (ImageView) findViewById(R.id.appCodeImage);

        tv_user_born = (TextView) findViewById(R.id.tv_user_born);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        iv_head = (ImageView) findViewById(R.id.iv_head);

        headerHintView = (TextView) findViewById(R.id.headerHintView);
        weixinCodeLayout = (LinearLayout) findViewById(R.id.weixinCodeLayout);
        weixinImg = (ImageView) findViewById(R.id.wexinCodeImage);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        codeImage = (ImageView) findViewById(R.id.codeImage);
        codeLayout = (LinearLayout) findViewById(R.id.codeLayout);
        findViewById(R.id.ll_audio_layout).setOnClickListener(this);
        // The cached invite code is shown at once; the Handler overwrites both labels once the
        // profile response arrives.
        tv_invite.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.INVITECODE));
        tv_invite1.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.INVITECODE));

        rl_avator.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_male.setOnClickListener(this);
        rl_birth.setOnClickListener(this);
        findViewById(R.id.ll_my_index).setOnClickListener(this);
        rl_location.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // A long press on the code area offers to save it as an image; returning true consumes the
        // event so no normal click follows.
        codeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The options dialog is built once and reused on later long presses.
                if (optionsDialog == null) {
                    optionsDialog = new iOSOptionsDialog(UserInfoActivity.this);
                    optionsDialog.setOptions(options);
                    optionsDialog.setOnOptionsItemSelectedListener(new iOSOptionsDialog.OnOptionsItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, String item) {
                            // The position and item are ignored because options holds only one
                            // entry.
                            DownLoadImage();
                        }
                    });
                }
                optionsDialog.show();
                return true;
            }
        });

        scrollToTop = getIntent().getBooleanExtra("scrollToTop", false);
        if (scrollToTop) {
            // The 500 ms delay gives the layout time to measure its content; 10000 is past the
            // content height, and smoothScrollTo clamps it to the maximum, so the view lands at
            // the bottom.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 10000);
                }
            }, 500);
        }
    }

    @Override
    protected void onResume() {
        // The fetch runs on every resume, so changes made in other screens show up on return; in
        // the registration flow nothing is fetched and fields fill only from edits.
        if (!isFromRegist)
            getUserInfo();
        super.onResume();
    }

    /**
     * Renders the whole code layout to a bitmap and saves it under the current milliseconds as the
     * file name, so repeated saves do not share a name.
     */
    private void DownLoadImage() {
        BitmapUtil.saveBmpToSd(this,BitmapUtil.getViewBitmap(codeLayout),System.currentTimeMillis()+"",BitmapUtil.getVideoImageDir());
        PromptUtil.showToast(this,"已保存");
    }

    /**
     * The response is stored in mResponse before message 0 is sent, because the Handler reads that
     * field instead of the message; a failed status, a null response or a network error all send
     * errorHander.
     */
    private void getUserInfo() {
        UserRequestUtils.getUserInfo(this, new RequestInterface<GetUserInfoResponse>() {
            @Override
            public void onReceivedData(GetUserInfoResponse response) {
                if (response != null && response.succeeded()) {
                    mResponse = response;
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(errorHander);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                handler.sendEmptyMessage(errorHander);

            }
        });
    }

    /**
     * Shared between the request callback that writes it and the Handler that reads it; it keeps
     * the latest successful profile.
     */
    GetUserInfoResponse mResponse = null;
    private ImageView weixinImg;
    /**
     * Message code for failures, chosen apart from 0 (profile loaded) and 1 (QR ready).
     */
    private int errorHander = 99;
    /**
     * Created during construction on the main thread, so messages are handled on the main looper
     * and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 fills every profile view from mResponse and caches the flags the rest of
            // the app reads.
            if (msg.what == 0) {
                tv_num.setText(String.valueOf(mResponse.getFreeNum()));
                avatar = mResponse.getFaceimage();
                nickName = mResponse.getNickname();
                sex = mResponse.getSex();
                birthday = mResponse.getBirthday();

                String userProvince = mResponse.getProvince();
                // A province that already contains a comma is taken as the full
                // "province,city,district" text; otherwise, when the city is present, the three
                // parts are joined, so "P", "C" and "D" give "P,C,D". With no comma and no city,
                // area and the label are left as they were.
                if (userProvince.contains(",")) {
                    area = userProvince;
                    tv_location.setText(userProvince);
                } else if (!TextUtils.isEmpty(mResponse.getCity())) {
                    String userCity = mResponse.getCity();
                    String userArea = mResponse.getDistrict();
                    area = userProvince + "," + userCity + "," + userArea;
                    tv_location.setText(area);
                }

                // The mini-program code section is made visible only when the response carries its
                // image URL.
                String weixinAppletUrl = mResponse.getAppletCode();
                if (!TextUtils.isEmpty(weixinAppletUrl)) {
                    weixinCodeLayout.setVisibility(View.VISIBLE);
                    Glide.with(UserInfoActivity.this).load(weixinAppletUrl).into(weixinImg);
                }

                mAppDownUrl = mResponse.getXianshiCode();
                if (!TextUtils.isEmpty(mAppDownUrl)) {
                    Glide.with(UserInfoActivity.this).load(mAppDownUrl).into(appCodeImage);
                }

                // The avatar is loaded a second time as a Drawable so its Bitmap can go into the
                // QR code; the cast assumes Glide delivers a BitmapDrawable.
                Glide.with(UserInfoActivity.this).load(avatar).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        headBitmap = ((BitmapDrawable) resource).getBitmap();

                        // The 180 by 180 QR encodes "ScanType01," followed by the cached member
                        // id, with the avatar in the middle; message 1 then shows it once built.
                        codeImage.post(new Runnable() {
                            @Override
                            public void run() {
                                mCodeBitmap = CodeUtils.createImage("ScanType01," + CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID), 180, 180, headBitmap);
                                handler.sendEmptyMessage(1);
                            }
                        });
                    }
                });
                tv_nike_name.setText(nickName);
                // Sex 0 and 1 each get a label; any other value, such as an unset one, clears the
                // field.
                if (sex == 0) {
                    tv_male.setText("女");
                } else if (sex == 1){
                    tv_male.setText("男");
                } else {
                    tv_male.setText("");
                }
                tv_user_born.setText(birthday);
                Glide.with(UserInfoActivity.this).load(avatar).into(iv_head);
                setHeaderHintView(avatar);
                // The free count is cached by parsing back the text set from getFreeNum above, so
                // the cached value matches what is shown.
                CommonUtils.putInt2SP(SharedPreferenceConstant.INVITETIME, Integer.parseInt(tv_num.getText().toString()));
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_AUDIOCHECK, mResponse.getIsVoiceAuthentication());
                // isRegion is stored as a boolean: 1 gives true and any other value gives false.
                CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM, mResponse.getIsRegion() == 1 ? true : false);
                CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE, mResponse.getIsGuarantee());
                CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM, mResponse.getIsRegion() == 1 ? true : false);
                CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEESTR, mResponse.getGuaranteeStr());
                CommonUtils.putString2SP(SharedPreferenceConstant.GUARANTEEAMOUNT, mResponse.getGuaranteeAmount() + "");
                // The server's invite code replaces the cached one shown in initWidget.
                tv_invite.setText(String.valueOf(mResponse.getInviteCode()));
                tv_invite1.setText(String.valueOf(mResponse.getInviteCode()));

            } else if (msg.what == 1) {
                // The null check covers a QR build that returned nothing; codeImage then keeps its
                // previous content.
                if (mCodeBitmap != null)
                    codeImage.setImageBitmap(mCodeBitmap);
            } else if (msg.what == errorHander) {
                // A network failure shows a toast and closes any progress dialog left open by an
                // edit request.
                PromptUtil.showToast(UserInfoActivity.this, com.jalribex.freetime.R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the QR bitmap's pixel memory at once; setting the field to null keeps a
        // late Handler message from showing the recycled bitmap.
        if (mCodeBitmap != null) {
            mCodeBitmap.recycle();
            mCodeBitmap = null;
        }
    }

    @Override
    public void widgetClick(View v) {
        // Click dispatcher for the views registered in initWidget; each case either navigates or
        // opens an editor.
        switch (v.getId()) {
            case 2131296418:
                finish();
                break;
            case R.id.btn_sure:
                // Checks run in a fixed order: avatar, nickname, sex, birthday, area. The first
                // missing one shows its prompt and stops, and the screen closes only when all five
                // are set.
                if (TextUtils.isEmpty(avatar)) {
                    PromptUtil.showToast(this, "请上传头像");
                    return;
                }
                if (TextUtils.isEmpty(nickName)) {
                    PromptUtil.showToast(this, "请填写昵称");
                    return;
                }
                if (sex == -1) {
                    PromptUtil.showToast(this, "请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(birthday)) {
                    PromptUtil.showToast(this, "请设置出生日期");
                    return;
                }
                if (TextUtils.isEmpty(area)) {
                    PromptUtil.showToast(this, "请选择所在地区");
                    return;
                }
                finish();
                break;
            case R.id.ll_my_index:
                // The personal index opens with the cached member id when logged in; otherwise the
                // user is sent to login.
                if (CommonUtils.isLogin()) {
                    intent = new Intent(this, MyIndexActivity.class);
                    intent.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                    startActivity(intent);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_avator:
                createAvatorDialog();
                break;
            case R.id.rl_name:
                intent = new Intent(this, ChangeNameActivity.class);
                intent.putExtra("name", nickName);
                startActivityForResult(intent, REQUEST_NICKNAME);
                break;
            case R.id.rl_male:
                intent = new Intent(this, ChangeMaleActivity.class);
                intent.putExtra("key", sex);
                startActivityForResult(intent, REQUEST_SEX);
                break;
            case R.id.rl_birth:
                // The picker is seeded with the birthday text now shown; the chosen date goes to
                // OuDateBirth, which updates the label only if the server accepts it.
                DateUtils dao = new DateUtils(this, tv_user_born.getText().toString());
                dao.dateTimePicKDialog(tv_user_born);
                dao.setDataselect(new DateUtils.onDataSelect() {

                    @Override
                    public void DateSelect(String date) {
                        OuDateBirth(date);
                    }
                });
                break;
            case R.id.rl_location:
                intent = new Intent(this, ProvinceActivity.class);
                // Request code 100 goes with this picker, and its result comes back with result
                // code 100, which onActivityResult checks apart from RESULT_OK.
                intent.putExtra("cityType", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_invite_detail:
                intent = new Intent(this, InviteDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a progress dialog, then posts user_id, nickname and act=item_edit; the field, label
     * and cache change only when the reply parses and has status 200.
     */
    private void changeNickName(final String nikeName) {
        PromptUtil.createDialog(this).show();
        StringRequest mRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {

            // Stays null when the reply is not valid JSON, which makes the status check below skip
            // the update.
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    nickName = nikeName;
                    tv_nike_name.setText(nickName);
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, nickName);

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), com.jalribex.freetime.R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {

            // Volley calls getParams when it builds the POST body, so the member id is read from
            // preferences at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                param.put("nickname", nikeName);
                param.put("act", "item_edit");
                return param;
            }
        };
        // Queued on the app-wide Volley queue; the listeners run on the main thread, so they may
        // update views directly.
        MyApplication.getmQueue().add(mRequest);
    }

    // 修改性别
    private void changeSex(final int sexNum) {
        // Posts sex as a string with act=item_edit; on status 200 it stores the value, sets the
        // label (0 female, anything else male) and caches it.
        StringRequest mRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {

            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                    // The status check sits inside the try, so a reply that fails to parse skips
                    // the update and only logs the exception.
                    if (obj.optInt("status") == 200) {
                        sex = sexNum;
                        if (sex == 0) {
                            tv_male.setText("女");
                        } else {
                            tv_male.setText("男");
                        }
                        CommonUtils.putInt2SP(SharedPreferenceConstant.USER_SEX, sex);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), com.jalribex.freetime.R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                param.put("sex", String.valueOf(sexNum));
                param.put("act", "item_edit");
                return param;
            }
        };
        MyApplication.getmQueue().add(mRequest);

    }

    //更改省市区
    protected void ChangeArea(final String province, final String city, final String district) {
        // Shows a progress dialog and posts province, city and district as separate fields under
        // act=item_edit.
        PromptUtil.createDialog(this).show();

        // The joined area text is built before sending but kept only on status 200, so a rejected
        // change leaves area and the label as they were.
        final String tempArea = province + "," + city + "," + district;
        StringRequest mRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {

            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                    if (obj.optInt("status") == 200) {
                        area = tempArea;
                        CommonUtils.putString2SP(SharedPreferenceConstant.AREA, area);
                        CommonUtils.putString2SP(SharedPreferenceConstant.USERPROVINCE, province);
                        CommonUtils.putString2SP(SharedPreferenceConstant.USERCITY, city);
                        CommonUtils.putString2SP(SharedPreferenceConstant.USERAREA, district);
                        tv_location.setText(area);
                    } else {
                        // On a non-200 reply the server's "message" text is shown to the user.
                        PromptUtil.showToast(UserInfoActivity.this, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), com.jalribex.freetime.R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                param.put("province", province);
                param.put("city", city);
                param.put("district", district);
                param.put("act", "item_edit");
                return param;
            }

        };
        MyApplication.getmQueue().add(mRequest);
    }

    // 接口 设置用户生日
    protected void OuDateBirth(final String date) {
        // Posts the picked date as the birthday; on status 200 the field, cache and label are all
        // set to that same date string.
        PromptUtil.createDialog(this).show();
        StringRequest mRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {

            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    birthday = date;
                    CommonUtils.putString2SP(SharedPreferenceConstant.BIRTHDAY, date);
                    tv_user_born.setText(date);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), com.jalribex.freetime.R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                param.put("birthday", date);
                param.put("act", "item_edit");
                return param;
            }

        };
        MyApplication.getmQueue().add(mRequest);

    }

    /**
     * The bottom dialog is built once and reused, but a fresh content view is inflated and its
     * buttons wired on every call.
     */
    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
        dialog.addContentView(contentView).setDialogGravity(Gravity.BOTTOM).setDialogSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation).show();
        Button btn_take = (Button) contentView.findViewById(R.id.btn_take);
        Button btn_choose = (Button) contentView.findViewById(R.id.btn_choose);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle_1);
        // Each button gets its own MyListener instance; they hold no state, so all three act the
        // same.
        btn_take.setOnClickListener(new MyListener());
        btn_choose.setOnClickListener(new MyListener());
        btn_cancle.setOnClickListener(new MyListener());
    }

    /**
     * Handles the avatar dialog's buttons. Choose closes the dialog and opens the gallery only if
     * file permissions are granted; if not, it asks for them without opening the picker in this
     * call. Cancel only closes.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_choose:
                    dialog.dismiss();
                    if (!PermissionCheckUtil.checkPermissions(UserInfoActivity.this, PermissionUtil.mFilePermissions)) {
                        PermissionCheckUtil.requestPermissions(UserInfoActivity.this, PermissionUtil.mFilePermissions);
                    } else {
                        startSelectPhoto();
                    }

                    break;
                case R.id.btn_cancle_1:
                    dialog.dismiss();
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with RESULT_OK are sent on by request code; all others go to super, except the
        // area picker, which is checked after this block.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_CARMERA:
                    break;
                case PHOTO_PICK:
                    if (data != null) {
                        // The picked URI is kept and passed to the crop screen as a string inside
                        // a Bundle under "bundle", and the crop result returns as PHOTO_CUT.
                        mUri = data.getData();
                        Log.e("图片路径？？", data.getData() + "");
                        Intent mIntent = new Intent(UserInfoActivity.this, CropRectImageActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("imgPath", mUri.toString());
                        mIntent.putExtra("bundle", mBundle);
                        UserInfoActivity.this.startActivityForResult(mIntent, PHOTO_CUT);
                    }
                    break;
                case PHOTO_CUT:
                    // The crop screen returns a file path under "imgPath"; it replaces tempFile,
                    // which setImgView then decodes and uploads.
                    String tmpUri = data.getStringExtra("imgPath");
                    tempFile = new File(tmpUri);
                    setImgView();
                    break;
                case REQUEST_NICKNAME:
                    changeNickName(data.getStringExtra("name"));
                    break;
                case REQUEST_SEX:
                    // A missing "key" extra falls back to 0.
                    changeSex(data.getIntExtra("key", 0));
                    break;

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The area picker signals success with result code 100 rather than RESULT_OK (-1), so it
        // is matched outside the RESULT_OK branch.
        if (requestCode == 100 && resultCode == 100) {
            ChangeArea(data.getStringExtra("province"), data.getStringExtra("city"), data.getStringExtra("district"));
        }
    }

    /**
     * 使用系统当前日期加以调整作为照片的名称
     */
    private String getPhotoFileName() {
        // Called from the tempFile field initializer, so the name reflects when the activity was
        // built; the pattern gives year, month and day, then hours, minutes and seconds, with a
        // .png suffix.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    private void startSelectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    /**
     * 设置头像
     */
    private void setImgView() {
        // Shows progress, then after 2000 ms decodes the cropped file on the main thread, shows it
        // in the avatar view, hides the hint and starts the upload.
        PromptUtil.createDialog(this).show();
        iv_head.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                iv_head.setImageBitmap(bitmap);
                setHeaderHintView(tempFile.getAbsolutePath());
                UploadImage(tempFile.getAbsolutePath());
            }
        }, 2000);
    }

    /**
     * The "please add an avatar" hint shows only while there is no avatar URL or path; any
     * non-empty value hides it.
     */
    private void setHeaderHintView(String headUrl) {
        if (!TextUtils.isEmpty(headUrl)) {
            headerHintView.setVisibility(View.GONE);
        } else {
            headerHintView.setVisibility(View.VISIBLE);
        }
    }

    private void UploadImage(String path) {
        // A second progress dialog opens for the upload. On success the uploaded object key is
        // passed to ChanegeUserHead to save it in the profile; upload progress is ignored.
        PromptUtil.createDialog(this).show();
        new UploadTask(this).UploadOneImage(path, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ChanegeUserHead(request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                PromptUtil.showToastCenter(UserInfoActivity.this, "上传背景失败");
            }

            @Override
            public void onProgress(float formatter) {

            }
        });

    }

    // 设置用户头像
    protected void ChanegeUserHead(final String faceimageUrl) {
        // Posts the uploaded object key as faceimage; on status 200, avatar is taken from the
        // reply's "faceimage" field, not from the key that was sent.
        StringRequest mRequest = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {

            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    avatar = obj.optString("faceimage");
                    // An empty faceimage in the reply still clears avatar, but the cache and the
                    // hint are then left untouched.
                    if (!TextUtils.isEmpty(avatar)) {
                        CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE, obj.optString("faceimage"));
                        setHeaderHintView(obj.optString("faceimage"));
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), com.jalribex.freetime.R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                param.put("faceimage", faceimageUrl);
                param.put("act", "item_edit");
                return param;
            }
        };
        MyApplication.getmQueue().add(mRequest);
    }

}
