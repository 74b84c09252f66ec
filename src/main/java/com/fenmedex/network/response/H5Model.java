package com.fenmedex.network.response;

/**
 * One banner picture (content is the image URL) with the H5 page it opens.
 */
public class H5Model {
    private String content;
    private String h5Url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
