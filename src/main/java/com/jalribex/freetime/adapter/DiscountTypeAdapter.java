/*
 * Lists discount types by name and marks at most one row as selected by showing that row's image.
 * curPosition holds the selected index and starts at -1, so no row is marked at first.
 * setCurPosition stores a new index and refreshes the list, so every visible row re-checks its
 * mark. getView reuses recycled rows through a Holder kept in the view tag.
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
import com.jalribex.freetime.entity.DiscountType;

import java.util.ArrayList;

public class DiscountTypeAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<DiscountType> skills;

	private int curPosition =-1;
	

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
		notifyDataSetChanged();
	}

	public DiscountTypeAdapter(Context context, ArrayList<DiscountType> skills) {
		mContext = context;
		this.skills = skills;
	}

	@Override
	public int getCount() {
		// skills must not be null, since its size is read directly.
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
	public View getView(final int position, View conView, ViewGroup parent) {
		Holder mHolder = null;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(R.layout.lv_skill_item, null);
			mHolder = new Holder();
			mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
			mHolder.iv_image=(ImageView)conView.findViewById(R.id.iv_image);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		mHolder.tv_name.setText(skills.get(position).getName());
		if (curPosition ==position){
			mHolder.iv_image.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the image's layout space, so rows keep the same layout whether or
			// not they are selected.
			mHolder.iv_image.setVisibility(View.INVISIBLE);
		}
		return conView;
	}

	class Holder {
		TextView tv_name;
		ImageView iv_image ;
	}
}
