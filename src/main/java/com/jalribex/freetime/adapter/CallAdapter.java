/*
 * Both constructors store their list under one List<?>. At bind time getView checks which Skill
 * class the element is and copies its image, title, content, city, nickname and price into locals.
 * One shared binding then fills the row.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of listings (cover, title, text, price, city and owner) for the favourites and the call
 * records. The two screens hold the two Skill beans, so the list is kept as given and each row
 * is read from whichever bean it holds.
 */
public class CallAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * A wildcard list, so either bean list can be held; getItem returns the element exactly as
     * stored.
     */
    private final List<?> skills;

    /** My favourites. */
    public CallAdapter(Context context, ArrayList<com.jalribex.freetime.entity.Skill> skills) {
        mContext = context;
        this.skills = skills;
    }

    /** The call records. */
    public CallAdapter(Context context, List<com.fenmedex.network.entity.Skill> skills) {
        mContext = context;
        this.skills = skills;
    }

    @Override
    public int getCount() {
        return skills.size();
    }

    @Override
    public Object getItem(int position) {
        return skills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_skill, parent, false);
        }
        Object item = skills.get(position);
        String image, title, content, city, nickname;
        double price;
        // Any element that is not the first Skill class is cast to the second, so the list must
        // hold only these two types.
        if (item instanceof com.jalribex.freetime.entity.Skill) {
            com.jalribex.freetime.entity.Skill s = (com.jalribex.freetime.entity.Skill) item;
            image = s.skillImage;
            title = s.title;
            content = s.content;
            city = s.city;
            nickname = s.nickname;
            price = s.price;
        } else {
            com.fenmedex.network.entity.Skill s = (com.fenmedex.network.entity.Skill) item;
            image = s.skillImage;
            title = s.title;
            content = s.content;
            city = s.city;
            nickname = s.nickname;
            price = s.price;
        }
        // The same drawable serves as placeholder while loading and as the picture when loading
        // fails.
        Glide.with(mContext).load(image).error(R.drawable.img_load_160x160)
                .placeholder(R.drawable.img_load_160x160)
                .into((ImageView) convertView.findViewById(R.id.iv_image));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(content);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + price);
        ((TextView) convertView.findViewById(R.id.tv_location)).setText(city);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(nickname);
        return convertView;
    }
}
