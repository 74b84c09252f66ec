/*
 * Holds one ShopTypeBean list through a getter and setter that store and return it unchanged; it
 * is null until set.
 */
package com.fenmedex.network.response.map;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class ShopTypeResponse extends BaseResponse {

    private ArrayList<ShopTypeBean> items;

    public ArrayList<ShopTypeBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopTypeBean> items) {
        this.items = items;
    }


}
