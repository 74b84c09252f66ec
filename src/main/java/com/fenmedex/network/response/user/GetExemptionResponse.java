/*
 * Pairs two int settings, expressType and exemptionFee (sample values 1 and 100), with an
 * ExemptionModel list; each is stored and returned as given through its accessors.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.entity.ExemptionModel;
import com.fenmedex.network.response.BaseResponse;

import java.util.ArrayList;

public class GetExemptionResponse extends BaseResponse {

    /**
     * expressType : 1
     * exemptionFee : 100
     */

    private int expressType;
    /**
     * An int fee holds whole numbers only, so a fractional amount cannot be kept here.
     */
    private int exemptionFee;

    /**
     * It is null until set, so check it before iterating.
     */
    private ArrayList<ExemptionModel> exemptionList;

    public ArrayList<ExemptionModel> getExemptionList() {
        return exemptionList;
    }

    public void setExemptionList(ArrayList<ExemptionModel> exemptionList) {
        this.exemptionList = exemptionList;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public int getExemptionFee() {
        return exemptionFee;
    }

    public void setExemptionFee(int exemptionFee) {
        this.exemptionFee = exemptionFee;
    }
}
