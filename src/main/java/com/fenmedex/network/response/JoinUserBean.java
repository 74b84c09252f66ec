package com.fenmedex.network.response;

/**
 * One user taking part in a hunt: face picture and the number of clicks (likes) they got.
 */
public class JoinUserBean {
    private String userId;
    public String faceImage;
    public int clickNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }
}
