package com.jalribex.freetime.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.utils.PromptUtil;

import java.io.File;

/**
 * Plays one video full screen: a URL or a local file, given by the "path" extra. With "center"
 * true the video keeps its own size in the middle of the screen, otherwise it fills the screen
 * (the extras are IntentUtils.FLAG_PATH and FLAG_IS_CENTER). A tap closes the player.
 */
public class PlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_play);
        String path = getIntent().getStringExtra("path");
        boolean center = getIntent().getBooleanExtra("center", false);

        videoView = (VideoView) findViewById(R.id.video_view);
        FrameLayout.LayoutParams lp = center
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(lp);
        findViewById(R.id.fl_play).setOnClickListener(this);

        if (path == null || path.isEmpty()) {
            PromptUtil.showToast(this, "视频地址有误");
            finish();
            return;
        }
        // A path with a scheme (http://, file://, content://) is played as it is, a bare path as a file.
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PromptUtil.showToast(PlayActivity.this, "视频无法播放");
                finish();
                return true;
            }
        });
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.fl_play) {
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
