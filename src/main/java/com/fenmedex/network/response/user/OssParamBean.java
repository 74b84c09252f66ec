/*
 * Holds the endpoint and the two access strings as plain fields. They are stored as received and
 * stay null until set.
 */
package com.fenmedex.network.response.user;

/**
 * The OSS settings that app_param hands out (endpoint and keys).
 */
public class OssParamBean {
    private String endPoint;
    private String accessId;
    /**
     * The field is spelled accesskey with a lower-case k, so its accessors are getAccesskey and
     * setAccesskey, unlike getAccessId.
     */
    private String accesskey;

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }
}
