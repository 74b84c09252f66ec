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
    private boolean isStop;

    public UPlayer(Context context) {
        mPlayer = new MediaPlayer();
        // The stream type has to be set before the player is prepared.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置最大音量
        mPlayer.setVolume(1f,1f);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        mPlayer.setVolume(currentVolume,currentVolume);
    }

    public void setPlayerPath(String path) {
        this.path = path;
        try {
            // MediaPlayer accepts a data source only while idle, so this can succeed only once per
            // instance. prepare() blocks the calling thread until the player is ready.
            mPlayer.setDataSource(path);
            mPlayer.prepare();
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
     * Always returns true. Failures, including a call after release, are only logged.
     */
    public  boolean start()  {
        try {
            mPlayer.start();
            isStop = false;
        } catch (Exception e) {
            LogUtil.d("prepare failed");
        }
        return true;
    }

    public boolean stop() {
        if (mPlayer == null) {
            return true;
        }
        isStop = true;
        // Pauses rather than stops, so start() resumes from the current position.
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
        mPlayer.start();
        mPlayer.release();
        // Once this is null, stop() returns without effect.
        mPlayer = null;
    }
}
