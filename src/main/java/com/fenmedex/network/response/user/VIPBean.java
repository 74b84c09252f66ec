/*
 * Holds one membership kind's fields as received, with no checks. The strings stay null and the
 * amount stays 0 until set.
 */
package com.fenmedex.network.response.user;

/**
 * One membership kind: its key name, Chinese name, description and yearly price.
 */
public class VIPBean {
    /**
     * name is the key-style identifier and zhName the display text. They are stored independently.
     */
    private String name;
    private String zhName;
    private String content;
    /**
     * Stored as a whole int, so the price can have no fractional part. The unit is not stated
     * here.
     */
    private int amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
