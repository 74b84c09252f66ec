/*
 * Serializable holder of five protocol text strings, each behind a plain getter and setter with no
 * checks; since every field is a String, Java serialization needs nothing more.
 */
package com.fenmedex.network.response.user;

import java.io.Serializable;

public class Protocol implements Serializable {

    private String applyProtocol;
    private String payProtocol;
    private String releaseProtocol;
    private String userProtocol;

    /**
     * Each of the five strings is null until set, so callers must check one before using it.
     */
    private String privacyProtocol;

    public String getReleaseProtocol() {
        return releaseProtocol;
    }

    public void setReleaseProtocol(String releaseProtocol) {
        this.releaseProtocol = releaseProtocol;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public String getPrivacyProtocol() {
        return privacyProtocol;
    }

    public void setPrivacyProtocol(String privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }

    public String getApplyProtocol() {
        return applyProtocol;
    }

    public void setApplyProtocol(String applyProtocol) {
        this.applyProtocol = applyProtocol;
    }

    /**
     * setUserProtocol sits apart from its getter; the order of methods has no effect on behaviour.
     */
    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public String getPayProtocol() {
        return payProtocol;
    }

    public void setPayProtocol(String payProtocol) {
        this.payProtocol = payProtocol;
    }
}
