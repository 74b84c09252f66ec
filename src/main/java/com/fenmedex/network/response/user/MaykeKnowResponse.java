/*
 * Holds one MaybeKnowBean list behind a getter and setter; the list stays null until set, so check
 * it before iterating.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class MaykeKnowResponse extends BaseResponse {


    private ArrayList<MaybeKnowBean> items;

    public ArrayList<MaybeKnowBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<MaybeKnowBean> items) {
        this.items = items;
    }

}
