/*
 * Settings screen for one private chat with the user given by the mTargetId extra. cb_darao
 * switches the RongIM conversation between NOTIFY and DO_NOT_DISTURB. cb_black adds or removes
 * that user from the blacklist, first on the server through AddBlack, then in the local RongIM
 * list. cb_check_mine and cb_check_his each set one of two server-side flags, type 1 and type 2,
 * through setCheckBlock; getCheckState loads their starting state. Server calls go on the shared
 * Volley queue from MyApplication, and a failed blacklist or flag change puts the box back to its
 * earlier state.
 */
package com.jalribex.freetime.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.NormalPostRequest;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingAcitivty extends BaseActivity {

    private CheckBox cb_darao;
    private CheckBox cb_black;
    private CheckBox cb_check_mine;
    private CheckBox cb_check_his;
    /**
     * The other user's id, read from the mTargetId extra. It is the RongIM conversation and
     * blacklist target, and it is sent as toId in every server request.
     */
    private String mTargetId;
    /**
     * Value the next AddBlack call sends: 1 adds to the blacklist, 2 removes. It is set from the
     * RongIM read at start and again by every handled cb_black change.
     */
    private int blackStatus;
    /** True while restoreBlack resets cb_black, so its listener sends nothing. */
    private boolean restoringBlack;
    private String userName;
    /**
     * Built by ShowDialog on its first call and reused for every later blacklist confirmation.
     */
    Dialog customDialog;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_chatsetting);
        setTitle("消息设置");
        // The back button and the two flag boxes register this activity as their click listener;
        // widgetClick has a case for each of these ids.
        findViewById(R.id.btn_back).setOnClickListener(this);
        mTargetId = getIntent().getStringExtra("mTargetId");
        userName=getIntent().getStringExtra("userName");
        cb_darao = (CheckBox) findViewById(R.id.cb_darao);
        // Asynchronous read of the stored notification setting. Any other status, or an error,
        // leaves cb_darao unchanged.
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    cb_darao.setChecked(false);
                } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    cb_darao.setChecked(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        cb_darao.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new state, and checked means DO_NOT_DISTURB. Only the checked branch
                // passes a callback, and that callback only logs; neither branch puts the box back
                // if the call fails.
                if (b) {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            LogUtil.d("success------>" + conversationNotificationStatus.getValue());
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            LogUtil.d("error------>" + e);
                        }
                    });
                } else {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, mTargetId, Conversation.ConversationNotificationStatus.NOTIFY, null);
                }
            }
        });
        cb_black = (CheckBox) findViewById(R.id.cb_black);
        // The cb_black listener is attached only after this read succeeds, so the setChecked calls
        // just above send no request. If the read fails, the box never gets a listener and
        // toggling it changes nothing.
        RongIMClient.getInstance().getBlacklistStatus(mTargetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (blacklistStatus == RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST) {
                    cb_black.setChecked(false);
                    blackStatus = 2;
                } else if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    cb_black.setChecked(true);
                    blackStatus = 1;
                }
                cb_black.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (restoringBlack) {
                            return;
                        }
                        // Adding waits for confirmation, and the request goes out only from the
                        // dialog's confirm button. Removing is sent at once, with no dialog.
                        if (b) {
                            blackStatus = 1;
                            ShowDialog("拉黑后对方将不可以预约你，不可以评论你的部落格","取消","确定");
                        } else {
                            blackStatus = 2;
                            AddBlack(blackStatus);
                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        cb_check_mine = (CheckBox) findViewById(R.id.cb_check_mine);
        cb_check_his = (CheckBox) findViewById(R.id.cb_check_his);
        cb_check_mine.setOnClickListener(this);
        cb_check_his.setOnClickListener(this);
        getCheckState();
    }

    /**
     * Posts the blacklist change and mirrors it into the local RongIM blacklist only when the
     * reply has status 200. The local call follows the server's isBlack, not the status sent, so a
     * reply with isBlack 1 adds the user even after status 2. An unparsable or refused reply puts
     * cb_black back (restoreBlack) and changes nothing else.
     */
    private void AddBlack(final int status) {
        // Volley reads the form fields from getParams when it sends the request. status is the
        // value captured at call time, not the blackStatus field.
        StringRequest request = new StringRequest(Request.Method.POST,
                URL.USER_PART,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String s) {
                        LogUtil.i(s.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            // If parsing fails, obj stays null and the reply is handled like a
                            // refusal.
                            obj = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.optInt("status") == 200) {
                            if (obj.optInt("isBlack") == 1) {
                                RongIMClient.getInstance().addToBlacklist(mTargetId, null);
                            } else {
                                RongIMClient.getInstance().removeFromBlacklist(mTargetId, null);
                            }
                        } else {
                            restoreBlack(status);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                        PromptUtil.closeProgressDialog();
                        // A network failure also restores the box. blackStatus keeps the value of
                        // the failed attempt.
                        restoreBlack(status);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("toId", mTargetId);
                params.put("act", "user_black");
                params.put("status", status + "");
                return params;
            }
        };
        MyApplication.getmQueue().add(request);
    }

    /** Puts cb_black back to the state before a failed change, without sending a request. */
    private void restoreBlack(int status) {
        restoringBlack = true;
        // setChecked runs the change listener synchronously, which is why the flag is raised
        // around it. A failed add (status 1) gives setChecked(false); a failed remove (status 2)
        // gives setChecked(true).
        cb_black.setChecked(status != 1);
        restoringBlack = false;
    }


    private void setCheckBlock(final int type) {
        setCheckBlock(this, mTargetId, type, cb_check_mine, cb_check_his);
    }

    /** The work of setCheckBlock(type), also for the chat's own settings screen (ui.im). */
    public static void setCheckBlock(final Activity activity, String toId, final int type,
                                     final CheckBox cb_check_mine, final CheckBox cb_check_his) {
        // When this runs, the clicked box has already changed, because a CheckBox toggles before
        // its click listener is called.
        Dialog loadingDialog = PromptUtil.createDialog(activity);
        loadingDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", CommonUtils.getStringFromSP(
                SharedPreferenceConstant.MEMBER_ID));
        hashMap.put("toId", toId);
        hashMap.put("act", "found_black");
        hashMap.put("type", String.valueOf(type));
        NormalPostRequest request = new NormalPostRequest(URL.FOUND,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        PromptUtil.closeProgressDialog();
                        LogUtil.d(jsonObject.toString());
                        // On success the box is set from the server's isBlack rather than left as
                        // clicked. For example, isBlack 0 after a click that checked the box
                        // unchecks it again.
                        if (jsonObject.optInt("status") == 200) {
                            PromptUtil.showToast(activity, "设置成功");
                            int isblock = jsonObject.optInt("isBlack");
                            // Any type other than 1 updates cb_check_his.
                            if (type == 1) {
                                cb_check_mine.setChecked(isblock == 1 ? true : false);
                            } else {
                                cb_check_his.setChecked(isblock == 1 ? true : false);
                            }
                        } else {
                            PromptUtil.showToast(activity,
                                    jsonObject.optString("message"));
                            // On refusal, and in the error listener below, the box is flipped back
                            // to undo the click. setChecked does not call click listeners, so the
                            // flip sends no new request.
                            if (type == 1) {
                                cb_check_mine.setChecked(cb_check_mine.isChecked() ? false : true);
                            } else {
                                cb_check_his.setChecked(cb_check_his.isChecked() ? false : true);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(activity, R.string.Network_error);
                        if (type == 1) {
                            cb_check_mine.setChecked(cb_check_mine.isChecked() ? false : true);
                        } else {
                            cb_check_his.setChecked(cb_check_his.isChecked() ? false : true);
                        }
                    }
                },
                hashMap, 1);
        MyApplication.getmQueue().add(request);
    }

    private void getCheckState() {
        getCheckState(this, mTargetId, cb_check_mine, cb_check_his);
    }

    /** The work of getCheckState(), also for the chat's own settings screen (ui.im). */
    public static void getCheckState(final Activity activity, String toId,
                                     final CheckBox cb_check_mine, final CheckBox cb_check_his) {
        // Uses the same act as setCheckBlock, but as a GET with no type. The reply carries both
        // flags at once: isBlack1 for cb_check_mine and isBlack2 for cb_check_his.
        Dialog loadingDialog = PromptUtil.createDialog(activity);
        loadingDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", CommonUtils.getStringFromSP(
                SharedPreferenceConstant.MEMBER_ID));
        hashMap.put("toId", toId);
        hashMap.put("act", "found_black");
        JsonUTF8Request request = new JsonUTF8Request(
                Request.Method.GET,
                URL.getUrl(URL.USER_PART, hashMap),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        PromptUtil.closeProgressDialog();
                        // optInt reads a missing key as 0, so any value other than 1 leaves the
                        // box unchecked. On refusal or network error both boxes keep their current
                        // state.
                        if (jsonObject.optInt("status") == 200) {
                            int isMySet = jsonObject.optInt("isBlack1");
                            int isHisSet = jsonObject.optInt("isBlack2");
                            cb_check_mine.setChecked(isMySet == 1 ? true : false);
                            cb_check_his.setChecked(isHisSet == 1 ? true : false);
                        } else {
                            PromptUtil.showToast(activity,
                                    jsonObject.optString("message"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(activity, R.string.Network_error);
                    }
                }
        );
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The ids map to setCheckBlock types: cb_check_mine to 1 and cb_check_his to 2.
            case R.id.cb_check_mine:
                setCheckBlock(1);
                break;
            case R.id.cb_check_his:
                setCheckBlock(2);
                break;
        }
    }

    private void ShowDialog(String msg,String btnText1,String btnText2) {

        // The views are set up only here, so the msg and button texts passed to later calls are
        // never applied.
        if (customDialog == null) {
            customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Closed by back or an outside touch, like 取消: the box goes back unchecked, nothing is sent.
            customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    restoreBlack(1);
                }
            });
            customDialog.setContentView(R.layout.customalertdialog);
            TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
            TextView tv_cancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
            TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            tv_cancel.setText(btnText1);
            tv_confirm.setText(btnText2);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.cancel();
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss, unlike cancel, does not run the cancel listener. Confirming
                    // therefore keeps the box checked and sends blackStatus, which the cb_black
                    // listener set to 1 before showing the dialog.
                    customDialog.dismiss();
                    AddBlack(blackStatus);
                }
            });
        }
        customDialog.show();
    }
}
