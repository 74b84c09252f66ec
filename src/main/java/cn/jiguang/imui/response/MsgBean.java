/*
 * Outgoing chat message whose getMsg builds the JSON text by string concatenation. It nests the
 * sender fields under nettyMessageUser and stamps messageDate with the current time at each call.
 */
package cn.jiguang.imui.response;

import com.fenmedex.utils.util.TimeUtils;

public class MsgBean {

    public String userInfoId;
    public String nickName;
    public String faceImage;

    public int messageType;
    public String messageContent;
    public int messageChatId;
    public String expandData;
    public int messageContentType;

    public String getMsg() {
        // Name, image and content pass through escape and go inside quotes. userInfoId and
        // expandData are inserted raw, so they must already be valid JSON tokens, such as numeric
        // text or an object; a null concatenates as null. For example, userInfoId "12" with
        // expandData "{}" yields "userInfoId": 12 and "expandData": {}.
        return "{\"nettyMessageUser\": { " +
                "\"userInfoId\": " + userInfoId + "," +
                "\"nickName\": \"" + escape(nickName) + "\"," +
                "\"faceImage\": \"" + escape(faceImage) + "\" }," +

                "\"messageType\": " + messageType + "," +
                "\"messageContent\": \"" + escape(messageContent) + "\"," +
                "\"messageDate\": \"" + TimeUtils.getDateFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\"," +
                "\"messageChatId\": " + messageChatId + "," +
                "\"expandData\": " + expandData + "," +
                "\"messageContentType\": " + messageContentType + " }";
    }

    // Escapes text for use inside a JSON string literal
    private static String escape(String value) {
        // String.valueOf turns a null argument into the text "null", so a missing name is sent as
        // the quoted string "null".
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
        return builder.toString();
    }
}
