/*
 * Sender id, name and image from the nettyMessageUser object of a ReceiveMsgBean.
 */
package cn.jiguang.imui.response;

public class ReceiveMsgUserBean {

    public String userInfoId;
    public String nickName;
    public String faceImage;

}
