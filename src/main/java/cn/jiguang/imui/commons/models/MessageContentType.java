/*
 * Integer codes for the kinds of message content: text, image, video, audio and emoticon.
 */
package cn.jiguang.imui.commons.models;

public class MessageContentType {
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int EMOTICON = 4;
}
