/*
 * Holds one CouponModel list named item (singular), exposed as a public field and through
 * accessors; it is null until set.
 */
package com.fenmedex.network.response.hunter;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetCouponResponse extends BaseResponse {


    public ArrayList<CouponModel> item;

    public ArrayList<CouponModel> getItem() {
        return item;
    }

    public void setItem(ArrayList<CouponModel> item) {
        this.item = item;
    }
}
