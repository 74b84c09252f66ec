package com.fenmedex.network.entity;

/**
 * A user invited with the member's code (InviteDetailActivity list).
 */
public class InviteEntity {
    private String userId;
    private String nickname;
    private String faceimage;
    /** When the invited user registered, e.g. "2024-05-01 10:00". */
    private String time;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public String getTime() {
        return time;
    }
}
