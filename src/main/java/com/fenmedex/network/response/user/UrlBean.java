package com.fenmedex.network.response.user;

/**
 * An H5 address of app_param and whether it is switched on (state != 0).
 */
public class UrlBean {
    private String url;
    private int state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
