/*
 * Extends BaseResponse with one found user's identity, contact and relation flags, each stored as
 * received. No field is derived from another, and the two int flags read 0 when unset, which
 * matches none of the documented values.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

/**
 * The user found by phone: isCheck 2 = already a friend; isInvite 1/2 = invited or not.
 */
public class GetSearchUserInfoResponse extends BaseResponse {
    private String friendId;
    private String nickName;
    private String faceImage;
    private String phone;
    /**
     * Only 2 has a stated meaning here. Any other value, including 0 from an unset field, is not
     * described by this class.
     */
    private int isCheck;
    private int isInvite;

    /**
     * The friend's id is named friendId rather than userId, so callers reading it must use this
     * getter.
     */
    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }
}
