/*
 * Holds a list of UserEntity items behind a getter and setter; the list is null until set, so
 * check it before iterating.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetFansResponse extends BaseResponse {


    private ArrayList<UserEntity> items;

    public ArrayList<UserEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserEntity> items) {
        this.items = items;
    }
}
