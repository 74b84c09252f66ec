/*
 * Carries the mina server connection state as a public boolean.
 */
package com.jalribex.freetime.events;

/**
 * mina server 连接状态
 */
public class MinaServiceConnectEvent {
    public boolean isConnected;
    public MinaServiceConnectEvent(boolean isConnected){
        this.isConnected=isConnected;
    }

}
