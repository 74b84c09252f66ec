/*
 * Plain holder of three int counts with getter and setter pairs; it does not implement
 * Serializable, unlike AddShootingModel beside it.
 */
package com.fenmedex.network.response.hunter;

public class CouponCountModel {


    /**
     * noUseNum : 1
     * useNum : 2
     * outNum : 10
     */

    private int noUseNum;
    private int useNum;
    /**
     * Each count stays 0 if never set, which cannot be told apart from a real zero.
     */
    private int outNum;

    public int getNoUseNum() {
        return noUseNum;
    }

    public void setNoUseNum(int noUseNum) {
        this.noUseNum = noUseNum;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getOutNum() {
        return outNum;
    }

    public void setOutNum(int outNum) {
        this.outNum = outNum;
    }
}
