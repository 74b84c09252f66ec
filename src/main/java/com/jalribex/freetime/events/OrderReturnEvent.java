package com.jalribex.freetime.events;

/**
 * 订单回调
 */
public class OrderReturnEvent {
}
