/*
 * Carries a message count, an optional Conversation type and a boolean flag as an event object,
 * and each constructor fills only its own fields.
 */
package com.jalribex.freetime.events;

import io.rong.imlib.model.Conversation;

public class NewMsgEvent {

    /**
     * -1 means no count was given, and it is what getCount returns for events built with
     * NewMsgEvent(boolean).
     */
    private int count = -1;
    private boolean isFrom;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /**
     * Set only by the two-argument constructor; otherwise null.
     */
    private Conversation.ConversationType conversationType;

    public NewMsgEvent(int count){
       this.count = count;
    }

    public NewMsgEvent(int count, Conversation.ConversationType conversationType){
        this.count = count;
        this.conversationType = conversationType;
    }

    public NewMsgEvent(boolean isFrom){
         this.isFrom = isFrom;
    }

    public int getCount() {
        return count;
    }

    public void setFrom(boolean from) {
        isFrom = from;
    }

    public boolean isFrom() {
        return isFrom;
    }
}
