/*
 * Carries the liker's id, nickname and face picture as plain strings through paired accessors;
 * nothing is checked, so a null stays null.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A like on a feed item: who gave it.
 */
public class Praise implements Serializable {
    private String userId;
    private String nickname;
    /**
     * Lower-case spelling, matched by getFaceimage and setFaceimage, unlike faceImage in
     * UserEntity.
     */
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
