/*
 * Fills a grid of skill listings with a title, a sold-count line, a price, an image, a video badge
 * and, when setShowType(true) is used, a type label with a unit suffix and hunt counts. getView
 * reuses cells through a Holder kept in the view tag. setData replaces the list and refreshes the
 * grid; setShowType only stores the flag. The context-only constructor leaves the list unset, so
 * setData has to run before the grid asks for a count.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Skill;

import java.util.List;

public class HunterMainGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<Skill> callList;
	/**
	 * Reassigned on every getView call to the skill being bound.
	 */
	private Skill skill;
	/**
	 * Defaults to false, in which case the unit suffix is hidden and the switch on skill type is
	 * skipped.
	 */
	private boolean isShowType;


	public HunterMainGridAdapter(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Does not refresh the grid; the flag applies the next time cells are bound.
	 */
	public void setShowType(boolean isShowType) {
		this.isShowType = isShowType;
	}

	public HunterMainGridAdapter(Context context, List<Skill> callList) {
		super();
		mContext = context;
		this.callList = callList;
	}
	public void setData(List<Skill> callList) {
		this.callList = callList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Requires a non-null list; see the constructors and setData.
		return callList.size();
	}

	@Override
	public Object getItem(int position) {
		return callList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by all getView calls and reassigned at the start of each one, so it only refers to
	 * the cell currently being bound.
	 */
	Holder mHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_hunter_item, null);
			mHolder = new Holder();
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			mHolder.iv_vedio = (ImageView) convertView.findViewById(R.id.iv_vedio);
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			mHolder.hunterCountView = (TextView) convertView.findViewById(R.id.hunterCountView);
			mHolder.tv_hunter_price = (TextView) convertView.findViewById(R.id.tv_hunter_price);
			mHolder.tv_danwei2 = (TextView) convertView.findViewById(R.id.tv_danwei2);
			mHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			// Storing the holder in the tag avoids repeating the findViewById lookups when the
			// cell is recycled.
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		
		
		skill = callList.get(position);
		mHolder.tv_title.setText(skill.getTitle());
		// An empty or "0" sale amount clears the line; "12" would show "已被猎12件".
		if(TextUtils.isEmpty(skill.getSaleAmount())||"0".equals(skill.getSaleAmount())){
			mHolder.tv_content.setText("");
		}else{
			mHolder.tv_content.setText("已被猎"+skill.getSaleAmount()+"件");
		}

		mHolder.tv_hunter_price.setText("￥"+skill.getPrice());
		
		if(isShowType){
			mHolder.tv_type.setVisibility(View.VISIBLE);
			// Only type 5 sets the unit suffix and may show the hunt counts. Types 1 to 4 hide the
			// count view. Other values only clear the unit suffix.
			mHolder.tv_danwei2.setText("");
			switch (skill.getSkillType()) {
			case 1:
				mHolder.tv_type.setText("技能");
				mHolder.hunterCountView.setVisibility(View.GONE);
				break;
			case 2:
				mHolder.tv_type.setText("服务");
				mHolder.hunterCountView.setVisibility(View.GONE);
				break;
			case 3:
				mHolder.tv_type.setText("出售");
				mHolder.hunterCountView.setVisibility(View.GONE);
				break;
			case 4:
				mHolder.tv_type.setText("代销");
				mHolder.hunterCountView.setVisibility(View.GONE);
				break;
			case 5:
				mHolder.tv_type.setText("猎物");
				mHolder.tv_danwei2.setText("/"+skill.getUnit());
				// Example: 3 hunts opened and 7 participants give the two-line text "已有3人开启猎场" /
				// "已有7人正在参与打猎"; a count of 0 hides the view.
				int count=skill.getJoinNum();
				int userCount=skill.getJoinUserNum();
				if(count>0){
					mHolder.hunterCountView.setVisibility(View.VISIBLE);
					mHolder.hunterCountView.setText("已有"+count+"人开启猎场\n已有"+userCount+"人正在参与打猎");		
				}else{
					mHolder.hunterCountView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}else{
			mHolder.tv_danwei2.setVisibility(View.GONE);
		}
	
		
		// The same drawable is used as placeholder while loading and on a failed load.
		Glide.with(mContext).load(skill.getSkillImage()).placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(mHolder.iv_image);
		// Media type 2 shows the video badge; other types use INVISIBLE, which keeps the badge's
		// space in the layout.
		if(skill.getMediaType()==2){
			mHolder.iv_vedio.setVisibility(View.VISIBLE);
		}else{
			mHolder.iv_vedio.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * All fields are looked up once when the cell is inflated and reused on later binds.
	 */
	class Holder {
		private TextView tv_title;
		private TextView tv_content;
		private ImageView iv_image;
		private ImageView iv_vedio;
		private TextView hunterCountView;
		private TextView tv_hunter_price;
		private TextView tv_danwei2;
		private TextView tv_type;
	}
}
