/*
 * Holds no fields; only the type of the instance carries meaning.
 */
package com.jalribex.freetime.events;

public class NewSingleWallMsgEvent {
}
