/*
 * Lists a listing's reviews, each row showing the reviewer's avatar and nickname, the creation
 * time and the review text. The adapter keeps no copy of the list, so the caller changes it and
 * then calls notifyDataSetChanged to redraw.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.entity.Comment;
import com.jalribex.freetime.R;

import java.util.List;

/**
 * The reviews of a listing: the reviewer's face and name, the time and the text. The list is the
 * caller's, so rows it adds show after notifyDataSetChanged.
 */
public class DetailEvaAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The wildcard lets a list of any Comment subtype be passed without copying.
     */
    private final List<? extends Comment> comments;

    public DetailEvaAdapter(Context context, List<? extends Comment> comments) {
        mContext = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // The list is not checked for null, so callers must pass at least an empty list.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_eva, parent, false);
        }
        Comment comment = comments.get(position);
        // The default avatar covers both loading and failure, so a reviewer with no face image
        // still shows a picture.
        Glide.with(mContext).load(comment.getFaceimage()).error(R.drawable.default_avator)
                .placeholder(R.drawable.default_avator)
                .into((ImageView) convertView.findViewById(R.id.iv_face));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.getCreatetime());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
        return convertView;
    }
}
