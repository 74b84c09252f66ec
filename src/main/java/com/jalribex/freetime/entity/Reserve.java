package com.jalribex.freetime.entity;

import java.io.Serializable;

/**
 * An order of the member's order lists: its kind (type) and its details.
 */
public class Reserve implements Serializable {
    private int type;
    private OrderSellerEntity detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OrderSellerEntity getDetail() {
        return detail;
    }

    public void setDetail(OrderSellerEntity detail) {
        this.detail = detail;
    }
}
