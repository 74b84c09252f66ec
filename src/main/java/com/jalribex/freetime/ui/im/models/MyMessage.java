/*
 * Holds one chat message for the chat list as an IMessage: text and type are fixed at
 * construction, and the rest is set afterwards.
 */
package com.jalribex.freetime.ui.im.models;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

/**
 * One message of the chat screen: its text (or media path), its type (an
 * {@link IMessage.MessageType} ordinal), sender, time and delivery state.
 */
public class MyMessage implements IMessage {

    /**
     * Shared by every instance and incremented atomically, so ids are unique within the process
     * and start at 1; for example, the third message created gets 3.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();
    /**
     * A fresh random UUID string per message, separate from the numeric id.
     */
    private final String msgId = UUID.randomUUID().toString();
    private final String text;
    private final int type;
    /**
     * Null until setUserInfo is called, so getFromUser returns null before that.
     */
    private IUser user;
    private String mediaFilePath;
    /**
     * Zero unless setDuration is called.
     */
    private long duration;
    private String timeString;
    /**
     * New messages start as SEND_GOING until setMessageStatus changes them.
     */
    private MessageStatus messageStatus = MessageStatus.SEND_GOING;

    public MyMessage(String text, int type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public IUser getFromUser() {
        return user;
    }

    public void setUserInfo(IUser user) {
        this.user = user;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }
}
