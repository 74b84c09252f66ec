package com.fenmedex.network.response.user;

/**
 * One line of the membership page's rolling notice.
 */
public class MerchantHuiYuanBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
