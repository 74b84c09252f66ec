/*
 * Binds Comment records to rows of the lv_topic_replay layout, showing author name, time, avatar,
 * text and any attached images in a nested GridView. getView reuses recycled rows through a Holder
 * kept in the view tag, and each row's avatar opens OtherIndexActivity for that comment's userId.
 * The Activity passed in serves both as the inflater context and as the launcher for that
 * activity.
 */
package com.jalribex.freetime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.entity.Comment;
import com.jalribex.freetime.ui.OtherIndexActivity;

import java.util.ArrayList;

public class TopicReplayAdapter extends BaseAdapter{
	private Activity mContext;
	private ArrayList<Comment>  comment_list;
	private Comment comment;

	public TopicReplayAdapter(Activity context,	
		     ArrayList<Comment> comment_list) {
		 mContext = context;
		 this.comment_list=comment_list;
	}

	@Override
	public int getCount() {

		return comment_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than a Comment; rows are read only by position inside getView.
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
					R.layout.lv_topic_replay, null);
			mHolder = new Holder();
			mHolder.tv_name = (TextView) conView
					.findViewById(R.id.tv_name);
			mHolder.tv_content=(TextView) conView.findViewById(R.id.tv_content);
			mHolder.tv_time=(TextView) conView.findViewById(R.id.tv_time);
			mHolder.iv_avator=(ImageView) conView.findViewById(R.id.iv_avator);
			mHolder.gv_image=(GridView) conView.findViewById(R.id.gv_image);

			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		comment=comment_list.get(position);
		mHolder.tv_name.setText(comment.getNickname());
		mHolder.tv_time.setText(comment.getCreatetime());
		// Rows with images get a fresh GridImageAdapter on each bind; rows without images hide the
		// grid, so a recycled row does not keep showing another comment's pictures.
		if(comment.getCommentimage().size()>0){
			mHolder.gv_image.setAdapter(new GridImageAdapter(mContext, comment.getCommentimage()));
			mHolder.gv_image.setVisibility(View.VISIBLE);
		}else{
			mHolder.gv_image.setVisibility(View.GONE);
		}

		
		// Type 2 is shown as a reply: author A answering B with the text hi becomes "A 回复 B: hi";
		// any other type shows the content alone.
		if (comment.getType() == 2) {
			mHolder.tv_content.setText(comment.getNickname() + " 回复 "
					+ comment.getToNickName() + ": " + comment.getContent());
		} else {
			mHolder.tv_content.setText(comment.getContent());
		}
		
		 
		 Glide.with(mContext).load(comment.getFaceimage()).placeholder(R.drawable.default_avator)
		  .error(R.drawable.default_avator).into(mHolder.iv_avator);
		 // capture this row's comment; the field holds whichever row was bound last
		 final Comment rowComment = comment;
		 // A new listener replaces the previous one on each bind, so a recycled avatar opens the
		 // profile for the row it now shows.
		 mHolder.iv_avator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mContext,OtherIndexActivity.class);
				i.putExtra("userId", rowComment.getUserId());
				mContext.startActivity(i);
				
			}
		});

		return conView;
	}
	
	
	class Holder {
		private TextView tv_name;
	    private TextView tv_content;
	     private TextView tv_time;
	     private GridView gv_image;
	   
        private ImageView iv_avator;
	}

}
