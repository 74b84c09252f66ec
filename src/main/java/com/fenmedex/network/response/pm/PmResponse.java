/*
 * Carries four int counters (toDayUser, toDayManager, toMonthUser, toMonthManager) plus a PmItem
 * list, all through plain getter and setter pairs, with no cross-checks between the counters.
 */
package com.fenmedex.network.response.pm;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class PmResponse extends BaseResponse {


    /**
     * toDayUser : 789
     * toDayManager : 789
     * toMonthUser : 789
     * toMonthManager : 789
     */

    private int toDayUser;
    private int toDayManager;
    private int toMonthUser;
    /**
     * As ints, the counters hold at most 2,147,483,647 each and stay 0 when unset; nothing checks
     * that a toDay value stays below its toMonth value.
     */
    private int toMonthManager;
    private ArrayList<PmItem> userItem;

    public int getToDayUser() {
        return toDayUser;
    }

    public void setToDayUser(int toDayUser) {
        this.toDayUser = toDayUser;
    }

    public int getToDayManager() {
        return toDayManager;
    }

    public void setToDayManager(int toDayManager) {
        this.toDayManager = toDayManager;
    }

    public int getToMonthUser() {
        return toMonthUser;
    }

    public void setToMonthUser(int toMonthUser) {
        this.toMonthUser = toMonthUser;
    }

    public int getToMonthManager() {
        return toMonthManager;
    }

    public void setToMonthManager(int toMonthManager) {
        this.toMonthManager = toMonthManager;
    }

    public ArrayList<PmItem> getUserItem() {
        return userItem;
    }

    public void setUserItem(ArrayList<PmItem> userItem) {
        this.userItem = userItem;
    }

}
