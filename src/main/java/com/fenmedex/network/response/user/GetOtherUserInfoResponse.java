/*
 * Extends BaseResponse with three profile strings that are stored as received with no checks. All
 * three stay null until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

/**
 * Another user's profile as seen by the member.
 */
public class GetOtherUserInfoResponse extends BaseResponse {
    /**
     * These use the userId/nickname/faceimage spelling, whereas GetSearchUserInfoResponse and
     * InterestBean spell theirs nickName and faceImage.
     */
    private String userId;
    private String nickname;
    private String faceimage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }
}
