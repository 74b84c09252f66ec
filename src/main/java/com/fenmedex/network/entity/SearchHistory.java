package com.fenmedex.network.entity;

/**
 * A search text and when it was searched.
 */
public class SearchHistory {
    private String time;
    private String content;

    public SearchHistory(String time, String content) {
        this.time = time;
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
