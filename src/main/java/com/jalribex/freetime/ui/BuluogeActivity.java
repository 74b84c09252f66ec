/*
 * Shows one user's profile header above a paged, expandable list of that user's posts, where each
 * post is a group holding its comments and praise list. The viewer can comment, reply, delete
 * their own comments or posts, praise, report, and change the header background on their own
 * profile. Each network call is queued on the shared Volley queue from MyApplication. A status of
 * 200 changes the shared `data` list in place and then calls notifyDataSetChanged on the adapter.
 * The adapter callbacks set currentBlockIndex, currentCommentIndex and replyType, and the later
 * request bodies and response handlers read those fields, so they must still point at the same
 * post when the server answers. A background change runs through a chain of steps: pick, crop,
 * decode, upload, then save the object key with UpdateBg.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.BlockEntity;
import com.fenmedex.network.entity.Comment;
import com.fenmedex.network.entity.ImageUploadResModel;
import com.fenmedex.network.entity.Praise;
import com.fenmedex.network.entity.UserInfo;
import com.fenmedex.network.request.message.DoveGroupReportRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PermissionUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.RefreshSetting;
import com.fenmedex.utils.util.UploadTask;
import com.fenmedex.utils.util.WindowUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.uitl.TFileUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlockExpandableAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.events.NewFindEvent;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.face.SelectFaceHelper;
import com.jalribex.freetime.getphoto.CropRectImageActivity;
import com.jalribex.freetime.interfaces.SoftKeyBoardListener;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.utils.RequestUtil;
import com.jalribex.freetime.utils.UiOps;
import com.jalribex.freetime.utils.UserUtils;
import com.jalribex.freetime.view.dialog.CallbackDialog;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views registered with `this` as their click listener are handled by id in the widgetClick switch
 * below.
 */
public class BuluogeActivity extends BaseActivity {
	private View HeadView;
	private TextView line1,line2,textView1,textView2,tv_nickname,tv_times,tv_focus,tv_fans,tv_area,tv_age,tv_unread;
	private LinearLayout ll_male,llReply,llUnread;
	private ImageView iv_user_bg,iv_head,iv_male,iv_publish,mFaceBtn,ivPortrait;
	private Intent i;
	/**
	 * Selected header tab, 0 or 1, written only by setTextTitleSelectedColor.
	 */
	private int currIndex = 0;
	int mScreenWidth = 0;
	/**
	 * userId is the profile owner taken from the intent and compared with the stored MEMBER_ID to
	 * allow owner-only actions. toldId is the target of the pending comment or reply and is passed
	 * to CheckIsblack before sending.
	 */
	private String userId,toldId;
	private ExpandableListView lv_list;
	private UserInfo user;
	/**
	 * Zero-based page sent to the server. A refresh resets it to 0 and a load-more adds 1; a
	 * failed load-more in getMyfocus subtracts 1 again.
	 */
	private int page=0;
	/**
	 * A response with fewer items than this is treated as the last page and turns load-more off.
	 */
	private static final int pageSize=10;
	/**
	 * Backing list shared with the adapter; group positions and currentBlockIndex index into it.
	 */
	private ArrayList<BlockEntity>data=new ArrayList<>();
	MaterialRefreshLayout materialRefreshLayout;
	/**
	 * Set before getDate. When true, the response replaces the list and ends the pull refresh;
	 * when false, it appends and ends load-more. isMyRefresh plays the same role for getMyfocus.
	 */
	private boolean isAllRefresh;
	private boolean isVisbilityFace;
	private boolean isMyRefresh;
	/**
	 * replyType is 1 for a comment on a post (currentBlockIndex only) and 2 for a reply to the
	 * comment at currentCommentIndex in that post.
	 */
	private int currentBlockIndex,currentCommentIndex,replyType;
	private EditText et_replay;
	private MyAlertDialog alertDialog,deleteTopicDialog;
	private View addFaceToolView;
	private ImageUploadResModel imageUploadResModel;
	/**
	 * Unread reply count read from the "replay_num_b" preference to fill the new-message banner.
	 */
	int replayNum;
	//点击图片时的Dialog
	private MyDialog dialog;

	@Override
	public void initWidget() {
		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_buluoge);
		findViewById(R.id.iv_finish).setOnClickListener(this);
		// Must be set before initView, which compares it with the logged-in member id.
		userId = getIntent().getStringExtra("userId");
		mScreenWidth = WindowUtil.getWindowWidth(this);
		initView();
		getUserInfo();
		// Gives initial focus to the header image so the reply field does not hold focus when the
		// screen opens.
		iv_user_bg.setFocusable(true);iv_user_bg.setFocusableInTouchMode(true);iv_user_bg.requestFocus();
		// This progress dialog is closed by either response handler of the first getMyfocus call.
		PromptUtil.createDialog(this).show();
		// Loads page 0. isMyRefresh is still false, so the response appends to the empty list and
		// ends load-more.
		getMyfocus();
		onKeyBoardListener();
	}
	BlockExpandableAdapter adapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is built in initView, so it exists whenever initWidget has run; any playing
		// audio or video is stopped when the screen is closed.
		adapter.stopPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.stopPlayer();
	}

	private void onKeyBoardListener(){
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				Log.e("软键盘","键盘显示 高度"+height);
				// The bar is repositioned only while isReply is true. keyBoardHide always hides
				// the bar and clears the flag.
				if(isReply){
					llReply.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(llReply.getLayoutParams());
					// Places the bar just above the keyboard. For example, with a screen height of
					// 1920, a keyboard of 800 and a bar of 120, the margin is 1000.
					params.topMargin = UiOps.getScreenHeight(BuluogeActivity.this) - height - llReply.getHeight();
					llReply.requestLayout();
				}
			}

			@Override
			public void keyBoardHide(int height) {
				Log.e("软键盘","键盘隐藏 高度"+height);
				llReply.setVisibility(View.GONE);
				isReply = false;

			}
		});
	}
	private void initView() {
		// The header is inflated on its own and added to the list as a header view, so it scrolls
		// with the posts.
		HeadView = View.inflate(this, R.layout.layout_buluoge_header, null);
		HeadView.findViewById(R.id.iv_buluoge_back).setOnClickListener(this);
		HeadView.findViewById(R.id.iv_chat).setOnClickListener(this);
		//用户背景图片
		iv_user_bg = (ImageView) HeadView.findViewById(R.id.iv_user_bg);
		tv_nickname = (TextView) HeadView.findViewById(R.id.tv_nickname);
		tv_times = (TextView) HeadView.findViewById(R.id.tv_times);
		//用户头像
		iv_head = (ImageView) HeadView.findViewById(R.id.iv_user_portrait);
		iv_head.setOnClickListener(this);
		tv_focus = (TextView)HeadView.findViewById(R.id.tv_focus);
		tv_fans = (TextView)HeadView.findViewById(R.id.tv_fans);
		tv_unread = (TextView)HeadView.findViewById(R.id.tv_unread);
		llUnread=(LinearLayout) HeadView.findViewById(R.id.ll_new_msg);
		ivPortrait=(ImageView)HeadView.findViewById(R.id.iv_portrait);
		ll_male = (LinearLayout) HeadView.findViewById(R.id.ll_male);
		iv_user_bg.setOnClickListener(this);
		llUnread.setOnClickListener(this);
		line1 = (TextView) HeadView.findViewById(R.id.line1);
		line2 = (TextView) HeadView.findViewById(R.id.line2);
		textView1 = (TextView) HeadView.findViewById(R.id.text1);
		textView2 = (TextView) HeadView.findViewById(R.id.text2);
		tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
		iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		// Looked up in the activity layout, not in the header.
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_area.setOnClickListener(this);
		//评论
		lv_list = (ExpandableListView) findViewById(R.id.lv_list);
		// Added before setAdapter so the header is part of the list from the start.
		lv_list.addHeaderView(HeadView);
		adapter=new BlockExpandableAdapter(BuluogeActivity.this,data);
		lv_list.setAdapter(adapter);
		// Every callback receives a group index into `data`, and onReply also receives a comment
		// index within that post.
		adapter.setOnCommentClickListener(new BlockExpandableAdapter.OnCommentClickListener() {
			@Override
			public void onComment(int index) {
				if (!UserUtils.isLogin()) {
					UserUtils.gotoLoginActivity(BuluogeActivity.this);
					return;
				}
				BlockEntity entity=data.get(index);
				llReply.setVisibility(View.VISIBLE);
				// Comment on the post itself: the post's author becomes the target, and the hint
				// shows that author's nickname.
				replyType=1;
				currentBlockIndex=index;
				toldId=data.get(index).getUserId();
				et_replay.setHint("评论 "+entity.getNickname());
				et_replay.requestFocus();
				CommonUtils.show(BuluogeActivity.this,et_replay);
			}

			@Override
			public void onReply(int blockIndex,int index) {
				if (!UserUtils.isLogin()) {
					UserUtils.gotoLoginActivity(BuluogeActivity.this);
					return;
				}
				currentCommentIndex = index;
				currentBlockIndex = blockIndex;
				Comment comment = data.get(blockIndex).getComment_list().get(index);
				// Tapping your own comment asks to delete it instead of replying. The dialog is
				// built once and reused; DelReplay reads currentCommentIndex as it stands when the
				// user confirms.
				if(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(comment.getUserId())){
					if (alertDialog == null) {
						alertDialog = new MyAlertDialog(BuluogeActivity.this).setMessage("确定要删除该条评论吗？", 18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								DelReplay();
							}
						});
					}
					alertDialog.show();
				}else{
					toldId = data.get(blockIndex).getComment_list().get(index).getUserId();
					llReply.setVisibility(View.VISIBLE);
					// Reply to a comment: the comment's author becomes the target, and Replay also
					// sends that comment's id.
					replyType = 2;
					et_replay.setHint("回复 " + comment.getNickname());
					et_replay.requestFocus();
					CommonUtils.show(BuluogeActivity.this,et_replay);
				}
			}

			@Override
			public void onReport(int index) {
				if (!UserUtils.isLogin()) {
					UserUtils.gotoLoginActivity(BuluogeActivity.this);
					return;
				}
				reportVideo(index);
			}

			@Override
			public void onPraise(int index) {
				if (!UserUtils.isLogin()) {
					UserUtils.gotoLoginActivity(BuluogeActivity.this);
					return;
				}
				currentBlockIndex = index;
				BlockEntity entity=data.get(index);
				// An ispraise value of 1 means already praised, so true asks PraiseDo to undo the
				// praise. The response then flips the value to 2, or to 1 when praising.
				PraiseDo(entity.getIspraise() == 1);
			}

			@Override
			public void onDelete(int index) {
				// No login check here, unlike the other callbacks. The shared dialog deletes
				// whichever post currentBlockIndex names when confirmed.
				currentBlockIndex = index;
				if (deleteTopicDialog == null) {
					deleteTopicDialog = new MyAlertDialog(BuluogeActivity.this).setMessage("确定要删除该条状态吗？", 18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteTopicDialog.dismiss();
							DelTopic();
						}
					});
				}
				deleteTopicDialog.show();
			}
		});
		materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		RefreshSetting.SettingRefresh(materialRefreshLayout);
		iv_publish=(ImageView) findViewById(R.id.iv_publish);
		iv_publish.setOnClickListener(this);
	   // On someone else's profile the background image cannot be tapped, so the change-background
	   // dialog is only reachable by the owner.
	   if(!userId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
			iv_user_bg.setClickable(false);
			iv_user_bg.setEnabled(false);
	}
	// Returning true consumes group clicks, so groups never collapse; every group is expanded
	// after each load.
	lv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			return true;
		}
	});
	materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
		@Override
		public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
			// Turns load-more back on, since a short last page turns it off.
			materialRefreshLayout.setLoadMore(true);
			page=0;
			isMyRefresh=true;
			getMyfocus();
		}
		@Override
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			page++;
			isMyRefresh=false;
			getMyfocus();
		}
		});
		findViewById(R.id.btn_send).setOnClickListener(this);
		mFaceBtn=(ImageView)findViewById(R.id.mFaceBtn);
		mFaceBtn.setOnClickListener(this);
		addFaceToolView=findViewById(R.id.add_tool);
		llReply = (LinearLayout) findViewById(R.id.ll_reply);
		et_replay = (EditText)findViewById(R.id.et_replay);
		et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFoucd) {
				// The cursor moves to the end of the text both when focus is gained and when it is
				// lost.
				if(isFoucd){
					et_replay.setCursorVisible(true);
					et_replay.setSelection(et_replay.getText().length());
				}else{
					et_replay.setCursorVisible(false);
					et_replay.setSelection(et_replay.getText().length());
				}
			}
		});
		et_replay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touching the field closes the emoji panel and resets its button icon. Returning
				// false lets the EditText still handle the touch and open the keyboard.
				isVisbilityFace=false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				return false;
			}
		});
	}

	private void reportVideo(final int index) {
		// Stored in a field because the dialog and its listener are created once, and the listener
		// must see the post chosen by the latest call.
		reportIndex = index;
		if(callbackDialog == null){
			callbackDialog = new CallbackDialog(this, 1);
			callbackDialog.setListener(new CallbackDialog.CallbackListener() {
				@Override
				public void onCommit(String content, String imageList) {
					reportRequest(reportIndex,content,imageList);
				}
			});
			callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
				@Override
				public void onImageAddClick() {
					// Lets the user pick one image, compressed by quality with a maximum of 720
					// pixels.
					getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(),true).onPickMultiple(1);
				}
			});
		}
		callbackDialog.show();
	}

	private void reportRequest(int index,String content,String imageList){
		DoveGroupReportRequest request = new DoveGroupReportRequest();
		request.content = content;
		request.imageList = imageList;
		// Integer.parseInt throws NumberFormatException if the post's skillId is not a decimal
		// integer.
		request.sourceId = Integer.parseInt(data.get(index).getSkillId());
		request.userInfoId = UserUtils.getUserId();
		request.sourceType = 0;
		RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
			@Override
			public void onReceivedData(BaseBean response) {
				// Success is signalled by procRespCode "200". The dialog is dropped so the next
				// report builds a fresh one.
				if(response.procRespCode.equals("200")){
					PromptUtil.showToastCenter(BuluogeActivity.this,"举报成功");
					callbackDialog.dismiss();
					callbackDialog = null;
					PromptUtil.closeProgressDialog();
				}else{
					PromptUtil.showToastCenter(BuluogeActivity.this,"举报失败");
					PromptUtil.closeProgressDialog();
				}
			}

			@Override
			public void onErrorData(ErrorResponse error) {
				PromptUtil.showToastCenter(BuluogeActivity.this,"举报失败");
				PromptUtil.closeProgressDialog();
			}
		});
	}

	/**
	 * GET request with act "item_detail", using the profile owner as both userId and toId plus the
	 * stored longitude and latitude. A status of 200 maps the whole response onto UserInfo and
	 * fills the header through performDate.
	 */
	private void getUserInfo(){
		HashMap<String,String>params=new HashMap<>(); 
		params.put("userId",userId);
		params.put("lng",CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		params.put("lat",CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		params.put("toId",userId);
		params.put("act","item_detail");
		JsonUTF8Request request=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART,params), null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				LogUtil.i(arg0.toString());
				if(arg0.optInt("status")==200){
					Gson gson=new Gson();
					user=gson.fromJson(arg0.toString(),UserInfo.class);
					performDate();
				}else{
					PromptUtil.showToast(BuluogeActivity.this,R.string.Network_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(request);
	}
	
	/**
	 * Sends the same page query as getMyfocus but is steered by isAllRefresh. It also refreshes
	 * the unread banner from "pushNum" and "pushImage", and clears the "topic_area_changed" flag
	 * that makes onResume call it.
	 */
	private void getDate(){
		HashMap<String,String>params=new HashMap<>();
		params.put("userId",userId);
		params.put("page",page+"");
		params.put("pageSize",pageSize+"");
		params.put("act","my_found");
		JsonUTF8Request request=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND,params),
				null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				if(isAllRefresh){
					materialRefreshLayout.finishRefresh();
				}else{
					materialRefreshLayout.finishRefreshLoadMore();
				}
				if(arg0.optInt("status")==200){
					Gson gson=new Gson();
					ArrayList<BlockEntity> list = gson.fromJson(arg0.optJSONArray("items").toString(),new TypeToken<ArrayList<BlockEntity>>(){}.getType());
					if(isAllRefresh){
						data.clear();
					}
					//更新提示信息段
					String portrait = arg0.optString("pushImage");
					int replyCount = arg0.optInt("pushNum");
					// A pushNum of 0 hides the banner. For example, 3 shows the banner with
					// "3条新消息" and loads the pushImage portrait.
					if(replyCount == 0){
						llUnread.setVisibility(View.GONE);
					}else{
						llUnread.setVisibility(View.VISIBLE);
						tv_unread.setText(replyCount +"条新消息");
						Glide.with(BuluogeActivity.this).load(portrait).into(ivPortrait);
					}
					data.addAll(list);
					adapter.notifyDataSetChanged();
					int size=data.size();
					// Expands every group, including those already shown, so all comments stay
					// visible; group clicks cannot expand them.
					for(int i=0;i<size;i++){
						lv_list.expandGroup(i);
					}
					// For example, 7 items with a page size of 10 marks the end, and load-more
					// stays off until the next refresh.
					if(list.size()<pageSize){
						materialRefreshLayout.setLoadMore(false);
					}
					CommonUtils.putBoolean2SP("topic_area_changed",false);
				}else{
					PromptUtil.showToast(BuluogeActivity.this,arg0.optString("message"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if(isAllRefresh){
                     materialRefreshLayout.finishRefresh();
				}else{
					 materialRefreshLayout.finishRefreshLoadMore();
				}
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Main feed loader, called at start, on pull-to-refresh, on load-more and from tab 1. It uses
	 * page and isMyRefresh to choose between replacing or appending, and closes the progress
	 * dialog in both handlers.
	 */
	private void getMyfocus() {
		HashMap<String,String>params=new HashMap<String, String>();
		params.put("userId",userId);
		params.put("page",page+"");
		params.put("pageSize",pageSize+"");
		params.put("act","my_found");
		JsonUTF8Request request=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND,params), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				if(isMyRefresh){
					materialRefreshLayout.finishRefresh();
				}else{
					materialRefreshLayout.finishRefreshLoadMore();
				}
					if(arg0.optInt("status")==200){
						Gson gson=new Gson();
						ArrayList<BlockEntity> list = gson.fromJson(arg0.optJSONArray("items").toString(),new TypeToken<ArrayList<BlockEntity>>(){}.getType());
						if(isMyRefresh){
							data.clear();
						}
						data.addAll(list);
						adapter.notifyDataSetChanged();
						int size=data.size();
						for(int i=0;i<size;i++){
							lv_list.expandGroup(i);
						}
						if(list.size()<pageSize){
							materialRefreshLayout.setLoadMore(false);
						}
					}
					else{
						PromptUtil.showToast(BuluogeActivity.this,arg0.optString("message"));
					}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if(isMyRefresh){
					materialRefreshLayout.finishRefresh();
				}else{
					materialRefreshLayout.finishRefreshLoadMore();
					// Rolls back a failed load-more so the next pull asks for the same page. For
					// example, page 2 fails, drops back to 1, and the next load-more raises it to
					// 2 again.
					if(page>0){
						page--;
					}
				}
				PromptUtil.showToast(BuluogeActivity.this,R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Fills the header from `user`. An empty or null background falls back to the bundled image.
	 * For sex, 0 gets the female icon and background, while 1 and any other value get the male
	 * ones.
	 */
	protected void performDate() {
		tv_nickname.setText(user.getNickname());
		tv_times.setText(user.getSkillNum());
		tv_focus.setText(user.getMakeNum());
		tv_fans.setText(user.getFansNum());
		Glide.with(this).load(user.getFaceimage()).into(iv_head);
		if(!TextUtils.isEmpty(user.getBackground())){
			Glide.with(this).load(user.getBackground()).into(iv_user_bg);
		}else{
			iv_user_bg.setImageResource(R.drawable.blg_bg);
		}
		tv_age.setText("" + CommonUtils.getAge(user.getBirthday()));
		switch (user.getSex()) {
		case 0:
			iv_male.setBackgroundResource(R.drawable.icon_female_n);
			ll_male.setBackgroundResource(R.drawable.male_female_bg);
			break;
		case 1:
			iv_male.setBackgroundResource(R.drawable.male);
			ll_male.setBackgroundResource(R.drawable.male_male_bg);
			break;
		default:
			iv_male.setBackgroundResource(R.drawable.male);
			ll_male.setBackgroundResource(R.drawable.male_male_bg);
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.iv_buluoge_back:
			// Only the profile owner opens FocusActivity; for anyone else this click does nothing.
			if(userId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
			 i=new Intent(BuluogeActivity.this,FocusActivity.class);
			 i.putExtra("type",2);
			 i.putExtra("userId",userId);
			 startActivity(i);
			 break;
			}
			break;
		case R.id.iv_chat:
			i=new Intent(this,FansActivity.class);
			i.putExtra("userId",userId);
			startActivity(i);
			break;
		case R.id.iv_user_portrait:
			// `user` stays null until getUserInfo succeeds, so the portrait viewer opens only
			// after that.
			if(user==null) break;
			i=new Intent(this,ViewPagerActivity.class);//查看大图
			ArrayList<String>list=new ArrayList<>();
			list.add(user.getFaceimage());
			i.putExtra("images_array",list);
			i.putExtra("type",2);
			i.putExtra("currIndex",0);
			startActivity(i);
			this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			break;
		case R.id.tv_area:
			i=new Intent(this,ProvinceActivity.class);
			i.putExtra("cityType",2);
			startActivity(i);
			break;
		case R.id.iv_user_bg:
			createAvatorDialog();
			break;
		case R.id.iv_publish:
			if(CommonUtils.isLogin()){
				i=new Intent(this,PublishDongTaiActivity.class);
				// A RESULT_OK from publishing triggers an automatic refresh in onActivityResult.
				startActivityForResult(i,REQUEST_PUB);
			}else{
				i=new Intent(this,LoginActivity.class);
				startActivity(i);
			}
			break;
		case R.id.btn_send:
			// Emoji spans are turned into message text. An empty result sends nothing and skips
			// the block check.
			String str = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), this);
			if(!TextUtils.isEmpty(str)){
				// Checks whether the target user has blocked the current user. If so, a notice is
				// shown and nothing is sent; otherwise Replay posts the text.
				new CheckIsblack(this,toldId).Check(new CheckIsblack.CheckResult() {
					@Override
					public void isBlack(boolean isblack) {
						if(isblack){
							final MyAlertDialog dialog =  new MyAlertDialog(BuluogeActivity.this);
							dialog.setMessage("不可回复该好友圈，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
							dialog.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setOnCancelListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}else{
							Replay(str);
						}
					}
				});
			}
			break;
		case R.id.mFaceBtn:
			// The emoji helper is created on the first tap and reused afterwards.
			if(mFaceHelper==null){
				mFaceHelper=new SelectFaceHelper(this,addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			if(isVisbilityFace){
				isVisbilityFace=false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
			}
			else{
				isVisbilityFace=true;
				addFaceToolView.setVisibility(View.VISIBLE);
				// The keyboard is hidden while the emoji panel is shown, and the button icon
				// switches to a keyboard icon.
				CommonUtils.hide(this);
				mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
			}
			break;
		case R.id.ll_new_msg:
			i = new Intent(this,NoticeListActivity.class);
			i.putExtra("type","1");
			startActivity(i);
			break;
		}
	}
	/**
	 * POSTs act "item_delete" with the post's foundId. On status 200 the post at currentBlockIndex
	 * is removed from `data`. Both the body and the removal read the index when they run, so it
	 * must not change while the request is pending.
	 */
	public void DelTopic(){
		PromptUtil.createDialog(this).show();
		StringRequest req = new StringRequest(Request.Method.POST, URL.FOUND,new Response.Listener<String>() {
              private JSONObject obj;
              @Override
              public void onResponse(String arg0) {
					LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj=new JSONObject(arg0);
					if(obj.optInt("status")==200){
							data.remove(currentBlockIndex);
							adapter.notifyDataSetChanged();
					}else{
						PromptUtil.showToast(getApplicationContext(),obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}){
			@Override
			protected Map<String, String> getParams(){
				Map<String,String> map = new HashMap<>();
				map.put("foundId",data.get(currentBlockIndex).getFoundId());
				map.put("act", "item_delete");
				return map;
			}
		};
		MyApplication.getmQueue().add(req);
	}

	/**
	 * POSTs act "comment_delete" for the comment at currentBlockIndex and currentCommentIndex. On
	 * success the comment count string drops by one, for example "4" to "3", and that comment is
	 * removed from the post's list.
	 */
	private void DelReplay() {
		PromptUtil.createDialog(this).show();
		StringRequest req = new StringRequest(Request.Method.POST,URL.FOUND, new Response.Listener<String>() {
            private JSONObject obj;
              @Override
              public void onResponse(String arg0) {
					LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj=new JSONObject(arg0);
					if(obj.optInt("status") == 200){
						BlockEntity block = data.get(currentBlockIndex);
						block.setCommentnum(String.valueOf(Integer.parseInt(block.getCommentnum()) - 1));
						data.get(currentBlockIndex).getComment_list().remove(currentCommentIndex);
						adapter.notifyDataSetChanged();
					}else{
               PromptUtil.showToast(BuluogeActivity.this,obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}){
			@Override
			protected Map<String, String> getParams(){
				Map<String,String> map = new HashMap<>();
				map.put("commentId",data.get(currentBlockIndex).getComment_list().get(currentCommentIndex).getCommentId());
				map.put("act", "comment_delete");
				return map;
			}
		};
		MyApplication.getmQueue().add(req);
	}
	/**
	 * POSTs act "item_comment" with type replyType. Type 1 sends the post author as toId. Type 2
	 * sends the replied comment's id and its author as toId.
	 */
	protected void Replay(final String str) {
		StringRequest req = new StringRequest(Request.Method.POST,URL.FOUND, new Response.Listener<String>() {
				private JSONObject obj;
             
				@Override
				public void onResponse(String arg0) {
					LogUtil.i(arg0.toString());
					try {
						obj=new JSONObject(arg0);
						if(obj.optInt("status")==200){
							// On success a local Comment is built from the server's "id", the
							// current time in "yyyy-MM-dd HH:mm:ss", and the user's stored
							// profile. It is put first in the post's comment list and the count
							// goes up by one, so no reload is needed.
							BlockEntity block = data.get(currentBlockIndex);
							Comment comment = new Comment();
							comment.setType(replyType);
							comment.setCommentId(obj.optString("id"));
							comment.setContent(str);
							comment.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							comment.setFaceimage(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
							comment.setFoundId(block.getFoundId());
							comment.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
							comment.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
							comment.setCommentimage(new ArrayList<String>());
							if(replyType == 2){
								comment.setToId(block.getComment_list().get(currentCommentIndex).getUserId());
								comment.setToNickName(block.getComment_list().get(currentCommentIndex).getNickname());
							}
							block.getComment_list().add(0,comment);
							block.setCommentnum(String.valueOf(Integer.parseInt(block.getCommentnum()) + 1));
							adapter.notifyDataSetChanged();
							// Clears the input and hint, hides the reply bar and hides the
							// keyboard, but only after a successful send.
							et_replay.setText("");
							et_replay.setHint("");
							llReply.setVisibility(View.GONE);
							CommonUtils.hide(BuluogeActivity.this);
						}else{
							PromptUtil.showToast(BuluogeActivity.this,obj.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
				}
			}){
				@Override
				protected Map<String, String> getParams(){
					Map<String,String> map = new HashMap<>();
					BlockEntity block = data.get(currentBlockIndex);
					map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					map.put("foundId",block.getFoundId());
					map.put("type", String.valueOf(replyType));
					if(replyType == 2){
						Comment comment = block.getComment_list().get(currentCommentIndex);
						map.put("commentId", comment.getCommentId());
						map.put("toId", comment.getUserId());
					}else{
						map.put("toId", block.getUserId());
					}
					map.put("content",str);
					map.put("act", "item_comment");
					return map;
				}
			};
			MyApplication.getmQueue().add(req);
	}
	/**
	 * POSTs act "item_praise" with the same parameters whether praising or undoing it. isPrise
	 * says which way the local state should change when the server answers 200.
	 */
	private void  PraiseDo(final boolean isPrise){
		PromptUtil.createDialog(this).show();
		StringRequest req=new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
			private JSONObject obj;
             
			@Override
			public void onResponse(String arg0) {
				LogUtil.i(arg0.toString());
    PromptUtil.closeProgressDialog();
    try {
    	obj=new JSONObject(arg0);
	} catch (JSONException e) {
		e.printStackTrace();
		PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
		return;
	}
    if(obj.optInt("status")==200){
    	BlockEntity block = data.get(currentBlockIndex);
    	// Example with a praise count of "5": undoing sets ispraise to 2, the count to 4, and
    	// removes the user's entry. Praising sets ispraise to 1, the count to 6, and puts a new
    	// entry first.
    	block.setIspraise(isPrise ? 2 : 1);
    	int praiseNum = Integer.parseInt(block.getPraisenum());
		if(isPrise){
			praiseNum -=1;
			List<Praise> praiseList = block.getPraise_list();
			for(int i=0;i<praiseList.size();i++){
				if(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(praiseList.get(i).getUserId())){
					// Stops after the first entry matching the user's id, so at most one entry is
					// removed.
					praiseList.remove(i);   
					break;
				}
			}
		}else{
			praiseNum += 1;
			Praise praise = new Praise();
			praise.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
			praise.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			block.getPraise_list().add(0 , praise);
		}
		block.setPraisenum(String.valueOf(praiseNum));
    	adapter.notifyDataSetChanged();
    }else{
    	PromptUtil.showToast(BuluogeActivity.this,obj.optString("message"));
    }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}){
			@Override
			protected Map<String, String> getParams(){
				Map<String,String> map = new HashMap<>();
				map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("foundId", data.get(currentBlockIndex).getFoundId());
				map.put("act", "item_praise");
				return map;
			}
		};
		MyApplication.getmQueue().add(req);
	}
	/**
	 * Both tabs recolor the titles, turn load-more back on and reset page to 0. Only tab 1 then
	 * reloads the feed through getMyfocus as a full refresh.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			setTextTitleSelectedColor(index);
			materialRefreshLayout.setLoadMore(true);
			page=0;
			switch (index) {
			case 0:
				break;
			case 1:
				isAllRefresh=false;
				isMyRefresh=true;
				PromptUtil.createDialog(BuluogeActivity.this).show();
				getMyfocus();
				break;
			}
		}
	}
	/**
	 * The dialog object is reused, but a new content view is inflated and its buttons wired on
	 * every call.
	 */
	private void createAvatorDialog(){
		if(dialog==null){
			dialog = new MyDialog(this);
		}
		View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.setDialogAnimationStyle(R.style.popupAnimation).show();
		Button btn_choose = (Button) view.findViewById(R.id.btn_choose);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
		btn_choose.setOnClickListener(new MyListener());
		btn_cancle.setOnClickListener(new MyListener());
	}
	private class MyListener implements View.OnClickListener {
		public MyListener() {
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_choose://选择照片
					dialog.dismiss();
					// Opens the image picker only when the file permissions are already granted;
					// otherwise it just requests them.
					if(!PermissionCheckUtil.checkPermissions(BuluogeActivity.this, PermissionUtil.mFilePermissions)){
						PermissionCheckUtil.requestPermissions(BuluogeActivity.this,
								PermissionUtil.mFilePermissions);
					}else{
						startSelectPhoto();
					}
					break;
				case R.id.btn_cancle_1:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	}
	/**
	 * The selected tab gets the highlight text color and underline. The other tab gets gray text
	 * and a white underline.
	 */
	private void setTextTitleSelectedColor(int index) {
		currIndex = index;
		switch (index) {
		case 0:
			textView1.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			textView2.setTextColor(getResources().getColor(R.color.gray_normal));
			line1.setBackgroundColor(getResources().getColor(R.color.text_main_pre_text));
			line2.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		case 1:
			textView2.setTextColor(getResources().getColor(R.color.text_main_pre_text));
			textView1.setTextColor(getResources().getColor(R.color.gray_normal));
			line1.setBackgroundColor(getResources().getColor(R.color.white));
			line2.setBackgroundColor(getResources().getColor(R.color.text_main_pre_text));
			break;
		}
	}
	// 开启Activity的请求码
	private static final int REQUEST_PUB=20;
	private static final int PHOTO_CAMERA = 1;
	private static final int PHOTO_PICK = 2;
	private static final int PHOTO_CUT = 3;
	/**
	 * Picked image URI, set in onActivityResult just before startCutPhoto reads it.
	 */
	public static Uri mUri;
	/**
	 * Starts as a generated file name under external storage and is replaced by the cropped image
	 * path when PHOTO_CUT returns.
	 */
	private File tempFile=new File(Environment.getExternalStorageDirectory(), TFileUtils.getPhotoFileName());	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_PICK:

		    if(data!=null){
		    	 mUri=data.getData();
				startCutPhoto(data);
			}
			break;
		case PHOTO_CUT:
		//裁剪后返回图片路径
			if(data!=null){
				String imgPath=data.getStringExtra("imgPath");
				tempFile=new File(imgPath);
				setImgView();
			}
			break;
			case REQUEST_PUB:
				if(resultCode==RESULT_OK){
					materialRefreshLayout.autoRefresh();
				}
		}
		// Checked for any request code. Result code 5 removes the post at the int extra
		// "position", using the remove-by-index overload.
		if (resultCode == 5){
			this.data.remove(data.getIntExtra("position", -1));
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void startSelectPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	/**
	 * Hands the picked URI to the crop screen as "imgPath" inside a bundle. The cropped path comes
	 * back in the PHOTO_CUT result.
	 */
	private void startCutPhoto(Intent data) {
		Log.e("图片路径？？",data.getData()+"");
		Intent intent = new Intent(this, CropRectImageActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("imgPath", mUri.toString());
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, PHOTO_CUT);
	}
	private void setImgView() {
		PromptUtil.createDialog(this).show();
		// After 2000 ms, on the UI thread, the cropped file is decoded into the header and then
		// uploaded.
		iv_user_bg.postDelayed(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		        iv_user_bg.setImageBitmap(bitmap);
                UploadImage(tempFile.getAbsolutePath());
			}
		}, 2000);
	}
	/**
	 * On a successful upload, the stored object key is sent to UpdateBg. On failure, a toast is
	 * shown and the progress dialog is closed here.
	 */
	private void UploadImage(String filePath) {
		PromptUtil.createDialog(this).show();
		new UploadTask(BuluogeActivity.this).UploadOneImage(filePath, new UploadTask.OnUploadListener() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				UpdateBg(request.getObjectKey());
			}
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				PromptUtil.showToastCenter(BuluogeActivity.this,"上传背景失败");
				PromptUtil.closeProgressDialog();
			}
			@Override
			public void onProgress(float progress) {

			}
		});

	}
	/**
	 * Saves the uploaded key as the user's background. A status of 200 changes nothing on screen,
	 * because the bitmap was already shown before upload.
	 */
	protected void UpdateBg(final String backgroud) {
		StringRequest req = new StringRequest(Request.Method.POST,URL.USER_PART,  new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String arg0) {
				LogUtil.i(arg0.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj=new JSONObject(arg0);
					if(obj.optInt("status")!=200){
						PromptUtil.showToast(BuluogeActivity.this,obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.showToast(getApplicationContext(),R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}){
			@Override
			protected Map<String, String> getParams(){
				return getParam(backgroud);
			}
		};
		MyApplication.getmQueue().add(req);
	}

	/**
	 * This request uses the key "user_id", while the other requests here send "userId".
	 */
	private Map<String,String> getParam(final String background) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		map.put("background",background);
		map.put("act","item_edit");
		return  map;
	}


	/**
	 * The area label prefers CITY_TOPIC and falls back to CITY when it is empty. If the topic area
	 * changed, tab 0 is selected and getDate fully reloads page 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY_TOPIC))){
			tv_area.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY));
		}else{
			tv_area.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY_TOPIC));
		}
		if(CommonUtils.getBooleanFromSP("topic_area_changed")){
			setTextTitleSelectedColor(0);
			isAllRefresh=true;
			page=0;
			PromptUtil.createDialog(this).show();
			getDate();
		}
		// Refreshes the unread banner from preferences on every resume. A count of 0 or less hides
		// it.
		replayNum = CommonUtils.getIntFromSP("replay_num_b");
		if(replayNum>0){
			tv_unread.setText(replayNum +"条新消息");
			Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.PORTRAIT_BLOCK)).into(ivPortrait);
			llUnread.setVisibility(View.VISIBLE);
		}else{
			llUnread.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates the unread banner the same way as onResume, but only for reply events.
	 */
	public void onEventMainThread(NewFindEvent event) {
		if(event.isReply()){
			replayNum = CommonUtils.getIntFromSP("replay_num_b");
			if(replayNum>0){
				tv_unread.setText(replayNum +"条新消息");
				Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.PORTRAIT_BLOCK)).into(ivPortrait);
				llUnread.setVisibility(View.VISIBLE);
			}else{
				llUnread.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open reply bar and clears its text; only a second press leaves the
		// screen.
		if(llReply.getVisibility()==View.VISIBLE){
			et_replay.setHint("");
			et_replay.setText("");
			llReply.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Only cleared when the keyboard hides; while true, keyBoardShow shows the reply bar.
	 */
	boolean isReply=false;
	//点击表情
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener=new SelectFaceHelper.OnFaceOprateListener(){
		
		@Override
		public void onFaceSelected(SpannableString spannableString) {
			if(spannableString!=null){
				// Appends at the end of the text, not at the cursor.
				et_replay.append(spannableString);
			}
		}
		@Override
		public void onFaceDeleted() {
			// Removes one emoji tag or one character before the cursor. The tag path runs when
			// "]" is just before the cursor and a "[" comes before it. Example: "hi[smile]" with
			// the cursor at 9 gives "]", and the last "[" before it is at 2, so 2..9 is deleted
			// and "hi" is left. Any other case deletes just the character at cursor-1. Nothing
			// happens with the cursor at 0.
			int selectionStart=et_replay.getSelectionStart();
			String body=et_replay.getText().toString();
			if(selectionStart>0){
				String tempStr = body.substring(selectionStart - 1, selectionStart);
				int start=body.lastIndexOf("[", selectionStart - 1);//获取光标前最后一个“[”
				if ("]".equals(tempStr) && start >= 0) {
					et_replay.getText().delete(start, selectionStart);
					return;
				}
				et_replay.getText().delete(selectionStart-1, selectionStart);
			}
			
		}
	};
	/**
	 * Created on the first emoji button tap.
	 */
	private SelectFaceHelper mFaceHelper;
	CallbackDialog callbackDialog;
	/**
	 * Index of the post being reported, read by the reused report dialog's commit listener.
	 */
	private int reportIndex;
}
