package com.fenmedex.network.response.user;

/**
 * The hint keyword of a search box; type 1 home, 2 hunter, 3 map.
 */
public class SearchKeyBean {
    private int type;
    private String keyword;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
