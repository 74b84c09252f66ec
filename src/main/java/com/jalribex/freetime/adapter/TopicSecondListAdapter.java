/*
 * Shows the posts of one topic as rows of lv_topic_list_item and handles a per-row menu for
 * reporting or deleting a post. getView fills each row, treating row 0 as the topic's opening
 * post, and wires the avatar to OtherIndexActivity and the down arrow to createAvatorDialog. That
 * menu offers delete when the post's userId matches the stored MEMBER_ID and report otherwise.
 * MyListener routes the button taps to Jubao or DelTopic, which both POST to URL.FOUND through the
 * application's Volley queue. A successful delete is reported through OnTopicDelListener, which
 * the owner registers with setOnTopicDelListener.
 */
package com.jalribex.freetime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.entity.Topic;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.ui.LoginActivity;
import com.jalribex.freetime.ui.OtherIndexActivity;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSecondListAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Holder of the row currently being bound; getView reassigns it on each call, so it only
	 * refers to the right row during that call.
	 */
	Holder mHolder = null;

	private ArrayList<Topic> FoundList;
	private Button btn_cancle;
	private Button btn_jubao;
	private Button btn_del;
	/**
	 * Created on the first menu request and then reused; each opening adds a newly inflated menu
	 * view, and the response handlers dismiss it.
	 */
	private MyDialog dialog;
	/**
	 * Called without a null check after a successful delete, so it must be set before any delete
	 * request can complete.
	 */
	private OnTopicDelListener onTopicDelListener;

	public TopicSecondListAdapter(Activity context,
			ArrayList<Topic> FoundList) {
		 mContext = context;
		 this.FoundList = FoundList;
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
	public View getView(final int position, View conView, ViewGroup parent) {
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_topic_list_item, null);
			mHolder = new Holder();
			mHolder.iv_avator = (ImageView) conView
					.findViewById(R.id.iv_avator);
			mHolder.iv_image = (ImageView) conView
					.findViewById(R.id.iv_image);

			mHolder.tv_name = (TextView) conView
					.findViewById(R.id.tv_name);
			mHolder.tv_time = (TextView) conView
					.findViewById(R.id.tv_time);

			mHolder.tv_content = (TextView) conView
					.findViewById(R.id.tv_content);

			mHolder.iv_down = (ImageView) conView
					.findViewById(R.id.iv_down);

			mHolder.tv_view = (TextView) conView.findViewById(R.id.tv_view);

			mHolder.tv_support = (TextView) conView
					.findViewById(R.id.tv_support);
			
			mHolder.tv_title = (TextView) conView
					.findViewById(R.id.tv_title);
			


		

			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		mHolder.tv_time.setText(FoundList.get(position).getCreateTime());
		mHolder.tv_content.setText(FoundList.get(position).getContent());
		mHolder.tv_title.setText(FoundList.get(position).getTitle());
		mHolder.tv_view.setText(" " + FoundList.get(position).getLookNum());
		mHolder.tv_support.setText(" " + FoundList
				.get(position).getPraiseNum());
		
		// Row 0 is the topic's opening post: its author name gets the "(论坛主)" suffix, and a
		// successful delete of it calls OnTopicDeled instead of OnTopicItemDeled.
		if(position==0){

			mHolder.tv_name.setText(FoundList.get(position).getNickName()+"(论坛主)");
		}else{
			mHolder.tv_name.setText(FoundList.get(position).getNickName());

		}
		ViewGroup.LayoutParams para=mHolder.iv_image.getLayoutParams();
		para.height=WindowUtil.getWindowWidth(mContext);
		mHolder.iv_image.setLayoutParams(para);
		Glide.with(mContext).load(FoundList.get(position).getIcon()).into(mHolder.iv_image);
		Glide.with(mContext).load(FoundList.get(position).getFaceImage())
		  .placeholder(R.drawable.default_avator).error(R.drawable.default_avator).into(mHolder.iv_avator);

		 // Listeners are reattached on every bind and capture the final position, so taps act on
		 // the row currently shown.
		 mHolder.iv_avator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, OtherIndexActivity.class);
				i.putExtra("userId", FoundList.get(position).getUserId());
				mContext.startActivity(i);
				
			}
		});

		mHolder.iv_down.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				// Passes the post's author and homeId, so the menu can choose between delete and
				// report and the request knows which post to act on.
				createAvatorDialog(FoundList.get(position).getUserId(),
						FoundList.get(position).getHomeId(), position);

			}
		});




		return conView;
	}

 
	/**
	 * Each call inflates a new popwindow_down_menu view, shows it at the bottom of the screen with
	 * the popup animation, and rebinds the three button fields to that view.
	 */
	public void createAvatorDialog(String userId, final String homeId,
			 int position) {
		if (dialog == null) {
			dialog = new MyDialog(mContext);
		}
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_down_menu, null, false);
		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM)
				.setDialogSize(-1, -2)
				.setDialogAnimationStyle(R.style.popupAnimation).show();

		btn_jubao = (Button) view.findViewById(R.id.btn_jubao);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
		btn_del = (Button) view.findViewById(R.id.btn_del);
		btn_del.setText("删除");

		// Only one of delete or report stays visible: the post's author sees delete, anyone else
		// sees report, and cancel is wired in both cases.
		if (userId.equals(CommonUtils
				.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
			btn_jubao.setVisibility(View.GONE);
			btn_del.setOnClickListener(new MyListener(homeId, position));

		} else {
			btn_del.setVisibility(View.GONE);
			btn_jubao.setOnClickListener(new MyListener(homeId, position));

		}
		btn_cancle.setOnClickListener(new MyListener(homeId, position));

	}

	
 /**
  * One listener class serves all three menu buttons and dispatches on the clicked view's id,
  * carrying the homeId and position of the post the menu was opened for.
  */
 private class  MyListener implements View.OnClickListener{
	 private  String homeId;
	 private int position;

	 public  MyListener(String homeId,int position) {
		 this.homeId=homeId;
		 this.position=position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jubao:

			// The menu closes before the login check, so a logged-out user reaches LoginActivity
			// with the menu already gone.
			dialog.dismiss();
			if (CommonUtils.isLogin()) {
				Jubao(homeId);
			} else {
				Intent i = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(i);
			}
			break;
        case  R.id.btn_cancle_1:
        	dialog.dismiss();
        	
        	break;
        	
        case  R.id.btn_del:
        	// Delete leaves the menu open; DelTopic's response handler dismisses it once the
        	// server answers.
        	if (CommonUtils.isLogin()) {
        		DelTopic(homeId,position);
			} else {
				Intent i = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(i);
			}
        	
        	break;
		}
	}
 }
	/**
	 * Shows a progress dialog, posts the report built by getParam, and on a JSON reply whose
	 * status is 200 shows a success toast; a body that is not JSON leaves obj null, so it ends
	 * after closing the dialogs without a toast.
	 */
	private void Jubao(final String homeId) {
		PromptUtil.createDialog(mContext).show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				URL.FOUND, new Response.Listener<String>() {

					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						try {
							obj = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
						if (obj != null && obj.optInt("status") == 200) {
							PromptUtil.showToast(mContext, "举报成功");

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(mContext, R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {

				return getParam(homeId);
			}
		};

		MyApplication.getmQueue().add(stringRequest);
	}


	
	  /**
	   * Posts act=topic_delete for homeId. Only a JSON reply with status 200 notifies the
	   * listener: OnTopicDeled for row 0 and OnTopicItemDeled(position) for any other row.
	   */
	  public  void  DelTopic(final String  homeId,final int  position){

		  PromptUtil.createDialog(mContext).show();
		  StringRequest stringRequest = new StringRequest(Request.Method.POST,
					URL.FOUND, new Response.Listener<String>() {

						private JSONObject obj;

						@Override
						public void onResponse(String response) {
							LogUtil.i(response.toString());
							PromptUtil.closeProgressDialog();
							try {
								obj = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
							
							if (obj == null || obj.optInt("status") != 200) {
								return;
							}
							if(position==0){  
								onTopicDelListener.OnTopicDeled();
							}else{
								onTopicDelListener.OnTopicItemDeled(position);
							}
							
							
						}
					}, new Response.ErrorListener() {

						// On a network failure only the progress dialog closes; the menu stays
						// shown and no listener is called.
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.showToast(mContext, R.string.Network_error);
							PromptUtil.closeProgressDialog();
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("homeId", homeId);
					params.put("act", "topic_delete");

					return params;
				}
			};

			MyApplication.getmQueue().add(stringRequest);
			  
		  
		  
		  
		  
	  }
	
	/**
	 * Report parameters: the stored MEMBER_ID as userId, the post's homeId sent as foundId, a
	 * fixed content value and act=item_report.
	 */
	private Map<String, String> getParam(String homeId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("foundId", homeId);
		param.put("content", "123");
		param.put("act", "item_report");
		return param;

	}
	
	public void setOnTopicDelListener(OnTopicDelListener onTopicDelListener){
		this.onTopicDelListener=onTopicDelListener;
	}
	
   public  interface  OnTopicDelListener{
	   public  void OnTopicDeled();
	   public void OnTopicItemDeled(int position);
   }
	class Holder {
		private ImageView iv_avator;
		private ImageView iv_image;
		private ImageView iv_down;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_support;
		private TextView tv_view;
		private TextView tv_title;

		
		

	}

}
