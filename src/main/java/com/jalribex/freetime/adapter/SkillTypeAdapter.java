/*
 * Fills grid cells from gv_skill_item with each Type entry's name and its icon, loaded by Glide.
 * The adapter holds the caller's list by reference and reads it on every getView.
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
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Type;

import java.util.ArrayList;

/**
 * 描述：技能类型适配器 gridview
 */
public class SkillTypeAdapter extends BaseAdapter {
    private Context mContext;
    private int curPosition=0;
    private ArrayList<Type> skills;
    private int textCol;

    public SkillTypeAdapter(Context context, ArrayList<Type> arrayList, int textCol) {
        this.mContext = context;
        this.skills=	arrayList;
        this.textCol=textCol;
    }

    public void setCurPosition(int pos){
        // Calling this redraws every visible cell through notifyDataSetChanged.
        curPosition=pos;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The count comes straight from the list passed to the constructor.
        return skills.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup arg2) {
        Holder mHolder;
        // Inflates and looks up views only for a new cell; a recycled cell reuses the Holder
        // stored in its tag.
        if (conView == null) {
            conView = LayoutInflater.from(mContext)
                    .inflate(R.layout.gv_skill_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView
                    .findViewById(R.id.tv_name);
            mHolder.iv_image = (ImageView) conView
                    .findViewById(R.id.iv_image);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        mHolder.tv_name.setText(skills.get(position).getName());
        // Set on every bind so a recycled cell always shows its image view.
        mHolder.iv_image.setVisibility(View.VISIBLE);

        // Uses the same drawable as placeholder and error image, so a failed load looks like one
        // still in progress.
        Glide.with(mContext).load(skills.get(position).getIcon())
                .placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160).into(mHolder.iv_image);
        return conView;
    }

    class Holder {
        TextView tv_name;
        ImageView iv_image;
    }
}
