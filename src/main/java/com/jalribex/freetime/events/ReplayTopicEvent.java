/*
 * Carries a message string and an id, both set once in the constructor and read-only.
 */
package com.jalribex.freetime.events;

public class ReplayTopicEvent {
    private String mMsg;
    private String id;

    public ReplayTopicEvent(String msg,String id){
        mMsg=msg;
        this.id=id;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getId() {
        return id;
    }
}
