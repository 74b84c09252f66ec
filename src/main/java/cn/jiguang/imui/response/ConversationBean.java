/*
 * Serializable record of one conversation in a list. It holds int ids, a chat type, an unread
 * message count, a display name and images, and the latest message as a nested MessageLogExpBean.
 * Every field is private and is reached only through its own getter and setter, with no checks or
 * derived values.
 */
package cn.jiguang.imui.response;

import java.io.Serializable;

public class ConversationBean implements Serializable {

    private int id;
    private int userInfoId;
    /**
     * Kept as a raw int, and no constants for it are defined here.
     */
    private int chatType;
    private int lastMsgId;
    /**
     * An int here, while AddFriendBean carries chatId as a String.
     */
    private int chatId;
    private int chatUserInfoId;
    /**
     * Unread count for this conversation alone; ConversationResponse carries the overall total.
     */
    private int unMsgNum;
    private String chatFaceImage;
    private String chatNickName;
    private String groupImage;
    /**
     * Nested bean for the latest message, read and written as a whole through its getter and
     * setter.
     */
    private MessageLogExpBean messageLogExp;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    public int getUserInfoId() {
        return userInfoId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setLastMsgId(int lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getLastMsgId() {
        return lastMsgId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatUserInfoId(int chatUserInfoId) {
        this.chatUserInfoId = chatUserInfoId;
    }

    public int getChatUserInfoId() {
        return chatUserInfoId;
    }

    public void setUnMsgNum(int unMsgNum) {
        this.unMsgNum = unMsgNum;
    }

    public int getUnMsgNum() {
        return unMsgNum;
    }

    public void setChatFaceImage(String chatFaceImage) {
        this.chatFaceImage = chatFaceImage;
    }

    public String getChatFaceImage() {
        return chatFaceImage;
    }

    public void setChatNickName(String chatNickName) {
        this.chatNickName = chatNickName;
    }

    public String getChatNickName() {
        return chatNickName;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public MessageLogExpBean getMessageLogExp() {
        return messageLogExp;
    }

    public void setMessageLogExp(MessageLogExpBean messageLogExp) {
        this.messageLogExp = messageLogExp;
    }

}
