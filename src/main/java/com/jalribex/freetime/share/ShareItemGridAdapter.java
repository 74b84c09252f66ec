/*
 * Feeds a grid of share targets from two parallel arrays, an icon resource and a label per cell,
 * both read by position. getView inflates one of two layouts chosen by flag, keeps the icon and
 * label views in a Holder stored as the view's tag, and rebinds recycled cells through that tag
 * without looking the views up again.
 */
package com.jalribex.freetime.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalribex.freetime.R;

public class ShareItemGridAdapter extends BaseAdapter {
	private int[] images;
	private String[] names;
	private Context mContext;
	/**
	 * Chooses the cell layout when a cell is first inflated: 0 for share_item, 1 for
	 * gv_find_share; SharePopupWindow passes 1.
	 */
	private int flag;
	
	public ShareItemGridAdapter(Context context, int[] images, String[] names,int flag){
		this.mContext = context;
		this.images = images;
		this.names = names;
		this.flag = flag;

	}
	@Override
	public int getCount() {
		// The grid size comes from images alone, so names needs at least as many entries or
		// binding a later cell would index past its end.
		return images.length;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			Holder holder;
			// Both layouts must hold the same two view ids, since the same lookups run for either.
			switch (flag) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.share_item, null);
				holder = new Holder();
				holder.iv_share_item = (ImageView) convertView.findViewById(R.id.iv_share_item);
				holder.tv_share_item =  (TextView) convertView.findViewById(R.id.tv_share_item);
				holder.iv_share_item.setBackgroundResource(images[position]);
				holder.tv_share_item.setText(names[position]);
				convertView.setTag(holder);
				break;

			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gv_find_share, null);
				holder = new Holder();
				holder.iv_share_item = (ImageView) convertView.findViewById(R.id.iv_share_item);
				holder.tv_share_item =  (TextView) convertView.findViewById(R.id.tv_share_item);
				holder.iv_share_item.setBackgroundResource(images[position]);
				holder.tv_share_item.setText(names[position]);
				convertView.setTag(holder);
				break;
			}
		} else {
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
