package com.jalribex.freetime.utils;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records voice clips from the microphone into AAC (.m4a) files, reporting loudness and elapsed
 * time while it records and the file once it stops. Listener calls arrive on the main thread.
 */
public class AudioRecordManager {

    /**
     * What recording needs to be granted.
     */
    public static String[] mPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * How often onUpdate is called while recording, in ms.
     */
    private static final long UPDATE_INTERVAL = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private OnAudioStatusUpdateListener listener;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public AudioRecordManager() {
        this(null);
    }

    public AudioRecordManager(Context context) {
        this.context = context;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new clip in the app's own music folder, named by the current time. A recording that
     * cannot start leaves nothing behind and reports onStop("").
     */
    public void startRecord() {
        if (recorder != null) {
            return;
        }
        file = new File(folder(), System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("AudioRecordManager", "cannot record: " + e);
            recorder.release();
            recorder = null;
            file.delete();
            file = null;
            if (listener != null) {
                listener.onStop("");
            }
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        handler.post(updater);
    }

    /**
     * Ends the clip. keep true hands the file to onStop; false deletes it and reports "".
     */
    public void stopRecord(boolean keep) {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(updater);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was captured; the file is then unusable.
            ok = false;
        }
        recorder.release();
        recorder = null;
        String path = "";
        if (keep && ok) {
            path = file.getAbsolutePath();
        } else {
            file.delete();
        }
        file = null;
        if (listener != null) {
            listener.onStop(path);
        }
    }

    /**
     * Makes ROMs that ask for the microphone at first use show their prompt now: records for an
     * instant into a temporary file and throws it away.
     */
    public void requestPermission() {
        MediaRecorder probe = new MediaRecorder();
        File tmp = null;
        try {
            tmp = File.createTempFile("probe", ".m4a");
            probe.setAudioSource(MediaRecorder.AudioSource.MIC);
            probe.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            probe.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            probe.setOutputFile(tmp.getAbsolutePath());
            probe.prepare();
            probe.start();
            probe.stop();
        } catch (IOException | RuntimeException e) {
            LogUtil.d("AudioRecordManager", "microphone not available: " + e);
        } finally {
            probe.release();
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    private File folder() {
        File dir = context != null ? context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) : null;
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Progress and end of a recording.
     */
    public interface OnAudioStatusUpdateListener {
        /**
         * db: loudness since the last call; time: ms since recording began.
         */
        void onUpdate(double db, long time);

        /**
         * The recorded file, or "" when there is none to keep.
         */
        void onStop(String filePath);
    }
}
