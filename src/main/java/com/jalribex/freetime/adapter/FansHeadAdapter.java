/*
 * Shows one avatar image per Praise entry, loading each entry's face image with Glide. getView
 * inflates a row only when no recycled view is passed in, and keeps the row's ImageView in a
 * Holder stored as the view's tag. Recycled rows reuse that Holder instead of looking the view up
 * again.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Praise;

import java.util.ArrayList;

public class FansHeadAdapter extends BaseAdapter {
	private ArrayList<Praise> praise_list;
	private Context mContext;
	public FansHeadAdapter(Context context, ArrayList<Praise> praise_list) {
		mContext = context;
		this.praise_list = praise_list;
	}

	@Override
	public int getCount() {
		// praise_list must not be null, since its size is read directly.
		return praise_list.size();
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
			conView = LayoutInflater.from(mContext).inflate(R.layout.lv_support_image, null);
			mHolder = new Holder();
			mHolder.head = (ImageView) conView.findViewById(R.id.head);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}

		// default_avator is shown while loading and again if the load fails, replacing any image
		// left from the row's previous position.
		Glide.with(mContext)
				.load(praise_list.get(position).getFaceimage())
				.placeholder(R.drawable.default_avator)
				.error(R.drawable.default_avator)
				.into(mHolder.head);
		return conView;
	}

	class Holder {
		 ImageView head;
	}
}
