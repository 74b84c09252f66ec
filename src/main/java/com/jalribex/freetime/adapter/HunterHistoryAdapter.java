/*
 * Lists past hunts: each row shows a participant count and a start time, both filled into string
 * resources, and the winning image of one ShootEntity. getView reuses rows through a Holder kept
 * in the view tag. getItem returns null, so callers identify a row by its position in the list
 * they passed in.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.ShootEntity;

import java.util.List;

public class HunterHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShootEntity> list;
    /**
     * Reassigned on every getView call; it only ever refers to the row being bound.
     */
    private ShootEntity entity;

    public HunterHistoryAdapter(Context mContext, List<ShootEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hunter_history, null);
            mHolder = new Holder(convertView);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        entity = list.get(position);
        // Each string resource is a format pattern whose placeholder receives the entity's value,
        // so the pattern and the field type have to agree or String.format throws.
        mHolder.tv_detail.setText(String.format(mContext.getResources().getString(R.string.join_member_history), entity.startNum));
        mHolder.tv_time.setText(String.format(mContext.getResources().getString(R.string.hunter_start_time), entity.startTime));
        // The same drawable serves as placeholder while loading and as the fallback when the load
        // fails.
        Glide.with(mContext).load(entity.winImage).error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160).into(mHolder.ivImage);
        return convertView;
    }

    class Holder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_detail)
        TextView tv_detail;

        /**
         * Storing the holder in the tag is what lets getView's else branch recover it from a
         * recycled row.
         */
        Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
