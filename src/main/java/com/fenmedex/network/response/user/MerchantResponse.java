/*
 * Holds one MerchantHuiYuanBean list behind a getter and setter that store and return it
 * unchanged; it is null until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class MerchantResponse extends BaseResponse {


    private ArrayList<MerchantHuiYuanBean> items;

    public ArrayList<MerchantHuiYuanBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<MerchantHuiYuanBean> items) {
        this.items = items;
    }
}
