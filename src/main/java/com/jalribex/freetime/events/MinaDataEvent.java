/*
 * Carries one string of received data in a public field.
 */
package com.jalribex.freetime.events;

/**
 * mina接受数据事件
 */
public class MinaDataEvent {
    public String data;
    public MinaDataEvent(String data){
       this.data=data;
    }

}
