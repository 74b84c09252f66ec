/*
 * Same shape as GetFansResponse: one UserEntity list behind accessors, stored as given and null
 * until set.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetPrivateResponse extends BaseResponse {


    private ArrayList<UserEntity> items;

    public ArrayList<UserEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserEntity> items) {
        this.items = items;
    }
}
