/*
 * Carries one hasReplay flag, fixed in the constructor and read through HasReplay.
 */
package com.jalribex.freetime.events;

public class ReplayEvent {
    private boolean hasReplay;

    public ReplayEvent(boolean hasReplay) {
        super();
        this.hasReplay = hasReplay;
    }
    public boolean HasReplay(){
        return hasReplay;
    }
}
