/*
 * Binds Topic records to rows of the lv_topic_item layout, reusing recycled rows through a Holder
 * kept as the view tag. Each bind fills title and nickname, an optional status label, an optional
 * reason block and an image loaded with Glide. The showState flag chosen at construction decides
 * for every row whether the status label appears.
 */
package com.jalribex.freetime.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Topic;
import com.jalribex.freetime.utils.WindowUtil;

import java.util.ArrayList;

public class TopicListAdapter  extends BaseAdapter{
	private Context mContext;

	private ArrayList<Topic> FoundList;
	/**
	 * When false, tv_state is hidden on every row and getStatus is never read.
	 */
	private boolean  showState;
	
	
	public TopicListAdapter(Context context, ArrayList<Topic> FoundList,boolean showState) {
		 mContext = context;
		 this.FoundList = FoundList;
		 this.showState=showState;
	}
	@Override
	public int getCount() {
		return FoundList.size();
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
	public View getView(int position, View conView, ViewGroup parent) {
		Holder mHolder = null;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_topic_item, null);
			mHolder = new Holder();
			mHolder.tv_title = (TextView) conView
					.findViewById(R.id.tv_title);
			 mHolder.tv_state=(TextView) conView.findViewById(R.id.tv_state);
			 mHolder.tv_name=(TextView) conView.findViewById(R.id.tv_name);
			 mHolder.tv_reason=(TextView) conView.findViewById(R.id.tv_reason);
			 mHolder.ll_reason=(LinearLayout) conView.findViewById(R.id.ll_reason);
			 mHolder.iv_image=(ImageView) conView.findViewById(R.id.iv_image);

			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		if(showState){
			 mHolder.tv_state.setVisibility(View.VISIBLE);
			 // Status 1 and 2 each get their own label; any other value, for example 0 or 3, falls
			 // through to the third label.
			 if(FoundList.get(position).getStatus()==1){
				 mHolder.tv_state.setText("审核通过");
			 }else  if(FoundList.get(position).getStatus()==2){
				 mHolder.tv_state.setText("审核中");
			 }else {
				 mHolder.tv_state.setText("未通过");
			 }
		   }else{
			   mHolder.tv_state.setVisibility(View.GONE);
		   }
		mHolder.tv_title.setText(FoundList.get(position).getTitle());
		
		mHolder.tv_name.setText(FoundList.get(position).getNickName());
		
		// The reason block is hidden when the reason is null or empty; otherwise its text is
		// trimmed, so a reason made only of spaces still shows the block with blank text.
		if(!TextUtils.isEmpty(FoundList.get(position).getReason())){
			mHolder.ll_reason.setVisibility(View.VISIBLE);
			mHolder.tv_reason.setText(FoundList.get(position).getReason().trim());
		}else{
			mHolder.ll_reason.setVisibility(View.GONE);
		}
		
		
		
	
		// The height comes from WindowUtil.getWindowWidth, so each image slot gets that fixed
		// height whatever the size of the loaded picture.
		ViewGroup.LayoutParams para=mHolder.iv_image.getLayoutParams();
		para.height=WindowUtil.getWindowWidth(mContext);
		mHolder.iv_image.setLayoutParams(para);

		// The same drawable serves as placeholder while loading and as fallback when the load
		// fails; Glide also drops any earlier load into this recycled ImageView, so a late image
		// from a previous row does not land here.
		Glide.with(mContext).load(FoundList.get(position).getIcon())
				.placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).into(mHolder.iv_image);


		return conView;
	}

	class Holder {
		private ImageView iv_image;
		 private TextView tv_title;
	     private TextView  tv_state;
	     private  TextView tv_name;
	     private TextView tv_reason;
	      private LinearLayout ll_reason;
	}

}
