package com.jalribex.freetime.entity;

/**
 * A discount kind a seller can offer.
 */
public class DiscountType {
    private String id;
    private String name;

    public DiscountType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
