/*
 * Builds the chat screen in code: initModule creates the title, the list and the input bar, and
 * each setter and getter uses those views, so initModule must run first. The title and the input
 * bar take their natural height and the pull-to-refresh list fills what is left between them.
 * Listeners and voice file settings are passed on to the ChatInputView, while the camera listener
 * and capture path are only stored here.
 */
package com.jalribex.freetime.ui.im.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ptr.PullToRefreshLayout;

import com.jalribex.freetime.ui.im.models.MyMessage;

/**
 * The body of the chat screen (R.id.chat_view): the title, the message list inside a
 * pull-to-refresh layout (pull for older messages) and the input bar below.
 */
public class ChatView extends LinearLayout {

    private TextView title;
    private PullToRefreshLayout ptrLayout;
    private RecyclerView messageList;
    private ChatInputView chatInput;
    private OnCameraCallbackListener cameraCallbackListener;
    private String cameraCaptureFile;

    public ChatView(Context context) {
        super(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the title, the list and the input bar. */
    public void initModule() {
        Context context = getContext();
        setOrientation(VERTICAL);
        // Calling initModule again replaces all children instead of stacking them, so listeners
        // set on the old input bar are lost and must be set again.
        removeAllViews();
        // Converts dp to pixels: the 10 dp padding becomes 30 px on a screen of density 3.0.
        float density = context.getResources().getDisplayMetrics().density;
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ptrLayout = new PullToRefreshLayout(context);
        ptrLayout.setBackgroundColor(0xFFEEEEEE);
        messageList = new RecyclerView(context);
        ptrLayout.addView(messageList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the list every pixel the title and the input bar leave
        // free.
        addView(ptrLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        chatInput = new ChatInputView(context);
        addView(chatInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String text) {
        // Needs initModule first; before it, title is null.
        title.setText(text);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        // Goes to the input bar of the last initModule, so it must be set after that call.
        chatInput.setMenuClickListener(listener);
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        chatInput.setRecordVoiceListener(listener);
    }

    public void setRecordVoiceFile(String dir, String name) {
        chatInput.setRecordVoiceFile(dir, name);
    }

    /** The input bar records no camera itself; the screen picks videos through TakePhoto. */
    public void setOnCameraCallbackListener(OnCameraCallbackListener listener) {
        cameraCallbackListener = listener;
    }

    public void setCameraCaptureFile(String dir, String name) {
        // Joins with "/": dir "a/b" and name "c.mp4" give "a/b/c.mp4"; a dir ending in "/" gives a
        // double slash.
        cameraCaptureFile = dir + "/" + name;
    }

    /** full: the list takes the whole room above the input bar (its menu panel closes). */
    public void setMsgListHeight(boolean full) {
        // With full false nothing changes; with full true the menu panel is closed only when it is
        // shown.
        if (full && chatInput.getMenuState() == View.VISIBLE) {
            chatInput.dismissMenuLayout();
        }
    }

    /** Shows the adapter's messages, newest at the bottom. */
    public void setAdapter(MsgListAdapter<MyMessage> adapter) {
        // reverseLayout true puts position 0 at the bottom and starts the list there, so the
        // adapter's first item shows lowest.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        messageList.setLayoutManager(layoutManager);
        // The adapter gets the very manager set on the list.
        adapter.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
    }

    public ChatInputView getChatInputView() {
        return chatInput;
    }

    public RecyclerView getMessageListView() {
        return messageList;
    }

    public PullToRefreshLayout getPtrLayout() {
        return ptrLayout;
    }

    public View getSelectAlbumBtn() {
        // Comes from the input bar, so initModule must have run.
        return chatInput.getSelectAlbumBtn();
    }
}
