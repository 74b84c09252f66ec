package com.jalribex.freetime.events;

/**
 * 猎游完成事件
 */
public class HunterFinishEvent {
}
