package cn.jiguang.imui.commons.models;

/**
 * A chat message as the message list shows it; getType() is the ordinal of its {@link MessageType}.
 */
public interface IMessage {

    /** The kinds of message, sent by the member or received. */
    enum MessageType {
        SEND_TEXT,
        RECEIVE_TEXT,
        SEND_IMAGE,
        RECEIVE_IMAGE,
        SEND_VOICE,
        RECEIVE_VOICE,
        SEND_VIDEO,
        RECEIVE_VIDEO,
        SEND_EMOTICON,
        RECEIVE_EMOTICON
    }

    /** Where a message is in its delivery. */
    enum MessageStatus {
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED,
        RECEIVE_SUCCEED
    }

    /** A unique, stable id of the message on this device. */
    long getId();

    String getMsgId();

    IUser getFromUser();

    int getType();

    String getText();

    String getMediaFilePath();

    /** Length of a voice or video message. */
    long getDuration();

    /** The time shown beside the message, e.g. "14:05". */
    String getTimeString();

    MessageStatus getMessageStatus();
}
