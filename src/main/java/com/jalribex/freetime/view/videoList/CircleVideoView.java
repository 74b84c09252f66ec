package com.jalribex.freetime.view.videoList;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.jalribex.freetime.R;

/**
 * Inline video of a feed row: plays its clip muted and looping, one row at a time, with a
 * cover picture until the first frame is ready. A tap goes to the row's click listener.
 */
public class CircleVideoView extends FrameLayout {

    /** The row that is playing now; starting another row stops it. */
    private static CircleVideoView playing;

    private final VideoView videoView;
    private final ImageView cover;
    private String videoUrl;
    private int position = -1;
    private String playingUrl;
    private int playingPosition = -1;

    public CircleVideoView(Context context) {
        this(context, null);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageResource(R.drawable.default_video);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
                cover.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The cover stays on a clip that cannot be played.
                cover.setVisibility(View.VISIBLE);
                playingUrl = null;
                return true;
            }
        });
        // The video takes no focus, so a tap falls through to this view's click listener.
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The list position of the row this view shows now (rows are recycled). */
    public void setPostion(int position) {
        this.position = position;
    }

    /**
     * Starts the clip set by setVideoUrl. A recycled view bound to the same row and clip keeps
     * playing instead of restarting.
     */
    public void play() {
        if (TextUtils.isEmpty(videoUrl)) {
            stop();
            return;
        }
        if (videoUrl.equals(playingUrl) && position == playingPosition && videoView.isPlaying()) {
            return;
        }
        if (playing != null && playing != this) {
            playing.stop();
        }
        playing = this;
        playingUrl = videoUrl;
        playingPosition = position;
        cover.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    private void stop() {
        videoView.stopPlayback();
        cover.setVisibility(View.VISIBLE);
        playingUrl = null;
        playingPosition = -1;
        if (playing == this) {
            playing = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
