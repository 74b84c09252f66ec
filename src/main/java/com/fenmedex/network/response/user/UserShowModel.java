package com.fenmedex.network.response.user;

/**
 * One home module (type 10000, 10001...) and whether the user shows it (status 1).
 */
public class UserShowModel {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
