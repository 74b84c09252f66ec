/*
 * Serializable bean for one order as a delivery screen needs it: number, title, content, image,
 * status code and total price, each with a plain getter and setter.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * The order whose delivery is shown or entered (handed on as an Intent extra).
 */
public class ExpressEntity implements Serializable {
    /**
     * A string, so leading zeros in an order number survive.
     */
    private String orderNo;
    private String title;
    private String content;
    private String image;
    /**
     * Int code with no meanings given here; 0 when never set.
     */
    private int status;
    /**
     * Price as text, kept as received; parse it before doing arithmetic.
     */
    private String totalPrice;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
