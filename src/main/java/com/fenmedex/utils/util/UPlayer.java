/*
 * Wraps one MediaPlayer that plays a single audio source on the music stream. setPlayerPath must
 * run before start, since it sets the source, prepares synchronously and raises isPrepared, which
 * start and stop both check. stop only pauses, and after release start returns false.
 */
package com.fenmedex.utils.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 音频播放
 */
public class UPlayer {

    private MediaPlayer mPlayer;
    private String path;
    /**
     * Set by stop and cleared by a successful start.
     */
    private boolean isStop;
    private boolean isPrepared;

    public UPlayer(Context context) {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置最大音量
        mPlayer.setVolume(1f,1f);
    }

    public void setPlayerPath(String path) {
        this.path = path;
        try {
            mPlayer.setDataSource(path);
            // prepare blocks until ready; on IOException isPrepared stays false, so start refuses
            // to play.
            mPlayer.prepare();
            isPrepared = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mPlayer) {
                if (mPlayer != null) {
                    mPlayer.start();
                }
            }
        });
    }

    /**
     * Returns false if the player is not prepared, has been released or fails to start. A
     * failure is logged.
     */
    public  boolean start()  {
        if (mPlayer == null || !isPrepared) {
            return false;
        }
        try {
            mPlayer.start();
            isStop = false;
        } catch (Exception e) {
            LogUtil.d("prepare failed");
            return false;
        }
        return true;
    }

    public boolean stop() {
        if (mPlayer == null || !isPrepared) {
            return true;
        }
        isStop = true;
        // pause keeps the prepared state, so a later start resumes from the same position.
        mPlayer.pause();
        return true;
    }

    public boolean isStop() {
        return isStop;
    }

    public void release() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.release();
        // With the field nulled, start returns false and stop returns true without touching a
        // player.
        mPlayer = null;
    }
}
