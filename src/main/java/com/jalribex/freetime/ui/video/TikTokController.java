package com.jalribex.freetime.ui.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * The controls over a full-screen short video: the cover picture, shown until the video plays.
 * A tap on it goes to the click listener (pause / play).
 */
public class TikTokController extends BaseVideoController {

    private final ImageView thumb;

    public TikTokController(Context context) {
        super(context);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public void setPlayState(int playState) {
        switch (playState) {
            case IjkVideoView.STATE_PLAYING:
            case IjkVideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                break;
            default:
                thumb.setVisibility(VISIBLE);
                break;
        }
    }
}
