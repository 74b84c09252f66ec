package com.jalribex.freetime.events;

/**
 * 发布猎游后的事件
 */
public class PublishHunterEvent {
}
