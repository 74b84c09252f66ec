/*
 * Holds one H5Bean list behind a getter and setter that store and return it unchanged; it is null
 * until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetH5Response extends BaseResponse {


    private ArrayList<H5Bean> items;

    public ArrayList<H5Bean> getItems() {
        return items;
    }

    public void setItems(ArrayList<H5Bean> items) {
        this.items = items;
    }
}
