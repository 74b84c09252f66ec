package com.jalribex.freetime.events;

/**
 * 登出事件
 */
public class LogoutEvent {

}
