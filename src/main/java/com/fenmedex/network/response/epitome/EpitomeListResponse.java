/*
 * Holds a ruleLink string and an EpitomeListBean list through plain getter and setter pairs that
 * store and return the values unchanged.
 */
package com.fenmedex.network.response.epitome;

import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class EpitomeListResponse extends BaseResponse {

    private String ruleLink;
    /**
     * Stays null until set, so check it before iterating.
     */
    private ArrayList<EpitomeListBean> items;

    public String getRuleLink() {
        return ruleLink;
    }

    public void setRuleLink(String ruleLink) {
        this.ruleLink = ruleLink;
    }

    public ArrayList<EpitomeListBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<EpitomeListBean> items) {
        this.items = items;
    }


}
