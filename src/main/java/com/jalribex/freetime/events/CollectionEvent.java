package com.jalribex.freetime.events;

/**
 * 收藏/取消收藏 成功
 */
public class CollectionEvent {

}
