/*
 * Carries whether a reserve exists and an int type; HasVisiter returns the hasReserve flag.
 */
package com.jalribex.freetime.events;

public class NewReserveEvent {
    private boolean hasReserve;
    private int type;

    public NewReserveEvent(boolean hasReserve,int type) {
        this.hasReserve = hasReserve;
        this.type=type;
    }
    public boolean HasVisiter(){
        return hasReserve;
    }

    public int getType() {
        return type;
    }
}
