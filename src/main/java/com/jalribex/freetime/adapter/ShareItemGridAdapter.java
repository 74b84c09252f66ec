/*
 * Fills a grid of share targets: the icon and label for a cell come from the images and names
 * arrays at the same index. The flag chosen at construction picks between two cell layouts. The
 * cell count is the length of the images array, so names must be at least as long. New cells are
 * filled inside the switch, and recycled cells are refilled in the else branch.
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

public class ShareItemGridAdapter extends BaseAdapter {
	private Context mContext;
	private int images[];
	private int flag;// 0表示分享列表中的图标, 1表示发现分享中的图标
	private String names[];

	public ShareItemGridAdapter(Context context, int[] images, String[] names, int flag) {
		super();
		mContext = context;
		this.images = images;
		this.names = names;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Both layouts expose the same two view ids, so one Holder type serves either of them.
			switch (flag) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_share_item, null);
				Holder mHolder = new Holder();
				mHolder.iv_share_item = (ImageView) convertView.findViewById(R.id.iv_share_item);
				mHolder.tv_share_item = (TextView) convertView.findViewById(R.id.tv_share_item);
				mHolder.iv_share_item.setBackgroundResource(images[position]);
				mHolder.tv_share_item.setText(names[position]);
				convertView.setTag(mHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_find_share, null);
				Holder mHolder2 = new Holder();
				mHolder2.iv_share_item = (ImageView) convertView.findViewById(R.id.iv_share_item);
				mHolder2.tv_share_item = (TextView) convertView.findViewById(R.id.tv_share_item);
				mHolder2.iv_share_item.setBackgroundResource(images[position]);
				mHolder2.tv_share_item.setText(names[position]);
				convertView.setTag(mHolder2);
				break;
			default:
				break;
			}

		} else {
			// Refills a recycled cell, because it may have shown a different index before.
			Holder holder = (Holder) convertView.getTag();
			holder.iv_share_item.setBackgroundResource(images[position]);
			holder.tv_share_item.setText(names[position]);
		}
		return convertView;
	}

	class Holder {
		ImageView iv_share_item;
		TextView tv_share_item;
	}
}
