/* Stand-in for the dueeeke video player library (com.dueeeke.videoplayer, not served): plays through android.media.MediaPlayer. */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * A video view: plays one URL with android.media.MediaPlayer onto a TextureView, with an optional
 * controller view on top that is told about each state change.
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    /**
     * This stub reports only these seven states and never sends the buffering states that the
     * library's controllers can also receive.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Scale mode: the whole video fits inside the view, centred. */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    /** Scale mode: the video fills the view, cut at the edges to keep its aspect ratio. */
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    private final TextureView textureView;
    private BaseVideoController controller;
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private String openedUrl;
    private boolean looping;
    private int screenScale = SCREEN_SCALE_DEFAULT;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private int videoWidth;
    private int videoHeight;

    public IjkVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** SCREEN_SCALE_CENTER_CROP or SCREEN_SCALE_DEFAULT; other values fit like the default. */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        requestLayout();
    }

    /** Puts {@code controller} over the video, replacing any earlier one. */
    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(state);
        }
    }

    /** Plays the URL set last: opens it if new, else continues where it stopped. */
    public void start() {
        if (player == null || url == null || !url.equals(openedUrl) || state == STATE_ERROR || state == STATE_IDLE) {
            openVideo();
        } else if (state == STATE_PREPARING) {
            startWhenPrepared = true;
        } else {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public boolean isPlaying() {
        return player != null && state == STATE_PLAYING && player.isPlaying();
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    /** Continues a video stopped by pause. */
    public void resume() {
        if (player != null && state == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    /** Plays again from where it is, or from the start when {@code resetPosition}. */
    public void replay(boolean resetPosition) {
        if (player == null || state == STATE_ERROR || state == STATE_IDLE || state == STATE_PREPARING) {
            start();
            return;
        }
        if (resetPosition) {
            player.seekTo(0);
        }
        player.start();
        setState(STATE_PLAYING);
    }

    /** Stops and frees the player; start opens the URL again. */
    public void release() {
        startWhenPrepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        openedUrl = null;
        setState(STATE_IDLE);
    }

    private void openVideo() {
        release();
        if (url == null) {
            return;
        }
        startWhenPrepared = true;
        openedUrl = url;
        videoWidth = 0;
        videoHeight = 0;
        // This stub decodes with the platform MediaPlayer, while the real library defaults to the
        // native ijkplayer engine, so supported formats, buffering behaviour and error codes can
        // differ.
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                setState(STATE_PREPARED);
                if (startWhenPrepared) {
                    p.start();
                    setState(STATE_PLAYING);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == player && !looping) {
                    setState(STATE_PLAYBACK_COMPLETED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player) {
                    Log.w(TAG, "playback error " + what + "/" + extra + " for " + openedUrl);
                    setState(STATE_ERROR);
                }
                return true;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        try {
            mp.setLooping(looping);
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setDataSource(getContext(), Uri.parse(url));
            setState(STATE_PREPARING);
            mp.prepareAsync();
        } catch (java.io.IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + url, e);
            setState(STATE_ERROR);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.setPlayState(newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int textureWidth = width;
        int textureHeight = height;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            boolean wider = (long) videoWidth * height > (long) width * videoHeight;
            // Fit keeps the whole video inside; centre crop lets the other side overflow.
            if (wider == (screenScale == SCREEN_SCALE_CENTER_CROP)) {
                textureWidth = (int) ((long) height * videoWidth / videoHeight);
            } else {
                textureHeight = (int) ((long) width * videoHeight / videoWidth);
            }
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(textureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(textureHeight, MeasureSpec.EXACTLY));
    }
}
