/*
 * Renders an appeal conversation with two row layouts. Items with user type 1 use the layout with
 * an image grid; every other type uses the layout with a role label. getItemViewType and
 * getViewTypeCount make the list recycle a row only into a position of the same type, which is
 * what keeps the tag cast in getView's else branch consistent with the holder class. A user type
 * of 2 is labelled "卖家" and shows the user's name; any other non-1 type is shown as "平台" with the
 * fixed name "平台小二".
 */
package com.jalribex.freetime.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Image;
import com.jalribex.freetime.entity.ShensuItem;

import java.util.ArrayList;

public class ShensuDetailAdapter extends BaseAdapter {
	/**
	 * These constants are the only values getItemViewType returns, and they have to stay inside
	 * 0..getViewTypeCount()-1.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	/**
	 * Must be non-null; getCount and every bind read it directly.
	 */
	private ArrayList<ShensuItem> reserves;
	private Activity mContext;
	LayoutInflater inflater;

	public ShensuDetailAdapter(Activity mContext, ArrayList<ShensuItem> reserves) {
		super();
		this.reserves = reserves;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return reserves.size();
	}

	@Override
	public Object getItem(int i) {
		return reserves.get(i);
	}

	/**
	 * @return only return i, that is same to ListView position. Method
	 *         ListView.getItemIdAtPosition(int) just return i.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		// Only the holder matching this row's type is assigned; the other one stays null for the
		// whole call.
		Holder1 holder1 = null;
		Holder2 holder2 = null;

		// getItemViewType(int position) should be call before all else in
		// getView(int position, View convertView, ViewGroup viewGroup)
		// getItemViewType(int position)返回值一定要从0开始, 否则convertView = inflater.inflate
		// 中会有问题
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1: {
				convertView = inflater.inflate(R.layout.lv_shensu_detail_right, null, false);
				holder1 = new Holder1();
				holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder1.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder1.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
				holder1.gv_images = (GridView) convertView.findViewById(R.id.gv_images);
				convertView.setTag(holder1);
				break;
			}
			case TYPE_2: {
				convertView = inflater.inflate(R.layout.lv_shensu_detail_left, null, false);
				holder2 = new Holder2();
				holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder2.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder2.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
				holder2.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
				convertView.setTag(holder2);
				break;
			}
			}
		} else {
			// The list only passes back views that were created for the same type, so the tag
			// holds the holder class expected here.
			switch (type) {
			case TYPE_1:
				holder1 = (Holder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (Holder2) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_1: {
			holder1.tv_name.setText(reserves.get(position).getUserName());
			holder1.tv_content.setText(reserves.get(position).getAppealContent());
			holder1.tv_time.setText(reserves.get(position).getAppealTime());
			Glide.with(mContext).load(reserves.get(position).getUserFaceImage()).placeholder(R.drawable.default_avator).error(R.drawable.default_avator)
					.into(holder1.iv_avator);

			// Each path string is wrapped in an Image, so 3 paths give a 3-cell nested grid, and a
			// fresh GridImageAdapter is attached on every bind.
			if (reserves.get(position).getImageList().size() > 0) {
				ArrayList<Image> itItem = new ArrayList<Image>();
				for (String imgPath : reserves.get(position).getImageList()) {
					Image itItemPath = new Image();
					itItemPath.setImage(imgPath);
					itItem.add(itItemPath);
				}
				holder1.gv_images.setAdapter(new GridImageAdapter(mContext, itItem));
			} else {
				// recycled rows must not keep the previous row's images
				holder1.gv_images.setAdapter(null);
			}
			break;
		}
		case TYPE_2: {
			holder2.tv_content.setText(reserves.get(position).getAppealContent());
			holder2.tv_time.setText(reserves.get(position).getAppealTime());
			Glide.with(mContext).load(reserves.get(position).getUserFaceImage()).placeholder(R.drawable.default_avator).error(R.drawable.default_avator)
					.into(holder2.iv_avator);
			// Type 1 never reaches this branch; type 2 shows the seller label and real name, while
			// a type such as 3 falls to the platform label and fixed name.
			if (reserves.get(position).getUserType() == 2) {
				holder2.tv_user_type.setText("卖家");
				holder2.tv_name.setText(reserves.get(position).getUserName());
			} else {
				holder2.tv_user_type.setText("平台");
				holder2.tv_name.setText("平台小二");
			}
			break;
		}
		}
		return convertView;
	}

	/**
	 * getItemViewType(int position) must return a number from 0 to
	 * getViewTypeCount - 1, since type is used as an index to find the
	 * convertView
	 */
	@Override
	public int getItemViewType(int position) {
		// 从每个节点中获取当前消息所属类型
		if (reserves.get(position).getUserType() == 1) {
			return TYPE_1;

		} else {
			return TYPE_2;
		}
	}

	/**
	 * return size must EQUAL type num
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	class Holder2 {
		TextView tv_name;
		TextView tv_content;
		ImageView iv_avator;
		TextView tv_time;
		TextView tv_user_type;
	}

	/**
	 * Unlike Holder2 it has no role label and adds the nested GridView used for the appeal's
	 * images.
	 */
	class Holder1 {
		TextView tv_name;
		TextView tv_content;
		ImageView iv_avator;
		TextView tv_time;
		GridView gv_images;
	}
}
