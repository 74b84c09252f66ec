/*
 * Carries one flag, set once in the constructor and read through HasVisiter.
 */
package com.jalribex.freetime.events;

public class NewVisiterEvent {
    private boolean hasVisiter;

    public NewVisiterEvent(boolean hasVisiter) {
        this.hasVisiter = hasVisiter;
    }
    public boolean HasVisiter(){
        return hasVisiter;
    }

}
