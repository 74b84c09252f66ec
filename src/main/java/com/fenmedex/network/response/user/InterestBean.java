/*
 * Stores one user's avatar and display name as given. Both stay null until set, and they use the
 * faceImage/nickName casing.
 */
package com.fenmedex.network.response.user;

/**
 * A user the member may be interested in.
 */
public class InterestBean {
    private String faceImage;
    private String nickName;

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
