/*
 * Holds one InterestBean list behind a getter and setter that store and return it unchanged; it is
 * null until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class InterestResponse extends BaseResponse {


    private ArrayList<InterestBean> items;

    public ArrayList<InterestBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<InterestBean> items) {
        this.items = items;
    }

}
