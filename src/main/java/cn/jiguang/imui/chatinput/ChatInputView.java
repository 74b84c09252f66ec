/*
 * Builds the chat input bar in code. It has a text row with a send key, a row of four menu keys,
 * and a fixed-height menu area holding the voice, photo and emoji panels, of which togglePanel
 * shows one at a time. Each menu key first asks the matching switchTo method of the
 * OnMenuClickListener and changes the panel only when it returns true. The send key hands the
 * ticked photos or the text to that listener through send(). The hold-to-talk key drives a
 * MediaRecorder through onRecordTouch, startRecording and finishRecording, reporting to the
 * RecordVoiceListener, with the recorder, its file and start time kept in shared fields from the
 * press until finishRecording clears the recorder.
 */
package cn.jiguang.imui.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cn.jiguang.imui.chatinput.emoji.widget.MyEditText;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.chatinput.model.FileItem;
import cn.jiguang.imui.chatinput.photo.SelectPhotoView;

/**
 * Input bar of the chat screen: a text box with a send key, a row of menu keys (voice,
 * photos, camera, emoji) and a menu panel below them. The OnMenuClickListener decides whether
 * a panel opens and receives what is sent: the text, or the ticked photos.
 */
public class ChatInputView extends LinearLayout {

    /**
     * Thirty-three entries, laid out by the emoji panel in an eight-column grid: four full rows
     * and one cell on a fifth.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE0A", "\uD83D\uDE01", "\uD83D\uDE04", "\uD83D\uDE02", "\uD83D\uDE09", "\uD83D\uDE0D",
            "\uD83D\uDE18", "\uD83D\uDE0E", "\uD83D\uDE1C", "\uD83D\uDE33", "\uD83E\uDD14", "\uD83D\uDE11",
            "\uD83D\uDE12", "\uD83D\uDE13", "\uD83D\uDE1E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE20",
            "\uD83D\uDE21", "\uD83D\uDE32", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDE07",
            "\u2764\uFE0F", "\uD83D\uDC94", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDC4C",
            "\uD83C\uDF39", "\uD83C\uDF81", "\uD83C\uDF82"};

    /**
     * The text box. Gaining focus closes the menu area, and togglePanel takes the focus away, so
     * the keyboard and a panel are not shown together.
     */
    private final MyEditText inputView;
    /**
     * Holds the three panels as stacked children. Its own visibility alone decides whether a panel
     * is on screen, because a child keeps its visibility after the menu is dismissed.
     */
    private final FrameLayout menuLayout;
    private final View recordPanel;
    private final TextView recordButton;
    private final LinearLayout photoPanel;
    private final SelectPhotoView selectPhotoView;
    private final TextView selectAlbumBtn;
    private final View emojiPanel;

    private OnMenuClickListener menuClickListener;
    private RecordVoiceListener recordVoiceListener;
    /**
     * With both null, a recording goes to the voice folder of the cache, named after the current
     * time in milliseconds. Once set, the same dir and name are used for every following
     * recording.
     */
    private String recordDir;
    private String recordName;
    /**
     * Non-null only between a successful startRecording and finishRecording. ACTION_MOVE and
     * finishRecording check it to know whether a recording is running.
     */
    private MediaRecorder recorder;
    private File recordFile;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock don't alter the measured duration.
     */
    private long recordStart;
    /**
     * Rewritten on each move to say whether the finger is outside the record key, and read on
     * release.
     */
    private boolean recordCancelled;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF7F7F7);
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp in pixels, e.g. 24 px at density 3. The padding and margins below are multiples of
        // it.
        int pad = (int) (8 * density);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(pad, pad, pad, 0);
        inputView = new MyEditText(context);
        inputView.setMaxLines(4);
        inputView.setBackgroundColor(Color.WHITE);
        inputView.setPadding(pad, pad, pad, pad);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputView.setHint("请输入消息");
        // Zero width with weight 1 lets the text box take all the width that the send key leaves.
        inputRow.addView(inputView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendButton = key(context, "发送");
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundColor(0xFF3399FF);
        sendButton.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams sendLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendLp.leftMargin = pad;
        inputRow.addView(sendButton, sendLp);
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout menuRow = new LinearLayout(context);
        menuRow.setPadding(0, pad, 0, pad);
        TextView voiceKey = key(context, "语音");
        TextView photoKey = key(context, "图片");
        TextView cameraKey = key(context, "拍摄");
        TextView emojiKey = key(context, "表情");
        for (TextView k : new TextView[]{voiceKey, photoKey, cameraKey, emojiKey}) {
            // Zero width and weight 1 give the four keys equal shares of the row.
            menuRow.addView(k, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(menuRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        menuLayout = new FrameLayout(context);
        // Starts closed; only togglePanel opens it.
        menuLayout.setVisibility(GONE);
        // 220 dp tall whichever panel is shown, e.g. 660 px at density 3.
        addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));

        // Voice panel: one hold-to-talk key in the middle.
        FrameLayout voice = new FrameLayout(context);
        // Its label changes while recording (startRecording, moves outside or inside) and is
        // restored by finishRecording.
        recordButton = key(context, "按住 说话");
        recordButton.setBackgroundColor(Color.WHITE);
        recordButton.setPadding(pad * 4, pad * 2, pad * 4, pad * 2);
        voice.addView(recordButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        recordPanel = voice;
        menuLayout.addView(recordPanel);

        // Photo panel: the strip of recent pictures and a key for the full album.
        photoPanel = new LinearLayout(context);
        photoPanel.setOrientation(VERTICAL);
        selectPhotoView = new SelectPhotoView(context);
        // Height 0 with weight 1 lets the picture strip fill what the album key below it leaves of
        // the panel.
        photoPanel.addView(selectPhotoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        selectAlbumBtn = key(context, "相册");
        selectAlbumBtn.setPadding(pad * 2, pad, pad * 2, pad);
        photoPanel.addView(selectAlbumBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuLayout.addView(photoPanel);

        // Emoji panel: a tap puts the emoji into the text box.
        ScrollView emojiScroll = new ScrollView(context);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(8);
        // One eighth of the screen width per cell, e.g. 1080 px / 8 = 135 px, so a row of eight
        // spans the screen.
        int cell = context.getResources().getDisplayMetrics().widthPixels / 8;
        for (final String emoji : EMOJIS) {
            TextView e = key(context, emoji);
            e.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            e.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable text = inputView.getText();
                    // getSelectionStart is -1 when the box has no cursor. Clamping it to 0 puts
                    // the emoji at the front instead of passing a negative index to insert.
                    int at = Math.max(0, inputView.getSelectionStart());
                    if (text != null) {
                        text.insert(at, emoji);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.height = (int) (44 * density);
            grid.addView(e, lp);
        }
        emojiScroll.addView(grid);
        emojiPanel = emojiScroll;
        menuLayout.addView(emojiPanel);

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        voiceKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener is unset or returns false, the panel stays as it is; the same
                // holds for the other menu keys.
                if (menuClickListener != null && menuClickListener.switchToMicrophoneMode()) {
                    togglePanel(recordPanel);
                }
            }
        });
        photoKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null && menuClickListener.switchToGalleryMode()) {
                    togglePanel(photoPanel);
                }
            }
        });
        cameraKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen does the capture itself, so no panel opens here.
                if (menuClickListener != null && menuClickListener.switchToCameraMode()) {
                    dismissMenuLayout();
                }
            }
        });
        emojiKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null && menuClickListener.switchToEmojiMode()) {
                    togglePanel(emojiPanel);
                }
            }
        });
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // togglePanel clears the focus, so a later tap into the text box fires this
                    // and closes the open panel.
                    dismissMenuLayout();
                }
            }
        });
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the hold-to-talk key goes to onRecordTouch.
                return onRecordTouch(v, event);
            }
        });
    }

    /**
     * Shared style of every key and emoji cell: centered 15 sp dark text. Callers change size,
     * colors or padding afterwards.
     */
    private static TextView key(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xFF333333);
        return tv;
    }

    public MyEditText getInputView() {
        return inputView;
    }

    public SelectPhotoView getSelectPhotoView() {
        // The screen must call updateData on it to fill the strip; this class never does.
        return selectPhotoView;
    }

    /** The key in the photo panel that opens the full album; the screen sets its action. */
    public View getSelectAlbumBtn() {
        return selectAlbumBtn;
    }

    /** Visibility of the menu panel (View.VISIBLE while a panel is open). */
    public int getMenuState() {
        // Only VISIBLE and GONE are ever set here, and the value doesn't tell which panel is
        // showing.
        return menuLayout.getVisibility();
    }

    public void dismissMenuLayout() {
        menuLayout.setVisibility(GONE);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        recordVoiceListener = listener;
    }

    /** Where the next voice recording is written: dir/name.m4a. */
    public void setRecordVoiceFile(String dir, String name) {
        // Read at the next press, so calling this from onStartRecord still affects that recording.
        recordDir = dir;
        recordName = name;
    }

    /** Opens the panel, or closes the menu if that panel is already open. */
    private void togglePanel(View panel) {
        // Both checks are needed. A panel stays VISIBLE after dismissMenuLayout, so without the
        // menu check, the first tap after a dismiss would close the menu again instead of
        // reopening it.
        if (menuLayout.getVisibility() == VISIBLE && panel.getVisibility() == VISIBLE) {
            dismissMenuLayout();
            return;
        }
        // Shows only the chosen panel. For example, tapping the emoji key while photos are open
        // swaps the panels without closing the menu area.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            View child = menuLayout.getChildAt(i);
            child.setVisibility(child == panel ? VISIBLE : GONE);
        }
        menuLayout.setVisibility(VISIBLE);
        // Clearing focus lets a later tap into the text box fire the focus listener. Hiding the
        // keyboard keeps the keyboard and the panel from showing together.
        inputView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    /** Ticked photos go first (as files); otherwise the text, cleared once it is accepted. */
    private void send() {
        if (menuClickListener == null) {
            return;
        }
        // Photos count only while the photo panel is on screen. Ticks left in a closed panel are
        // ignored, and the text is sent instead.
        if (photoPanel.getVisibility() == VISIBLE && menuLayout.getVisibility() == VISIBLE) {
            // getSelectFiles returns a copy, so resetCheckState below doesn't empty the list the
            // listener received.
            List<FileItem> files = selectPhotoView.getSelectFiles();
            if (!files.isEmpty()) {
                menuClickListener.onSendFiles(files);
                selectPhotoView.resetCheckState();
                return;
            }
        }
        Editable text = inputView.getText();
        // Empty text is still passed on. Whether to send it is up to the listener, and the box is
        // cleared only when it returns true.
        CharSequence input = text == null ? "" : text;
        if (menuClickListener.onSendTextMessage(input)) {
            inputView.setText("");
        }
    }

    /**
     * Press starts a recording, release sends it; sliding off the key and releasing drops
     * it, and so does a recording under one second.
     */
    private boolean onRecordTouch(View v, MotionEvent event) {
        // Every case returns true, so the key keeps receiving the move and release events of a
        // gesture that began on it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each press, so a slide-off in an earlier gesture doesn't drop this
                // recording.
                recordCancelled = false;
                if (recordVoiceListener != null) {
                    // Called before startRecording, so the listener can still choose the file with
                    // setRecordVoiceFile.
                    recordVoiceListener.onStartRecord();
                }
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // If startRecording failed, recorder is null and moves change nothing.
                if (recorder != null) {
                    // Coordinates are relative to the key: y = -10 after sliding above it counts
                    // as outside. Sliding back in sets recordCancelled to false again.
                    boolean outside = event.getY() < 0 || event.getY() > v.getHeight()
                            || event.getX() < 0 || event.getX() > v.getWidth();
                    recordCancelled = outside;
                    recordButton.setText(outside ? "松开手指，取消发送" : "松开 结束");
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release drops the recording only if the last move ended outside the key.
                finishRecording(recordCancelled);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away by the system always drops the recording.
                finishRecording(true);
                return true;
            default:
                return true;
        }
    }

    private void startRecording() {
        // With no folder set, the file goes to a voice folder inside the app's cache dir, which is
        // created if it doesn't exist.
        File dir = recordDir != null ? new File(recordDir) : new File(getContext().getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = recordName != null ? recordName : String.valueOf(System.currentTimeMillis());
        recordFile = new File(dir, name + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs source, output format, encoder and output file set in this order
            // before prepare and start. The .m4a name above matches the MPEG-4/AAC choice.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Taken only after start succeeded, so setup time isn't counted in the duration.
            recordStart = SystemClock.elapsedRealtime();
            recordButton.setText("松开 结束");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the recorder is released and left null, and the partly made file is
            // deleted. The coming release event then only restores the key's label.
            recorder.release();
            recorder = null;
            recordFile.delete();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            if (recordVoiceListener != null) {
                recordVoiceListener.onCancelRecord();
            }
        }
    }

    private void finishRecording(boolean cancel) {
        // The label is reset even when no recording ran, e.g. after a failed start.
        recordButton.setText("按住 说话");
        if (recorder == null) {
            return;
        }
        // Whole seconds, truncated: 1.8 s gives 1, while 0.9 s gives 0 and is dropped below as too
        // short.
        int duration = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet; such a recording is dropped.
            cancel = true;
        }
        // Released and cleared before the listener is told, so a new press starts with a fresh
        // recorder.
        recorder.release();
        recorder = null;
        if (!cancel && duration < 1) {
            cancel = true;
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
        }
        if (cancel) {
            // Cancelled, failed and too-short recordings are deleted before onCancelRecord, so
            // only onFinishRecord ever receives a file.
            recordFile.delete();
            if (recordVoiceListener != null) {
                recordVoiceListener.onCancelRecord();
            }
        } else if (recordVoiceListener != null) {
            recordVoiceListener.onFinishRecord(recordFile, duration);
        }
    }
}
