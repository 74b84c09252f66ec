package com.fenmedex.network.entity;

/**
 * A notice of a reply to the member: the feed item (fId), who replied (toId, toName, faceimage),
 * what (content) and when (time).
 */
public class ReplayBean {
    private String fId;
    private String toId;
    private String toName;
    private String faceimage;
    private String content;
    private String time;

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

    public String getFaceimage() {
        return faceimage;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
