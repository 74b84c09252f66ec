/*
 * Serializable bean for a user's bank card, whose last three fields describe one withdrawal when
 * it comes from a withdrawal list. Each field has a getter and setter that store and return the
 * value unchanged, with no checks.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A bank card of the user.
 */
public class BankCard implements Serializable {
    private String bankId;
    private String bankName;
    /**
     * A string, so leading zeros of a card number survive.
     */
    private String bankNo;
    private String cardName;
    /** ID card number of the holder */
    private String cardId;
    private String userPhone;
    /**
     * A withdrawal to the card (withdraw_list rows): the amount, when it was applied for, and its state
     * (1 in progress, 2 paid out, 3 refused).
     */
    private String price;
    /**
     * Kept as text exactly as received; nothing here parses it.
     */
    private String time;
    /**
     * 0 when never set, which is none of the listed states.
     */
    private int state;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Amount as text; callers must parse it before any arithmetic.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
