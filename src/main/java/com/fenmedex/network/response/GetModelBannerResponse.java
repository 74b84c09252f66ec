/*
 * Wraps a public list of ImageModel items with plain accessors; items is null until assigned.
 */
package com.fenmedex.network.response;

import java.util.ArrayList;

public class GetModelBannerResponse extends BaseResponse{

    public ArrayList<ImageModel> items;

    public ArrayList<ImageModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<ImageModel> items) {
        this.items = items;
    }
}
