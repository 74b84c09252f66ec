/*
 * Holds one AuthInfoBean list in a package-access field named item, so code outside the package
 * reaches it only through its accessors.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetAuthInfoResponse extends BaseResponse {
    ArrayList<AuthInfoBean> item;

    public ArrayList<AuthInfoBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<AuthInfoBean> item) {
        this.item = item;
    }
}
