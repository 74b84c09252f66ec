/*
 * Shows a list of users in a RecyclerView, each row built in code with avatar, name and a tick
 * label shown only in selection mode. setData and setSelect change what is shown and redraw all
 * rows. Taps and long presses go to one AdapterItemViewClickListener with flag 1 or 2 and the
 * row's current adapter position.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.entity.UserEntity;
import com.jalribex.freetime.R;
import com.jalribex.freetime.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

/**
 * Rows of users (visitors, fans, invisible friends): avatar and name; in selection mode a tick
 * shows the user's state (isSelected 1 chosen, 0 free, -1 already taken). A tap reports flag 1,
 * a long press flag 2, with the row's position.
 */
public class VisiterAdapter extends RecyclerView.Adapter<VisiterAdapter.Holder> {

    private final Context mContext;
    private ArrayList<UserEntity> users;
    /**
     * Selection mode: when true each row shows its tick label; changed through setSelect.
     */
    private boolean isSelect;
    private AdapterItemViewClickListener itemClickListener;

    public VisiterAdapter(Context context, ArrayList<UserEntity> users) {
        // Selection mode starts off.
        this(context, users, false);
    }

    public VisiterAdapter(Context context, ArrayList<UserEntity> users, boolean isSelect) {
        mContext = context;
        this.users = users;
        this.isSelect = isSelect;
    }

    public void setData(ArrayList<UserEntity> users) {
        // Takes the caller's list as is; null shows no rows.
        this.users = users;
        notifyDataSetChanged();
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        // Every row is redrawn so all ticks appear or hide at once.
        notifyDataSetChanged();
    }

    public void setItemClickListener(AdapterItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored; every row is the same code-built layout.
        return new Holder(mContext);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        UserEntity user = users.get(position);
        Glide.with(mContext).load(user.getFaceImage()).into(holder.avatar);
        // Two name getters are tried: getNickname first, then getNickName when the first is null.
        holder.name.setText(user.getNickname() != null ? user.getNickname() : user.getNickName());
        if (isSelect) {
            holder.tick.setVisibility(View.VISIBLE);
            // isSelected 1 shows "☑", -1 shows "已添加", and 0 or any other value shows "☐".
            holder.tick.setText(user.getIsSelected() == 1 ? "☑" : user.getIsSelected() == -1 ? "已添加" : "☐");
        } else {
            // Hidden outside selection mode so a recycled row does not keep its tick.
            holder.tick.setVisibility(View.GONE);
        }
        // Handlers are set on every bind and capture the holder, so the position is read when the
        // user acts, not when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnClickListener(1, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnClickListener(2, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
    }

    /** One row: avatar, name, tick. */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView tick;

        Holder(Context context) {
            // The row itself is a LinearLayout passed as the item view; the constructor then fills
            // it.
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            // 10 dp padding in pixels, e.g. 30 px at density 3.
            int pad = (int) (10 * density);
            LinearLayout row = (LinearLayout) itemView;
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(Color.WHITE);
            // RecyclerView.LayoutParams are set here because the row is not inflated against a
            // parent, so the row spans the full width.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new ImageView(context);
            avatar.setImageResource(R.drawable.img_load_160x160);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setBackgroundColor(0xFFDDDDDD);
            // The avatar is a 44 dp square, e.g. 88 px at density 2.
            int size = (int) (44 * density);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(0xFF333333);
            name.setPadding(pad, 0, pad, 0);
            // Zero width with weight 1 lets the name take all the space left, pushing the tick to
            // the row's right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tick = new TextView(context);
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(tick);
        }
    }
}
