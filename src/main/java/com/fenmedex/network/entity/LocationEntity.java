package com.fenmedex.network.entity;

/**
 * A place found near the user: its name (title) and address (content).
 */
public class LocationEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
