package com.jalribex.freetime.response;

/**
 * Reply of opening or joining a hunt: the order to pay (paySn, payPrice, orderNo).
 */
public class OpenShootingResponse extends BaseResponse {
    private String paySn;
    private String payPrice;
    private String orderNo;

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
