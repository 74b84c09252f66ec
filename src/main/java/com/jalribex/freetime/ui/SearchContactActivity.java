/*
 * Searches for one other user, either by an 11-character phone number or by ID, and shows the
 * match in a single result row. The SearchType intent extra picks the mode once. The search button
 * runs Search, which checks the query and then either calls the ID lookup or searchByPhone. Each
 * callback either fills the row on the UI thread through notifyViewById or notifyView, or falls
 * back to showNothingFound, and each of these closes the progress dialog. Invite posts the phone
 * number shown in the row, so it relies on notifyView having filled tv_phone first.
 */
package com.jalribex.freetime.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.GetSearchUserInfoRequest;
import com.fenmedex.network.response.user.GetOtherUserInfoResponse;
import com.fenmedex.network.response.user.GetSearchUserInfoResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UserRequestUtils;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchContactActivity extends BaseActivity {

    private EditText et_query;
    private int type;// 0 按手机号搜索 1 按ID号搜索
    private LinearLayout ll_non;
    private TextView tv_name, tv_phone, tvState;
    private ImageView iv_avator;
    private Button btnInvite;
    /**
     * Invite status from the last phone search: 1 means already invited and 2 means not yet;
     * Invite sets it to 1 once the server accepts.
     */
    private int isInvite;
    /**
     * User ID of the currently displayed result, written by both notifyViewById and notifyView.
     */
    private String curUserId;
    private ImageView search_clear;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_search_contact);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_search).setOnClickListener(this);
        // Any value other than 1, including a missing extra (default 0), selects phone search.
        type = getIntent().getIntExtra("SearchType", 0);
        btnInvite = findViewById(R.id.btn_invite);
        btnInvite.setOnClickListener(this);
        tvState = findViewById(R.id.tv_state);
        et_query = findViewById(R.id.et_query);
        search_clear = findViewById(R.id.search_clear);
        ll_non = findViewById(R.id.ll_non);
        ll_non.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        iv_avator = findViewById(R.id.iv_avator);

        search_clear.setOnClickListener(this);

        // The invite button is hidden in ID mode, so from the initial layout only phone search can
        // lead to Invite.
        if (type == 1) {
            et_query.setHint("输入ID号查找陌生人");
            btnInvite.setVisibility(View.GONE);
        } else {
            btnInvite.setVisibility(View.VISIBLE);
            et_query.setHint("输入手机号查找陌生人");
        }

        // The clear icon is visible only while the field has focus; on both transitions the cursor
        // is moved to the end of the current text.
        et_query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    search_clear.setVisibility(View.VISIBLE);
                    et_query.setCursorVisible(true);
                    et_query.setSelection(et_query.getText()
                            .length());
                } else {
                    search_clear.setVisibility(View.GONE);
                    et_query.setCursorVisible(false);
                    et_query.setSelection(et_query.getText()
                            .length());
                }
            }
        });
    }

    private void Search() {
        // Hides the previous result row so a stale hit is not left on screen while the new search
        // runs.
        ll_non.setVisibility(View.GONE);
        String cur = et_query.getText().toString().trim();

        // The dialog opens before validation, so each validation failure below has to close it
        // again before returning.
        PromptUtil.createDialog(this).show();


        if (type == 1) {
            if (TextUtils.isEmpty(cur)) {
                PromptUtil.showToast(this, "请输入ID号");
                PromptUtil.closeProgressDialog();
                return;
            }

            // The callbacks may arrive off the main thread, which is why the success path posts
            // notifyViewById through runOnUiThread.
            UserRequestUtils.getOtherUserInfo(this, new RequestInterface<GetOtherUserInfoResponse>() {
                @Override
                public void onReceivedData(final GetOtherUserInfoResponse response) {
                    if (response != null && response.succeeded()) {
                        SearchContactActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyViewById(response);
                            }
                        });
                    } else {
                        showNothingFound();
                    }
                }

                @Override
                public void onErrorData(ErrorResponse response) {
                    showNothingFound();
                }
            }, cur);
        } else {
            // Only the length is checked, after trimming: "13800000000" passes, while "138 0000
            // 0000" trims to 13 characters and is rejected, and letters of the right length are
            // not caught.
            if (TextUtils.isEmpty(cur) || cur.length() != 11) {
                PromptUtil.showToast(this, "请输入手机号");
                PromptUtil.closeProgressDialog();
                return;
            }
            searchByPhone();
        }
    }

    /** Tells the user that the search found nothing and closes the dialog, on the main thread. */
    private void showNothingFound() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromptUtil.showToast(SearchContactActivity.this, "没有搜索到相关内容");
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * 搜索好友
     */
    private void searchByPhone() {
        // Reads the query from the field again rather than reusing the validated string; the
        // member ID saved in shared preferences is parsed to an int for the request.
        GetSearchUserInfoRequest request = new GetSearchUserInfoRequest(this);
        request.setPhone(et_query.getText().toString().trim());
        request.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        RequestManager.builder()
                .setResponse(GetSearchUserInfoResponse.class)
                .setRequestListener(new RequestInterface<GetSearchUserInfoResponse>() {
                    @Override
                    public void onReceivedData(final GetSearchUserInfoResponse response) {
                        if (response != null && response.succeeded()) {
                            SearchContactActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyView(response);
                                }
                            });
                        } else {
                            showNothingFound();
                        }

                    }

                    @Override
                    public void onErrorData(ErrorResponse response) {
                        showNothingFound();
                    }
                })
                .requestByGet(request);
    }

    /**
     * An ID hit is shown like an existing contact: avatar, nickname and the 查看 label, with the
     * phone line and the invite button hidden.
     */
    private void notifyViewById(GetOtherUserInfoResponse response) {
        curUserId = String.valueOf(response.getUserId());
        Glide.with(this)
                .load(response.getFaceimage())
                .into(iv_avator);
        ll_non.setVisibility(View.VISIBLE);
        tvState.setText("查看");

        tvState.setVisibility(View.VISIBLE);
        btnInvite.setVisibility(View.GONE);

        tv_name.setText(response.getNickname());
        tv_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.GONE);
        PromptUtil.closeProgressDialog();
    }

    /**
     * isCheck 2 marks an existing friend, who is shown with nickname and phone. Otherwise the name
     * is hidden, and isInvite chooses between the 已发出 label (1) and the invite button (2). Any
     * other isInvite value leaves both views as the previous search left them.
     */
    private void notifyView(GetSearchUserInfoResponse response) {
        ll_non.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(response.getFaceImage())
                .into(iv_avator);
        curUserId = response.getFriendId();
        if (response.getIsCheck() == 2)//已经是好友
        {
            tvState.setText("查看");

            tvState.setVisibility(View.VISIBLE);
            btnInvite.setVisibility(View.GONE);

            tv_name.setText(response.getNickName());
            tv_name.setVisibility(View.VISIBLE);
            tv_phone.setText(response.getPhone());
        } else {
            // Shows the typed number rather than one from the response, and Invite later posts
            // exactly this text.
            tv_phone.setText(et_query.getText().toString().trim());
            tv_name.setVisibility(View.GONE);
            isInvite = response.getIsInvite();
            if (isInvite == 1)//1 已经邀请过
            {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("已发出");
                btnInvite.setVisibility(View.GONE);
            } else if (isInvite == 2)//未邀请过
            {
                tvState.setVisibility(View.GONE);
                btnInvite.setVisibility(View.VISIBLE);
            }

        }
        PromptUtil.closeProgressDialog();
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:// 返回
                finish(false);
                break;
            case R.id.ib_search:// 搜索
                Search();
                break;

            case R.id.btn_invite:
                Invite();
                break;
            // Clicks on the result row are consumed without any action.
            case R.id.ll_non:
                break;
            case R.id.search_clear:
                et_query.setText("");
                break;
            case R.id.tv_cancel:
                finish(false);
                break;
            default:
                break;
        }
    }

    /**
     * Posts item_invite for the number shown in the last result. On status 200 the button is hidden
     * and 已发出 shown, so the same result cannot be invited twice from this screen.
     */
    private void Invite() {
        PromptUtil.createDialog(this).show();

        StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String s) {
                LogUtil.i(s.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // Parse failures are only printed, so obj stays null and the success branch is
                    // skipped; the dialog has already been closed above.
                    obj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    // Switching to the 已发出 state locally matches what notifyView would show for
                    // isInvite 1, without a new search.
                    isInvite = 1;
                    tvState.setVisibility(View.VISIBLE);
                    btnInvite.setVisibility(View.GONE);
                    tvState.setText("已发出");
                    final MyAlertDialog dialog = new MyAlertDialog(SearchContactActivity.this);
                    // The message depends on the search mode, and the dialog only dismisses itself
                    // when confirmed.
                    dialog.setMessage(type == 1 ? "你已添加对方为好友，请至信息里查看聊天记录" : "加邀请已经发出，请等待对方回应，如对方没有注册，一个小时后还可以再次添加好友", 16, R.color.black, 17);
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));//会员ID
                map.put("phone", tv_phone.getText().toString().trim());//被邀请人电话
                map.put("act", "item_invite");//访问名称
                return map;
            }
        };
        // Queued on the application-wide Volley queue, which delivers both listeners on the main
        // thread, so they touch views directly.
        MyApplication.getmQueue().add(request);
    }
}
