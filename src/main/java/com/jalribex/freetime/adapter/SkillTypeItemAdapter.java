/*
 * Lists WorkItem names in rows of lv_skill_item and highlights at most one row, the one at
 * curPosition. That row gets the text_main_pre_text background with white text; all others get a
 * transparent background with black text. setCurPosition moves the highlight and redraws the
 * visible rows.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.WorkItem;

import java.util.List;

/**
 * 描述：模板类型列表
 */
public class SkillTypeItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until setCurPosition is
     * called.
     */
    private int curPosition=-1;
    private List<WorkItem> skills;

    public SkillTypeItemAdapter(Context context, List<WorkItem> workItemList) {
        this.mContext = context;
        this.skills=	workItemList;
    }

    public void setCurPosition(int pos){
        // Any value outside the list range also leaves every row unhighlighted.
        curPosition=pos;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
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
        // Rows are inflated once and then recycled with their Holder from the tag.
        if (conView == null) {
            conView = LayoutInflater.from(mContext)
                    .inflate(R.layout.lv_skill_item, null);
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

		// Both branches set the background and the text color, so a recycled row never keeps a
		// highlight from the row it showed before. For example, after setCurPosition(2), only row
		// 2 is white on the highlight color.
		if (curPosition ==position) {
            conView.setBackgroundResource(R.color.text_main_pre_text);
            mHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
            conView.setBackgroundResource(R.color.trans);
            mHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
		}
        return conView;
    }

    class Holder {
        TextView tv_name;
        ImageView iv_image;
    }
}
