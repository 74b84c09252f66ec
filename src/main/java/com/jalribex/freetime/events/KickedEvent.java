package com.jalribex.freetime.events;

/**
 * 被踢下线
 */
public class KickedEvent {
}
