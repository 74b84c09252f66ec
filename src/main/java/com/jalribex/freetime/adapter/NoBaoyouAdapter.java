/*
 * Lists provinces, each row showing a name and a checkbox image that reflects the model's
 * isChoosed flag. The text colour comes from the colour resource id passed to the constructor and
 * is applied on every bind. getView reuses rows through a Holder kept in the view tag.
 * setCurPosition stores a position and refreshes the list.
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
import com.jalribex.freetime.entity.ProvinceModel;

import java.util.ArrayList;

public class NoBaoyouAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<ProvinceModel> skills;
	private int curPosition = -1;
	/**
	 * A colour resource id, not a colour value; it is resolved through getColor in getView.
	 */
	private int textCol;
	
	
	
	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
		notifyDataSetChanged();
	}
	
	public NoBaoyouAdapter(Context context,ArrayList<ProvinceModel> skills,int textCol) {
		super();
		mContext = context;
		this.skills=skills;
		this.textCol=textCol;
	}

	@Override
	public int getCount() {
		// Requires the list given to the constructor to be non-null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder=null;
		if(convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.lv_nobaoyou_item, null);
			mHolder=new Holder();
			mHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			mHolder.cb_baoyou=(ImageView) convertView.findViewById(R.id.cb_baoyou);
			convertView.setTag(mHolder);
		}else {
			mHolder=(Holder) convertView.getTag();
		}
		mHolder.tv_name.setTextColor(mContext.getResources().getColor(textCol));
		mHolder.tv_name.setText(skills.get(position).getName());
		// The background is set in both branches so that a recycled row never keeps the previous
		// row's checked state.
		if(skills.get(position).isChoosed()){
			mHolder.cb_baoyou.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cb_address_select));
		}else{
			mHolder.cb_baoyou.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cb_address_inselect));
		}
		return convertView;
	}
	
	class Holder{
		TextView tv_name;
		ImageView cb_baoyou;
	}

}
