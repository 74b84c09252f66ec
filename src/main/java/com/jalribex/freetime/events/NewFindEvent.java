/*
 * Carries a portrait string plus show and reply flags. Each of the three constructors fills a
 * different subset, and any flag it does not take stays false.
 */
package com.jalribex.freetime.events;

public class NewFindEvent {

    private boolean isShow;
    private boolean isReply;
    private String portrait;


    public NewFindEvent(boolean isShow,boolean isReply,String portrait) {
        this.isShow = isShow;
        this.isReply=isReply;
        this.portrait=portrait;
    }
    /**
     * Both flags stay false, so isShow and isReply report false for this form.
     */
    public NewFindEvent(String portrait) {
                super();
        this.portrait = portrait;
    }
    /**
     * isReply stays false here.
     */
    public NewFindEvent(boolean isShow,String portrait) {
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

    public boolean isReply() {
        return isReply;
    }
}
