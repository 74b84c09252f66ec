/*
 * Carries the WeChat Pay result as a public boolean flag.
 */
package com.jalribex.freetime.events;

/**
 * 微信支付结果
 */
public class WXPayEvent {
    public boolean result;
    public WXPayEvent(boolean result){
       this.result=result;
    }
}
