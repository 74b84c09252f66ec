package com.jalribex.freetime.events;

/**
 * stop video play
 */
public class StopVideoEvent {
}
