/* Stand-in for the dueeeke video player library (com.dueeeke.videoplayer, not served): controller base. */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * A view laid over an {@link IjkVideoView} (set with setVideoController). Subclasses draw their
 * own controls and follow playback through {@link #setPlayState}.
 */
public class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context) {
        super(context);
    }

    /** Told about each change of the player's state, one of the IjkVideoView.STATE_* values. */
    public void setPlayState(int playState) {
    }
}
