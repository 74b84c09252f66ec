package com.fenmedex.utils.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one voice clip at a time (a file path or URL, or a raw resource) and measures clip length.
 */
public class AudioPlayerUtil {

    private MediaPlayer mPlayer;

    /**
     * Stops whatever this instance is playing, then plays path; onCompletion is called when it
     * ends. A clip that cannot be opened is only logged.
     */
    public void start(String path, final MediaPlayer.OnCompletionListener onCompletion) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(player);
                if (onCompletion != null) {
                    onCompletion.onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("AudioPlayerUtil", "cannot play " + path + ": " + e);
            release(player);
        }
    }

    /**
     * Plays a raw sound resource (a notification tone) once.
     */
    public void start(Context context, int rawRes) {
        stop();
        final MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) {
            LogUtil.e("AudioPlayerUtil", "cannot play raw resource " + rawRes);
            return;
        }
        mPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(player);
            }
        });
        player.start();
    }

    public void stop() {
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                // not started yet
            }
            release(player);
        }
    }

    /**
     * Length of the clip in milliseconds, or 0 when it cannot be opened.
     */
    public long getPlayerTime(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            LogUtil.e("AudioPlayerUtil", "cannot read " + path + ": " + e);
            return 0;
        } finally {
            player.release();
        }
    }

    private void release(MediaPlayer player) {
        player.release();
        if (mPlayer == player) {
            mPlayer = null;
        }
    }
}
