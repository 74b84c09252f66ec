/*
 * Incoming message with the same field layout that MsgBean.getMsg writes, including the nested
 * sender object.
 */
package cn.jiguang.imui.response;

public class ReceiveMsgBean {

    public ReceiveMsgUserBean nettyMessageUser;
    public int messageType;
    public String messageContent;
    public String messageDate;
    public int messageChatId;
    public String expandData;
    public int messageContentType;

}
