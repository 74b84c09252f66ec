package com.fenmedex.network.entity;

/**
 * A notice of a reply to the member: the feed item (fId) and who replied (toId, toName).
 */
public class ReplayBean {
    private String fId;
    private String toId;
    private String toName;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
