package cn.jiguang.imui.chatinput.listener;

import java.util.List;

import cn.jiguang.imui.chatinput.model.FileItem;

/**
 * Actions of the chat input: sending, and switching the menu panel. A switchTo... method
 * returns whether the chat input should open that panel.
 */
public interface OnMenuClickListener {

    /** Returns true if the text was sent, so the input box is cleared. */
    boolean onSendTextMessage(CharSequence input);

    void onSendFiles(List<FileItem> list);

    boolean switchToMicrophoneMode();

    boolean switchToGalleryMode();

    boolean switchToCameraMode();

    boolean switchToEmojiMode();

    /** Sends a sticker given by its drawable resource id. */
    void onSendEmoji(int emojiId);
}
