/*
 * Holds one SearchKeyBean list behind a getter and setter; it stays null until set, so check it
 * before iterating.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetSearchKeyResponse extends BaseResponse {


    private ArrayList<SearchKeyBean> items;

    public ArrayList<SearchKeyBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<SearchKeyBean> items) {
        this.items = items;
    }
}
