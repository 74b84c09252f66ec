/*
 * Holds one ShopBean list through a getter and setter that store and return it unchanged; it is
 * null until set.
 */
package com.fenmedex.network.response.map;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class ShopResponse extends BaseResponse {


    private ArrayList<ShopBean> items;

    public ArrayList<ShopBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopBean> items) {
        this.items = items;
    }

}
