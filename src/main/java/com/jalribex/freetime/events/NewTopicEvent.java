/*
 * Carries a portrait string and a show flag, both fixed after construction.
 */
package com.jalribex.freetime.events;

public class NewTopicEvent {
    private boolean isShow;


    /**
     * isShow stays false when only a portrait is given.
     */
    public NewTopicEvent(String portrait) {
        super();
        this.portrait = portrait;
    }

    private String portrait;


    public NewTopicEvent(boolean isShow,String portrait) {
        super();
        this.isShow = isShow;
        this.portrait = portrait;
    }

    public String getPortrait(){
        return portrait;
    }

    public boolean isShow() {
        return isShow;
    }
}
