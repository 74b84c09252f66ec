/*
 * Message record with public fields; unlike MessageLogExpBean, id and createTime are strings.
 */
package cn.jiguang.imui.response;

public class MessageListBean {

    public String id;
    public int userInfoId;
    public int msgType;
    public int readStatus;
    public String msgDetail;
    public String createTime;
    public String fingerPrint;
    public String faceImage;
    public String nickName;
    public String expandData;
}
