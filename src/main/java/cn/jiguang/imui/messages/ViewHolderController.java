package cn.jiguang.imui.messages;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Remembers which voice message the message list plays, so that it can be played again from the
 * start (e.g. after the sound moved to the earpiece).
 */
public class ViewHolderController {

    private static final ViewHolderController instance = new ViewHolderController();

    private MediaPlayer player;
    private String voicePath;

    public static ViewHolderController getInstance() {
        return instance;
    }

    private ViewHolderController() {
    }

    /** Plays the voice file with the player from its start; it becomes the one to replay. */
    void play(MediaPlayer player, String voicePath) {
        this.player = player;
        this.voicePath = voicePath;
        replayVoice();
    }

    /** Plays the last voice message again from its start. */
    public void replayVoice() {
        if (player == null || voicePath == null) {
            return;
        }
        try {
            player.reset();
            player.setDataSource(voicePath);
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            Log.w("ViewHolderController", "cannot play " + voicePath + ": " + e);
        }
    }
}
