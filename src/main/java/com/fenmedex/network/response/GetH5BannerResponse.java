/*
 * Wraps a public list of H5Model items with plain accessors; items is null until assigned.
 */
package com.fenmedex.network.response;

import java.util.ArrayList;

public class GetH5BannerResponse extends BaseResponse{
    public ArrayList<H5Model> items;

    public ArrayList<H5Model> getItems() {
        return items;
    }

    public void setItems(ArrayList<H5Model> items) {
        this.items = items;
    }
}
