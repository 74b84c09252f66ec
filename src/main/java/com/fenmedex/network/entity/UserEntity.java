/*
 * Holds one listed user as plain values with paired accessors and no logic; makeId and makeStatus
 * are stored as given, with no check on the status value.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A user in the fans, visitors and invisible-friends lists; isSelected is -1 (in the group
 * already), 0 or 1.
 */
public class UserEntity implements Serializable {
    private String userId;
    /**
     * nickname and nickName are separate fields that differ only in case; each has its own getter
     * and setter, so setting one leaves the other unchanged and a reader must use the one that was
     * filled.
     */
    private String nickname;
    private String nickName;
    private String faceImage;
    private String makeId;
    private int makeStatus;
    /**
     * Reads 0 when never set; the values -1, 0 and 1 are not enforced, so any int is stored.
     */
    private int isSelected;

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

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public int getMakeStatus() {
        return makeStatus;
    }

    public void setMakeStatus(int makeStatus) {
        this.makeStatus = makeStatus;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
