/*
 * Holds a list of LogisticsEntity items behind a getter and setter that store and return it
 * unchanged; it is null until set, so check it before iterating.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.entity.LogisticsEntity;
import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetLogisticsResponse extends BaseResponse {


    private ArrayList<LogisticsEntity> items;

    public ArrayList<LogisticsEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<LogisticsEntity> items) {
        this.items = items;
    }
}
