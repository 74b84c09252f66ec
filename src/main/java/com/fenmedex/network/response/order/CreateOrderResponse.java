package com.fenmedex.network.response.order;

import com.fenmedex.network.response.BaseResponse;

/**
 * The reply to CreateOrderRequest: the new order's number, its payment serial and the amount to pay.
 */
public class CreateOrderResponse extends BaseResponse {
    public String orderNo;
    public String paySn;
    public String pay;
}
