/*
 * Keeps the reply's status code as an int and its message as a string; an unset status reads 0,
 * not 200, so a check for 200 fails on it.
 */
package com.fenmedex.network.response;

import java.io.Serializable;

/**
 * The envelope of every reply: status (200 = done) and message.
 */
public class EndpointResponse implements Serializable {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
