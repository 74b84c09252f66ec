package com.jalribex.freetime.ui.im.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.request.GetConversationListRequest;
import cn.jiguang.imui.response.ConversationBean;
import cn.jiguang.imui.response.ConversationResponse;
import cn.jiguang.imui.response.MessageListBean;
import cn.jiguang.imui.response.MessageListResponse;
import cn.jiguang.imui.response.MsgBean;
import cn.jiguang.imui.response.ReceiveMsgBean;

import com.fenmedex.network.request.message.DelMsgRequest;
import com.fenmedex.network.request.message.UserShakeRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.JsonUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.TimeUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.ui.ViewPagerActivity;
import com.jalribex.freetime.ui.im.ChatSettingAcitivty;
import com.jalribex.freetime.ui.im.models.DefaultUser;
import com.jalribex.freetime.ui.im.models.MyMessage;
import com.jalribex.freetime.ui.im.sdk.core.LocalUDPDataSender;
import com.jalribex.freetime.utils.IntentUtils;
import com.jalribex.freetime.utils.RequestUtil;
import com.jalribex.freetime.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息工具类
 */
public class MessageUtil {


    /**
     * 获取自定义消息类
     *
     * @param messageChatId      聊天标识
     * @param messageContent     消息内容
     * @param messageContentType 消息内容类型
     * @param messageType        消息类型
     * @return 自定义消息对象
     */
    public static String getRealMsg(int messageChatId, String messageContent, int messageContentType, int messageType) {
        // Sender id, nickname and avatar come from the stored login data each time this is called,
        // so they follow the current user.
        MsgBean bean = new MsgBean();
        bean.userInfoId = UserUtils.getUserId();
        bean.nickName = UserUtils.getUserNickName();
        bean.faceImage = CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
        bean.messageChatId = messageChatId;
        bean.messageContent = messageContent;
        bean.messageContentType = messageContentType;
        bean.messageType = messageType;
        return bean.getMsg();
    }

    /**
     * 获取自定义消息类
     *
     * @param messageChatId  聊天标识
     * @param messageContent 消息内容
     * @param expandData     音频时长
     * @return 自定义消息对象
     */
    public static String getAudioMsg(int messageChatId, String messageContent, String expandData) {
        MsgBean bean = new MsgBean();
        bean.userInfoId = UserUtils.getUserId();
        bean.nickName = UserUtils.getUserNickName();
        bean.faceImage = CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
        bean.messageChatId = messageChatId;
        bean.messageContent = messageContent;
        // Content type 3 is the voice code that getReceiveType maps to RECEIVE_VOICE. expandData
        // carries the duration text that getMsgList later parses as an int.
        bean.messageContentType = 3;
        bean.messageType = 0;
        bean.expandData = expandData;
        return bean.getMsg();
    }

    /**
     * 跳转到信息设置页面
     */
    public static void gotoMsgSetting(Context context, ConversationBean mConv) {
        Intent intent = new Intent(context, ChatSettingAcitivty.class);
        // The context must be an Activity, or the cast throws ClassCastException. The result comes
        // back with request code 1.
        intent.putExtra("chatBean", mConv);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 获取消息状态
     */
    public static IMessage.MessageStatus getStatus(MessageListBean bean) {
        // A message counts as sent when its userInfoId, as a string, equals the stored MEMBER_ID.
        // getMsgType uses the same test.
        if (String.valueOf(bean.userInfoId).equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
            return IMessage.MessageStatus.SEND_SUCCEED;
        } else
            return IMessage.MessageStatus.RECEIVE_SUCCEED;
    }

    /**
     * 获取MessageList
     */
    static List<MyMessage> getMsgList(MessageListResponse msgListResponse) {
        // msgList must not be null. Messages are kept in the order the server returned them.
        ArrayList<MessageListBean> dataList = msgListResponse.msgList;
        List<MyMessage> msgList = new ArrayList<>();
        for (MessageListBean messageListBean : dataList) {
            // The message type is stored as the enum ordinal. clickMsg compares against these
            // ordinals.
            MyMessage message1 = new MyMessage(messageListBean.msgDetail, getMsgType(messageListBean).ordinal());
            message1.setUserInfo(new DefaultUser(messageListBean.id, messageListBean.nickName, messageListBean.faceImage));
            message1.setTimeString(TimeUtils.getProTimeStr(messageListBean.createTime));
            message1.setMessageStatus(getStatus(messageListBean));
            // msgDetail is used both as the message text and as the media path. Which one applies
            // depends on the type.
            message1.setMediaFilePath(messageListBean.msgDetail);
            // A duration is set only for voice (type 3) with non-empty expandData. That text must
            // be a whole number, or parseInt throws.
            if (!TextUtils.isEmpty(messageListBean.expandData) && messageListBean.msgType == 3) {
                message1.setDuration(Integer.parseInt(messageListBean.expandData));
            }
            msgList.add(message1);
        }
        return msgList;
    }

    /**
     * 获取消息类型
     */
    public static IMessage.MessageType getMsgType(MessageListBean bean) {
        boolean isSend = String.valueOf(bean.userInfoId).equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Codes are 0 text, 1 image, 2 video, 3 voice and 4 emoticon. Any unknown code falls back
        // to text. The direction comes from isSend.
        switch (bean.msgType) {
            case 0:
                return isSend ? IMessage.MessageType.SEND_TEXT : IMessage.MessageType.RECEIVE_TEXT;
            case 1:
                return isSend ? IMessage.MessageType.SEND_IMAGE : IMessage.MessageType.RECEIVE_IMAGE;
            case 2:
                return isSend ? IMessage.MessageType.SEND_VIDEO : IMessage.MessageType.RECEIVE_VIDEO;
            case 3:
                return isSend ? IMessage.MessageType.SEND_VOICE : IMessage.MessageType.RECEIVE_VOICE;
            case 4:
                return isSend ? IMessage.MessageType.SEND_EMOTICON : IMessage.MessageType.RECEIVE_EMOTICON;
            default:
                return isSend ? IMessage.MessageType.SEND_TEXT : IMessage.MessageType.RECEIVE_TEXT;
        }
    }

    /**
     * 接收消息类型
     */
    public static IMessage.MessageType getReceiveType(MsgBean bean) {
        // Uses the same code table as getMsgType, but always maps to the receive side, because
        // these beans arrive from other users.
        switch (bean.messageContentType) {
            case 0:
                return IMessage.MessageType.RECEIVE_TEXT;
            case 1:
                return IMessage.MessageType.RECEIVE_IMAGE;
            case 2:
                return IMessage.MessageType.RECEIVE_VIDEO;
            case 3:
                return IMessage.MessageType.RECEIVE_VOICE;
            case 4:
                return IMessage.MessageType.RECEIVE_EMOTICON;
            default:
                return IMessage.MessageType.RECEIVE_TEXT;
        }
    }


    /**
     * 进入聊天页面
     *
     * @param context       通过上下文
     * @param faceImage     头像地址
     * @param id            聊天标识
     * @param nickName      标题
     * @param userInfoId    接收消息用户标识
     */
    public static void gotoIM(Context context, String faceImage, String id, String nickName, String userInfoId) {
        Intent intent = new Intent(context, MessageListActivity.class);
        ConversationBean chatBean = new ConversationBean();
        chatBean.setChatFaceImage(faceImage);
        // Both id and userInfoId must be integer strings, or parseInt throws
        // NumberFormatException.
        chatBean.setChatId(Integer.parseInt(id));
        chatBean.setChatNickName(nickName);
        chatBean.setChatUserInfoId(Integer.parseInt(userInfoId));
        intent.putExtra("chatBean", chatBean);
        context.startActivity(intent);
    }

    /**
     * 发送非实时消息
     *
     * @param context        上下文
     * @param messageChatId  聊天标识
     * @param messageContent 发送消息内容
     * @param address        接收端地址
     */
    public static void sendMsg(final Context context, int messageChatId, String messageContent,String address) {
        // Content type 0 and message type 0 mark plain text. A result of 0 means sent, and any
        // other value is shown to the user as the error code.
        new LocalUDPDataSender.SendCommonDataAsync(context, getRealMsg(messageChatId, messageContent, 0, 0), address) {
            @Override
            protected void onPostExecute(Integer Integer) {
                if (Integer == 0) {
                    Log.d(MessageListActivity.class.getSimpleName(), "数据已成功发出！");
                    PromptUtil.showToast(context, "发送成功");
                } else
                    Toast.makeText(context, "数据发送失败。错误码是：" + Integer + "！", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }


    /**
     * 获取messageBean
     */
    static MyMessage getMessageBean(String text, IMessage.MessageStatus status) {
        // Always builds an outgoing text message from the current user, stamped with the local
        // time as "HH:mm".
        MyMessage textMessage = new MyMessage(text, IMessage.MessageType.SEND_TEXT.ordinal());
        textMessage.setUserInfo(getDefaultUser());
        textMessage.setTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        textMessage.setMessageStatus(status);
        return textMessage;
    }

    /**
     * 获取默认用户信息
     */
    static DefaultUser getDefaultUser() {
        return new DefaultUser(UserUtils.getUserId(), CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME),
                CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
    }


    /**
     * 点击媒体消息
     */
    static void clickMsg(Context context, MyMessage message, MsgListAdapter<MyMessage> messageAdapter) {
        // A video opens the player only when it has a non-empty media path.
        if (message.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal() || message.getType() == IMessage.MessageType.SEND_VIDEO.ordinal()) {
            if (!TextUtils.isEmpty(message.getMediaFilePath())) {
                IntentUtils.gotoPlayVideo(context, message.getMediaFilePath(), false);
            }
        } else if (message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal() || message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal()) {
            Intent intent = new Intent(context, ViewPagerActivity.class);
            ArrayList<String> imgArray = new ArrayList<>();
            int currIndex = 0;
            // Collects image paths in list order, and sets currIndex to the clicked image's place
            // among images only. Example: [text, image A, text, image B], with a click on B, gives
            // imgArray [A, B] and currIndex 1. If no id matches, currIndex stays 0.
            for (int i = 0; i < messageAdapter.getMessageList().size(); i++) {
                if (messageAdapter.getMessageList().get(i).getType() == IMessage.MessageType.SEND_IMAGE.ordinal() || messageAdapter.getMessageList().get(i).getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
                    imgArray.add(messageAdapter.getMessageList().get(i).getMediaFilePath());
                    if (message.getId() == (messageAdapter.getMessageList().get(i).getId())) {
                        currIndex = imgArray.size() - 1;
                    }
                }
            }
            intent.putExtra("images_array", imgArray);
            intent.putExtra("type", 2);
            intent.putExtra("currIndex", currIndex);
            context.startActivity(intent);
        }
    }

    /**
     * 获取日期
     */
    static String getDate() {
        // Returns only the current time of day as "HH:mm", not a calendar date.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * 删除消息
     */
    void delMsgRequest(Context context, String chatId, String messageId) {
        // An instance method, not static. The context must be an Activity for the cast in
        // RequestUtil.request.
        DelMsgRequest request = new DelMsgRequest();
        request.chatId = chatId;
        request.messageId = messageId;
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request((Activity) context, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean bean) {

            }

            @Override
            public void onErrorData(ErrorResponse response) {

            }
        });
    }

    /**
     * 抖一抖
     */
    public static void shakeMsgRequest(final Context context, String toId) {
        UserShakeRequest request = new UserShakeRequest(context);
        request.setToId(toId);
        request.setUserId(UserUtils.getUserId());
        // Both outcomes show their toast through runOnUiThread, so the context must be an
        // Activity.
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(final BaseResponse bean) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.succeeded()) {
                            PromptUtil.showToastCenter(context, "抖一抖发送成功");
                        } else {
                            PromptUtil.showToastCenter(context, bean.getMessage());
                        }
                    }
                });

            }

            @Override
            public void onErrorData(ErrorResponse response) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToastCenter(context, "抖一抖发送失败");
                    }
                });

            }
        }).requestByPost(request);
    }

    /**
     * what identifies the request. getUnReadMsgTotal always passes 0.
     */
    public interface OnRequestListener {
        void callBack(int what,Object object);
    }

    public static void getUnReadMsgTotal(Context context,final OnRequestListener listener) {
        GetConversationListRequest request = new GetConversationListRequest(context);
        request.userId = UserUtils.getUserId();
        RequestManager.builder().setResponse(ConversationResponse.class).setRequestListener(new RequestInterface<ConversationResponse>() {
            @Override
            public void onReceivedData(ConversationResponse response) {
                // A null response, a failed response and a network error each call back with a
                // count of 0. No callback is made when listener is null.
                if (response == null || !response.succeeded()) {
                    if (listener != null) {
                        listener.callBack(0,0);
                    }
                    return;
                }
                int unReadTotal = 0;
                if (listener != null) {
                    listener.callBack(0,unReadTotal);
                }
            }

            @Override
            public void onErrorData(ErrorResponse response) {
                if (listener != null) {
                    listener.callBack(0,0);
                }
            }
        }).requestByPost(request);
    }

    /**
     * Returns null for empty input or when JSON parsing throws, so callers must check for null.
     */
    public static ReceiveMsgBean getMsgBean(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                return JsonUtil.toObject(msg, ReceiveMsgBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
