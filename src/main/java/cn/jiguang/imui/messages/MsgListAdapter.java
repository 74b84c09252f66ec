/*
 * Adapts a newest-first message list to a RecyclerView, building every row in code. A message's
 * type ordinal is its view type. onCreateViewHolder builds a Holder whose layout and content view
 * depend on it, and onBindViewHolder fills that Holder with time, avatar, body and state and wires
 * clicks to whichever listeners are set. Messages enter through addToStart, addToEnd and
 * addToEndChronologically and are replaced by id in updateMessage, each followed by the matching
 * notify call. Voice playback shares one lazily made MediaPlayer. setAudioPlayByEarPhone needs the
 * Context saved when the first row is created.
 */
package cn.jiguang.imui.messages;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

/**
 * The messages of a chat, newest first (the list is laid out from the bottom, so position 0 is the
 * newest, at the bottom). Each row shows the time, the sender's avatar and the message: text, a
 * picture, a video cover or a voice key; sent messages sit on the right with their state.
 */
public class MsgListAdapter<M extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.Holder> {

    /** The row views of the message types (this list builds its rows itself). */
    public static class HoldersConfig {
    }

    public interface OnMsgClickListener<M extends IMessage> {
        void onMessageClick(M message);
    }

    public interface OnMsgLongClickListener<M extends IMessage> {
        void onMessageLongClick(View view, M message);
    }

    public interface OnAvatarClickListener<M extends IMessage> {
        void onAvatarClick(M message);
    }

    public interface OnMsgStatusViewClickListener<M extends IMessage> {
        void onStatusViewClick(M message);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalCount);
    }

    /**
     * Position 0 is the newest message; every method below that changes the list keeps this order
     * and notifies the RecyclerView.
     */
    private final List<M> items = new ArrayList<>();
    private final ImageLoader imageLoader;
    /**
     * Null until setLayoutManager is called; until then addToStart adds without scrolling.
     */
    private RecyclerView.LayoutManager layoutManager;
    private MediaPlayer mediaPlayer;
    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first row is made.
     */
    private Context context;
    private OnMsgClickListener<M> msgClickListener;
    private OnMsgLongClickListener<M> msgLongClickListener;
    private OnAvatarClickListener<M> avatarClickListener;
    private OnMsgStatusViewClickListener<M> statusViewClickListener;
    private OnLoadMoreListener loadMoreListener;

    /** senderId: the member's own id (the direction of a message comes from its type). */
    public MsgListAdapter(String senderId, HoldersConfig holdersConfig, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Called by the list view that shows this adapter. */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Adds the newest message; with scroll the list moves to it. */
    public void addToStart(M message, boolean scroll) {
        // A new message goes in front: with 5 messages it becomes position 0 and the others shift
        // to 1 through 5.
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /** Adds older messages, given newest first. */
    public void addToEnd(List<M> messages) {
        // Older messages go after the current oldest, so the range starts at the old size: 20
        // shown plus 10 given gives positions 20 through 29.
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** Adds older messages, given oldest first. */
    public void addToEndChronologically(List<M> messages) {
        // Reversed in a copy, so the caller's list keeps its order. Given [a, b, c] oldest first,
        // they are appended as c, b, a.
        List<M> newestFirst = new ArrayList<>(messages);
        Collections.reverse(newestFirst);
        addToEnd(newestFirst);
    }

    /** Shows the message again (e.g. its new state), found by its id. */
    public void updateMessage(M message) {
        // Matches by getId and replaces only the first hit. A message not in the list is ignored.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == message.getId()) {
                items.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<M> getMessageList() {
        // The live list: changes made through it are not notified to the RecyclerView.
        return items;
    }

    /** The player of voice messages. */
    public MediaPlayer getMediaPlayer() {
        // Made on first use and then reused, so all voice messages play through one player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /** Where voice plays: 0 the speaker, 1 a headset, 2 the earpiece. */
    public void setAudioPlayByEarPhone(int state) {
        // Does nothing until a row has been created, because context is only set in
        // onCreateViewHolder.
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Any value other than 0 or 1 selects the earpiece, e.g. 2 or -1.
        if (state == 0) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else if (state == 1) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public void setOnMsgClickListener(OnMsgClickListener<M> listener) {
        msgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<M> listener) {
        msgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<M> listener) {
        avatarClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<M> listener) {
        statusViewClickListener = listener;
    }

    /** Told when the oldest message shown comes into view. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the type ordinal, rows are recycled only among messages of the
        // same type.
        return items.get(position).getType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for setAudioPlayByEarPhone, which has no other way to reach a Context.
        context = parent.getContext();
        return new Holder(parent.getContext(), isSend(viewType), viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final M message = items.get(position);
        // Runs every time the oldest position is bound, so the listener can be told more than once
        // for the same list. It always gets page 0 and the current size.
        if (position == items.size() - 1 && loadMoreListener != null) {
            loadMoreListener.onLoadMore(0, items.size());
        }
        holder.time.setText(message.getTimeString());
        // Rows are reused, so a message without an avatar path clears the image left by the row's
        // previous message.
        if (message.getFromUser() != null && message.getFromUser().getAvatarFilePath() != null) {
            imageLoader.loadAvatarImage(holder.avatar, message.getFromUser().getAvatarFilePath());
        } else {
            holder.avatar.setImageDrawable(null);
        }
        int type = message.getType();
        // Fills only the view that matches the type. The Holder built for that same type shows the
        // picture for images and videos and the text otherwise.
        if (isType(type, IMessage.MessageType.SEND_IMAGE) || isType(type, IMessage.MessageType.RECEIVE_IMAGE)) {
            imageLoader.loadImage(holder.picture, message.getMediaFilePath());
        } else if (isType(type, IMessage.MessageType.SEND_VIDEO) || isType(type, IMessage.MessageType.RECEIVE_VIDEO)) {
            imageLoader.loadVideo(holder.picture, message.getMediaFilePath());
        } else if (isType(type, IMessage.MessageType.SEND_VOICE) || isType(type, IMessage.MessageType.RECEIVE_VOICE)) {
            // A voice row shows its duration followed by a seconds mark, e.g. a duration of 5
            // shows 5″.
            holder.text.setText("语音 " + message.getDuration() + "″");
        } else {
            holder.text.setText(message.getText());
        }
        IMessage.MessageStatus status = message.getMessageStatus();
        // SEND_GOING shows a sending label and SEND_FAILED an exclamation mark; any other state
        // clears the text.
        holder.status.setText(status == IMessage.MessageStatus.SEND_GOING ? "发送中"
                : status == IMessage.MessageStatus.SEND_FAILED ? "!" : "");
        // Listeners are set again on each bind and capture this row's current message, so a
        // recycled row never reports the message it showed before.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isType(message.getType(), IMessage.MessageType.SEND_VOICE)
                        || isType(message.getType(), IMessage.MessageType.RECEIVE_VOICE)) {
                    // A voice click passes the shared player and the file path to
                    // ViewHolderController before the click listener is told.
                    ViewHolderController.getInstance().play(getMediaPlayer(), message.getMediaFilePath());
                }
                if (msgClickListener != null) {
                    msgClickListener.onMessageClick(message);
                }
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMessageLongClick(v, message);
                }
                // Returns true even with no listener set, so a long press never also delivers a
                // click.
                return true;
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message);
                }
            }
        });
        // Only sent rows add the status view to their layout, so only those rows can receive this
        // click.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusViewClickListener != null) {
                    statusViewClickListener.onStatusViewClick(message);
                }
            }
        });
    }

    private static boolean isType(int type, IMessage.MessageType messageType) {
        // Compares with the enum ordinal, the same number getType returns.
        return type == messageType.ordinal();
    }

    /** The SEND_ types have even ordinals. */
    private static boolean isSend(int type) {
        // For example, SEND_VOICE is ordinal 4, even, so it is a sent row; RECEIVE_VOICE is 5,
        // odd, so it is received.
        return type % 2 == 0;
    }

    /** One row: the time above, then avatar and message (mirrored for sent messages). */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final ImageView avatar;
        final View content;
        final TextView text;
        final ImageView picture;
        final TextView status;

        Holder(Context context, boolean send, int type) {
            // The row is a vertical LinearLayout made here and read back through itemView.
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            time.setTextColor(0xFF999999);
            time.setGravity(Gravity.CENTER);
            row.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout line = new LinearLayout(context);
            // Sent rows are pushed to the end (right) edge, received ones to the start.
            line.setGravity((send ? Gravity.END : Gravity.START) | Gravity.TOP);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundColor(0xFFDDDDDD);
            int avatarSize = (int) (40 * density);
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.BLACK);
            text.setPadding(pad, pad, pad, pad);
            text.setBackgroundColor(send ? 0xFF9FE658 : Color.WHITE);
            picture = new ImageView(context);
            picture.setAdjustViewBounds(true);
            picture.setMaxWidth((int) (200 * density));
            picture.setMaxHeight((int) (200 * density));
            // Image and video types use the picture as their content; all other types, voice
            // included, use the text view.
            boolean media = type == IMessage.MessageType.SEND_IMAGE.ordinal()
                    || type == IMessage.MessageType.RECEIVE_IMAGE.ordinal()
                    || type == IMessage.MessageType.SEND_VIDEO.ordinal()
                    || type == IMessage.MessageType.RECEIVE_VIDEO.ordinal();
            content = media ? picture : text;
            status = new TextView(context);
            status.setTextColor(0xFFFF4444);
            status.setPadding(pad, pad, pad, pad);
            LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.leftMargin = pad;
            contentLp.rightMargin = pad;
            LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            // Sent rows add status, content, then avatar, so the avatar sits at the edge. Received
            // rows have avatar then content and no status view.
            if (send) {
                line.addView(status);
                line.addView(content, contentLp);
                line.addView(avatar, avatarLp);
            } else {
                line.addView(avatar, avatarLp);
                line.addView(content, contentLp);
            }
            row.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
