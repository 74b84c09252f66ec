package cn.jiguang.imui.chatinput.listener;

import java.io.File;

/**
 * Events of the hold-to-talk button of the chat input.
 */
public interface RecordVoiceListener {

    /** The button is pressed; the recording file may still be set now (setRecordVoiceFile). */
    void onStartRecord();

    /** The recording is done; duration in whole seconds. */
    void onFinishRecord(File voiceFile, int duration);

    /** The recording was dropped (slid off the button, too short, or failed). */
    void onCancelRecord();

    void onPreviewCancel();

    void onPreviewSend();
}
