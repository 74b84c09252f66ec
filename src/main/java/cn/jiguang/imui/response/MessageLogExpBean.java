/*
 * Record of a single message with private fields and plain accessors: the sender's id, name and
 * image, a type code, the detail text, a creation time, a fingerprint string and extra data.
 * Nothing is derived or checked, and each setter just stores its argument.
 */
package cn.jiguang.imui.response;

import java.util.Date;

public class MessageLogExpBean {

    private int id;
    private int userInfoId;
    private int msgType;
    private String msgDetail;
    /**
     * A java.util.Date here, while MessageListBean and ReceiveMsgBean keep the time as a String.
     */
    private Date createTime;
    private String fingerPrint;
    private String faceImage;
    private String nickName;
    /**
     * Stored as a plain string, with no parsing done in this class.
     */
    private String expandData;

    public String getExpandData() {
        return expandData;
    }

    public void setExpandData(String expandData) {
        this.expandData = expandData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    public int getUserInfoId() {
        return userInfoId;
    }


    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

}
