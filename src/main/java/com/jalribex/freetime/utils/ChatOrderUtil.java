/*
 * Decides whether the current member may chat with a skill's owner, then either adds the owner as
 * a friend or prompts the member to place an order. MakeOrder saves the context, skill and chat
 * type in static fields and sends a GET check. The reply is posted to a main-thread handler: code
 * 1 leads to addFriend unless the type is CHATTYPE_MESSAGE, and code 2 shows the order prompt.
 * addFriend posts an item_make request through Volley; on status 200 and isMake 1 it sends the
 * friend message, caches the owner's nickname and image, and confirms via startChat. Every step
 * reads the shared static fields, so a new call overwrites state that an earlier one may still be
 * using.
 */
package com.jalribex.freetime.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.SkillDetail;
import com.fenmedex.network.request.user.ChatIsEnableRequest;
import com.fenmedex.network.response.user.ChatIsEnableResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.db.PropertiesConfig;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatOrderUtil {

    /**
     * Context and skill shared by every static method here. MakeOrder sets them, addFriend sets
     * them again, and the handler, showDialog and startChat read them.
     */
    public static Context mContext;
    public static SkillDetail mSkillDetail;

    public static int CHATTYPE_MESSAGE = 1;
    public static int CHATTYPE_ADDFRIEND = 2;

    /**
     * Chat type passed to MakeOrder. It is read only when the chat check allows chat, to decide
     * whether to add a friend.
     */
    public static int mType;

    /**
     * Bound to the main looper, so the dialogs and the Volley request start on the UI thread
     * whatever thread delivers the chat-check callback. What 1 means chat allowed; what 2 means
     * chat not allowed.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mType != CHATTYPE_MESSAGE) {
                    addFriend(mContext, mSkillDetail);
                }
            } else if (msg.what == 2) {
                showDialog();
            }
        }


    };

    /**
     * The fields must be assigned before isEnableRequest runs, because it reads them to build the
     * request.
     */
    public static void MakeOrder(Context context, SkillDetail skillDetail, int type) {
        mContext = context;
        mSkillDetail = skillDetail;
        mType = type;

        isEnableRequest();
    }

    private static void isEnableRequest() {
        ChatIsEnableRequest chatIsEnableRequest = new ChatIsEnableRequest(mContext);
        chatIsEnableRequest.setToId(mSkillDetail.getSkillDetail().getUserId());
        chatIsEnableRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder()
                .setResponse(ChatIsEnableResponse.class)
                .setRequestListener(new RequestInterface<ChatIsEnableResponse>() {
                    @Override
                    public void onReceivedData(ChatIsEnableResponse response) {
                        // A null or unsuccessful response does nothing: no toast and no dialog.
                        // Any isChat other than 1, including 0, leads to the order prompt.
                        if (response != null && response.succeeded()) {
                            if (response.getIsChat() == 1) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        Toast.makeText(mContext, "服务器异常，请稍候重试！", Toast.LENGTH_LONG).show();
                    }
                }).requestByGet(chatIsEnableRequest);
    }

    /**
     * Builds the order-first prompt from the custom alert layout with the title bar removed. Both
     * buttons only close it.
     */
    private static void showDialog() {
        final Dialog builder = new Dialog(mContext);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.customalertdialog);
        final TextView tv_confirm = (TextView) builder.findViewById(R.id.tv_confirm);
        final TextView tv_cancel = (TextView) builder.findViewById(R.id.tv_cancel);
        final TextView tv_msg = (TextView) builder.findViewById(R.id.tv_msg);
        tv_msg.setText("请先下单，下单后如果对方没有成功接单，你可以到“购买订单”里申诉退款，下过单后双方自动添加为好友！");
        tv_cancel.setText("取消");
        tv_confirm.setText("去下单");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    public static void addFriend(Context context, final SkillDetail skillDetail) {
        mSkillDetail = skillDetail;
        mContext = context;
        // The parameters come from getParams below, so Volley sends them as the form body of the
        // POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.USER_PART,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        // The progress dialog closes first, so it goes away on every outcome,
                        // including unparseable JSON.
                        PromptUtil.closeProgressDialog();
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        // optInt yields 0 for a missing key, so an absent status or isMake counts
                        // as failure and nothing more happens.
                        if (obj.optInt("status") == 200) {
                            int isMake = obj.optInt("isMake");
                            if (isMake == 1) {
                                String claimUserId = skillDetail.getSkillDetail().getUserId();
                                String faceImage = skillDetail.getSkillDetail().getSkillFaceImage();
                                String nickname = skillDetail.getSkillDetail().getNickname();
                                // An empty nickname falls back to a prefix plus the user id, and a
                                // null image becomes an empty string. Both are then cached under
                                // the user id and under the id plus "_image".
                                if (TextUtils.isEmpty(nickname)) {
                                    nickname = "用户" + skillDetail.getSkillDetail().getUserId();
                                }
                                if (faceImage == null) {
                                    faceImage = "";
                                }
                                AddFriendMessageUtil.sendMessageRequest(context,skillDetail.getSkillDetail().getUserId());
                                PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(claimUserId, nickname);
                                PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(claimUserId + "_image", faceImage);
                                // startChat is given the nickname as the server sent it, not the
                                // fallback. It builds its message from mSkillDetail and mContext.
                                startChat(skillDetail.getSkillDetail().getUserId(), skillDetail.getSkillDetail().getNickname());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.showToast(context.getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                map.put("toId", skillDetail.getSkillDetail().getUserId());
                map.put("act", "item_make");
                return map;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }

    /**
     * Picks the text by the skill's classify value. A value of 1 gets the message about ordering
     * and waiting for a video service; any other value gets the message pointing to chat history.
     * It reads the static fields, so mSkillDetail and mContext must be set first.
     */
    public static void startChat(String toId, String toName) {
        String str = "";
        if (mSkillDetail.getSkillDetail().getClassify() == 1) {
            str = "你已添加对方为好友，请下单后至“购买订单”里等待对方接通视频服务。如对方未成功提供服务，费用会立即退回你的钱包";
        } else {
            str = "你已添加对方为好友，请至信息里查看聊天记录";
        }
        final MyAlertDialog dialog = new MyAlertDialog(mContext);
        dialog.setMessage(str, 16, R.color.black, Gravity.CENTER);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
