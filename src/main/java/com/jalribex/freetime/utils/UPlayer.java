/*
 * Wraps one MediaPlayer that plays an audio file on the music stream at full volume. A path is
 * loaded and prepared before start or stop, and release frees the player for good.
 */
package com.jalribex.freetime.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class UPlayer {

	private MediaPlayer mPlayer;
	private String path;
	private boolean isStop;
	private boolean isPrepared;

	public UPlayer(Context context) {
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setVolume(1.0f, 1.0f);
	}

	public void setPlayerPath(String path) {
		this.path = path;
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			// Set only when setDataSource and prepare both succeed; stop does nothing while it is
			// false.
			isPrepared = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != null) {
					mp.start();
				}
			}
		});

	}

	/**
	 * Returns false if start fails. A failed start is logged, and isStop keeps its previous value.
	 */
	public boolean start() {
		try {
			// After release the player is null, so this throws and start returns false.
			mPlayer.start();
			isStop = false;
		} catch (Exception e) {
			LogUtil.d("prepare failed");
			return false;
		}
		return true;
	}

	public boolean stop() {
		if (mPlayer != null && isPrepared) {
			isStop = true;
			// Pausing, not stopping, keeps the prepared state, so a later start resumes playback.
			mPlayer.pause();
		}
		return true;
	}

	public boolean isStop() {
		return isStop;
	}
	
	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

}
