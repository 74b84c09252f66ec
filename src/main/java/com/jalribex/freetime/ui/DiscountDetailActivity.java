/*
 * Shows one forum topic with its comments, and lets the user like it, share it, comment on it,
 * reply to a comment and delete their own comments. getDate fetches the topic with a GET request
 * and PerformDate fills the list header and seeds the comment list. getCommentList appends further
 * pages on pull-up, and pull-down clears everything and refetches. CommentList is the one list
 * behind the adapter, and every response handler changes it in place before notifying the adapter.
 * The reply state (type, commentId, toId, toNickName) is set by tapping a comment and read later
 * when a comment is sent or ReplyActivity is opened.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.TopicReplayAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Comment;
import com.jalribex.freetime.entity.Found;
import com.jalribex.freetime.face.EmojiParser;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.face.SelectFaceHelper;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.utils.RefreshSetting;
import com.jalribex.freetime.utils.WindowUtil;
import com.jalribex.freetime.view.SharePopupWindow;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//详情界面
public class DiscountDetailActivity extends BaseActivity {
	private ListView lv_replay;
	private ImageView iv_prise;
	private TextView tv_name, tv_content, tv_time, tvViewTimes, tvPraiseTimes,
			tv_distance, tv_title111, tv_title;
	private EditText et_replay;
	private ImageView iv_avator, btn_right, iv_image,mFaceBtn;
	private ImageView mAddImage;
	/**
	 * Read from the "topicID" intent extra and sent as "homeId" in every request this screen
	 * makes.
	 */
	private String topicID;
	/**
	 * Null until the first successful detail response; the image, avatar and share click handlers
	 * all read it.
	 */
	private Found found;
	/**
	 * Backs the adapter: the detail response and load-more append to it, a successful send inserts
	 * at index 0, and a successful delete removes by index.
	 */
	private ArrayList<Comment> CommentList = new ArrayList<Comment>();
	private TopicReplayAdapter replayAdapter;
	Intent i;
	/**
	 * Local like count, parsed from the topic and moved by one each time the like toggle succeeds.
	 */
	private int praiseTimes;
	private MaterialRefreshLayout refreshLayout;
	private boolean isPrise;
	/**
	 * Load-more counter; the request sends page times 10, and refresh and a reply result reset it
	 * to 0.
	 */
	private int page;
	private int position;
	/**
	 * Set on each long press so the confirm dialog, which is built only once, deletes the comment
	 * most recently pressed.
	 */
	private int curDelPosition;
	private LinearLayout ll_all;
	private SharePopupWindow<Found> share;
	/**
	 * Taken from the detail response and handed to the share window as its link.
	 */
	private String h5Url;
	private MyAlertDialog mydialog;
	/**
	 * 1、评论帖子，2、回复评论
	 */
	private int type = 1;
	/**
	 * Target of a reply, filled by tapping a comment and sent only while type is 2.
	 */
	private String commentId;
	private String toId,toNickName;
	/**
	 * True while the emoji panel is showing; both the emoji button and a touch on the input field
	 * update it.
	 */
	private boolean isVisbilityFace;
	private View addFaceToolView;
	private SelectFaceHelper mFaceHelper;
	private Handler handler=new Handler();
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_discount_detail);
		setTitle("详情");
		topicID=getIntent().getStringExtra("topicID");
		position=getIntent().getIntExtra("position",-1);
		mFaceBtn=(ImageView) findViewById(R.id.mFaceBtn);
		mFaceBtn.setOnClickListener(this);
		mAddImage=(ImageView) findViewById(R.id.mAddImage);
		mAddImage.setOnClickListener(this);
		addFaceToolView=findViewById(R.id.add_tool);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		initView();
		getDate(true);
	}
	/**
	 * isRefresh true means a first or full load with a modal progress dialog; false means a
	 * pull-down, which is ended with finishRefresh instead.
	 */
	private void getDate(final boolean isRefresh){
		if (isRefresh) {
			PromptUtil.createDialog(this).show();	
		}
		HashMap<String, String> param = new HashMap<String, String>();		
		param.put("homeId", topicID);
		param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("act", "topic_detail");
		JsonUTF8Request getRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND, param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (isRefresh) {
							PromptUtil.closeProgressDialog();
						}else{
							refreshLayout.finishRefresh();
						}	
						// On status 200 the whole response body is mapped onto Found, so the topic
						// fields sit at the top level of the JSON.
						if(response.optInt("status")==200){
							// The share button appears only once found is set, because its click
							// handler reads found.
							btn_right.setVisibility(View.VISIBLE);
							Gson gson = new Gson();
							found=gson.fromJson(response.toString(), Found.class);	
							h5Url=response.optString("h5Url");
							PerformDate();
						}else{
							PromptUtil.showToast(DiscountDetailActivity.this,
									response.optString("message"));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(DiscountDetailActivity.this, R.string.Network_error);
						if (isRefresh) {
							PromptUtil.closeProgressDialog();
						}else{
							refreshLayout.finishRefresh();
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	/**
	 * page is raised before the request, so the first load-more after a refresh sends page 10 (1
	 * times 10) with pageSize 10, which comes after the comments that arrived with the topic.
	 */
	private void getCommentList(){
		page++;
		HashMap<String, String> param = new HashMap<String, String>();	
		param.put("homeId", topicID);
		param.put("act", "home_comment");
		param.put("page", String.valueOf(page * 10));
		param.put("pageSize", String.valueOf(10));
		JsonUTF8Request getRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND, param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						refreshLayout.finishRefreshLoadMore();
						if(response.optInt("status")==200){
							Gson gson = new Gson();
							// The "comment" field is read as a string and parsed as a JSON array
							// of Comment.
							List<Comment> list=gson.fromJson(response.optString("comment"), new TypeToken<List<Comment>>() {}.getType());
							if (list != null) {
								// A page shorter than 10 is taken as the last one; for example 7
								// comments turns load-more off, while 10 leaves it on.
								if (list.size() < 10) {
									refreshLayout.setLoadMore(false);
								} else {
									refreshLayout.setLoadMore(true);
								}	
								CommentList.addAll(list);
								replayAdapter.notifyDataSetChanged();
							}						
						}else{
							// On failure the page count is stepped back while it is above 0.
							if (page>0) {
								page--;
							}
							PromptUtil.showToast(DiscountDetailActivity.this,
									response.optString("message"));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error steps page back as well, so the next pull-up asks for
						// the same offset again.
						refreshLayout.finishRefreshLoadMore();
						if (page>0) {
							page--;
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	/**
	 * Appends to CommentList instead of replacing it, so every caller that reloads clears the list
	 * first, as onRefresh and onActivityResult do.
	 */
	protected void PerformDate() {
		tv_name.setText(found.getNickName()+"(论坛主)");
		// The raw content is kept as the view's tag, while the text shown has emoji codes turned
		// into image spans.
		tv_content.setTag(found.getContent());
		String unicode=EmojiParser.getInstance(this).parseEmoji(found.getContent());
		SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(this,unicode);
		tv_content.setText(spannableString);
		// A missing or non-numeric praise count falls back to 0, so the like toggle can still
		// count from there.
		try {
			praiseTimes = Integer.parseInt(found.getPraiseNum());
		} catch (Exception e) {
			praiseTimes = 0;
		}
		tvPraiseTimes.setText(found.getPraiseNum());
		tvViewTimes.setText(found.getLookNum());
		tv_title111.setText(found.getTitle());
		// An empty distance or "-1" hides the distance view; any other value is shown with "km"
		// added.
		if (TextUtils.isEmpty(found.getDist())||"-1".equals(found.getDist())) {
			tv_distance.setVisibility(View.INVISIBLE);
		}else {
			tv_distance.setText(found.getDist()+"km");
		}
		tv_time.setText(found.getCreateTime());
		ll_all.setVisibility(View.VISIBLE);
		Glide.with(this).load(found.getFaceImage()).placeholder(R.drawable.default_avator).error(R.drawable.default_avator).into(iv_avator);
		Glide.with(this).load(found.getIcon()).placeholder(R.drawable.blg_bg).error(R.drawable.blg_bg).into(iv_image);
		if (found.getComment_list()!=null) {
			CommentList.addAll(found.getComment_list());
			// The adapter is created on the first successful load and only notified after that, so
			// the ListView keeps the same adapter over refreshes.
			if (replayAdapter== null) {
				replayAdapter = new TopicReplayAdapter(this, CommentList);
				lv_replay.setAdapter(replayAdapter);
			}else {
				replayAdapter.notifyDataSetChanged();
			}
		}
		// Uses the same threshold of 10 as load-more: for example 12 comments from the detail
		// response enable pull-up, and 4 disable it.
		if (CommentList.size() < 10) {
			refreshLayout.setLoadMore(false);
		} else {
			refreshLayout.setLoadMore(true);
		}
		// An isPraise value of 2 means the current user has already liked the topic; any other
		// value counts as not liked.
		if (found.getIsPraise()==2) {
			iv_prise.setImageResource(R.drawable.icon_love_find_p);
			isPrise=true;
		}else {
			iv_prise.setImageResource(R.drawable.icon_love_find_n);
			isPrise=false;
		}
	}
	private void initView() {
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		btn_right.setBackgroundResource(R.drawable.icon_share_n);
		tv_title = (TextView) findViewById(R.id.tv_title);
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.view_topic_list_header, null);
		tvViewTimes = (TextView) headerView.findViewById(R.id.tv_view_times);
		tvPraiseTimes = (TextView) headerView
				.findViewById(R.id.tv_prise_times);
		iv_avator = (ImageView) headerView.findViewById(R.id.iv_avator);		
		iv_avator.setOnClickListener(this);
		iv_image = (ImageView) headerView.findViewById(R.id.iv_image);
		iv_prise = (ImageView) headerView.findViewById(R.id.iv_prise);
		iv_prise.setOnClickListener(this);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_title111 = (TextView) headerView.findViewById(R.id.tv_title111);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
		tv_content = (TextView) headerView.findViewById(R.id.tv_conent);
		tv_distance = (TextView) headerView.findViewById(R.id.tv_distance);
		// The topic image gets a height equal to the window width, so with full-width layout it
		// shows as a square.
		ViewGroup.LayoutParams para = iv_image.getLayoutParams();
		para.height = WindowUtil.getWindowWidth(this);
		iv_image.setLayoutParams(para);
		iv_image.setOnClickListener(this);
		refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		RefreshSetting.SettingRefresh(refreshLayout);
		lv_replay = (ListView) findViewById(R.id.lv_replay);
		et_replay = (EditText) findViewById(R.id.et_replay);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		// The header is added here, before PerformDate calls setAdapter, which is why item
		// positions must be offset by the header count.
		lv_replay.addHeaderView(headerView);
		lv_replay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// 列表位置包含头部视图
				int index = pos - lv_replay.getHeaderViewsCount();
				if (index < 0 || index >= CommentList.size()) {
					return;
				}
				// Switches sending into reply mode and keeps the tapped comment's id, author id
				// and nickname for getReplayParam and ReplyActivity.
				type = 2;
				commentId=CommentList.get(index).getCommentId();
				toId=CommentList.get(index).getUserId();
				toNickName=CommentList.get(index).getNickname();
				et_replay.setHint("回复 "+CommentList.get(index).getNickname());
				et_replay.requestFocus();
				CommonUtils.show(DiscountDetailActivity.this, et_replay);;
			}
		});
		lv_replay.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// 列表位置包含头部视图
				int index = pos - lv_replay.getHeaderViewsCount();
				if (index < 0 || index >= CommentList.size()) {
					return false;
				}
				// Only comments whose userId equals the stored member id can be deleted; returning
				// false for others lets the long press go on as a normal press.
				if (CommentList.get(index).getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
					curDelPosition=index;
					// The dialog and its confirm listener are created once; the listener reads
					// curDelPosition at click time, so it always acts on the latest long-pressed
					// row.
					if (mydialog==null) {
						mydialog = new MyAlertDialog(DiscountDetailActivity.this)
								.setMessage("确定删除该评论？",18, R.color.black, Gravity.CENTER)
								.setOnConfirmListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mydialog.dismiss();
										LogUtil.i("删除位置：",curDelPosition+"");
										DelReplay(curDelPosition,CommentList.get(curDelPosition).getCommentId());
									}
								});
					}
					mydialog.show();
					return true;
				}
				return false;
			}
		});
		// Touching the input hides the emoji panel, and returning false lets the EditText still
		// handle the touch and show the keyboard.
		et_replay.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isVisbilityFace = false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				return false;
			}
		});
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// The list is cleared before getDate(false) because PerformDate appends the
				// comments that come with the topic.
				page = 0;
				if (CommentList != null) {
					CommentList.clear();
				}
				getDate(false);
			}
			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				super.onRefreshLoadMore(materialRefreshLayout);
				getCommentList();
			}
		});
	}
	//删除评论
	private void DelReplay(final int position,final String id){
		PromptUtil.createDialog(this).show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				URL.FOUND,new Response.Listener<String>() {
			private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						// The progress dialog is closed before parsing, so a body that is not JSON
						// ends the request silently with the list unchanged.
						PromptUtil.closeProgressDialog();
						try {
							obj = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						if(obj.optInt("status")==200){
							CommentList.remove(position);
							replayAdapter.notifyDataSetChanged();
							et_replay.setText("");
							et_replay.setHint("");
							type = 1;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("commentId", id);
				params.put("act", "topic_comment_delete");
				return params;
			};
		};
		MyApplication.getmQueue().add(stringRequest);	
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.mFaceBtn:
				// The emoji helper is created on the first tap only and bound to the add_tool
				// panel.
				if(mFaceHelper==null){
					mFaceHelper=new SelectFaceHelper(this, addFaceToolView);
					mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
				}
				if (isVisbilityFace) {
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
					mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				}else {					
					isVisbilityFace = true;
					addFaceToolView.setVisibility(View.VISIBLE);
					// Opening the emoji panel hides the soft keyboard, and the button icon
					// switches to a keyboard so the next tap brings the keyboard back.
					CommonUtils.hide(this);
					mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
				}
				break;
			case R.id.btn_send:
				// The emoji spans in the input are turned back into text codes before sending;
				// empty content is not sent, and a user who is not logged in is sent to
				// LoginActivity.
				String content=ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), this);
				if(CommonUtils.isLogin()){
					if (!TextUtils.isEmpty(content)) {
						Replay(content);
					}
				}else{
					i = new Intent(this, LoginActivity.class);
					startActivity(i);
				}	
				break;			
			case R.id.iv_image:
				i = new Intent(this, ViewPagerActivity.class);
				ArrayList<String> images = new ArrayList<String>();
				images.add(found.getIcon());
				i.putExtra("images_array", images);
				i.putExtra("type", 2);
				i.putExtra("currIndex", 0);
				startActivity(i);
				overridePendingTransition(R.anim.abc_fade_in,
						R.anim.abc_fade_out);
				break;
			case R.id.mAddImage:	
			// ReplyActivity is opened with request code 1 and the current mode; the reply target
			// is added only when type is 2.
			i=new Intent(this, ReplyActivity.class);
			i.putExtra("foundId", topicID);
			i.putExtra("type", type);
			if (type==2) {
				i.putExtra("commentId", commentId);
				i.putExtra("toId", toId);
			}
			startActivityForResult(i,1);
			break;
		case R.id.iv_avator:
			i=new Intent(this, OtherIndexActivity.class);
			i.putExtra("userId", found.getUserId());
			startActivity(i);
			break;
		case R.id.iv_prise:
			// The current isPrise is passed in so the response handler knows which way the toggle
			// went.
			if (CommonUtils.isLogin()) {
				PriseDo(isPrise);
			}else {
				Intent i=new Intent(this, LoginActivity.class);
				startActivity(i);
			}
			break;
		case R.id.btn_right:
			// A second tap while the share window is showing closes it; otherwise a new window is
			// built from the topic and h5Url.
			if(share!=null&&share.isShowing()){
				share.dismiss();
			}else{
				share=new SharePopupWindow<Found>(this, found, found.getTitle(), found.getNickName(), h5Url, found.getFaceImage());
				share.showShareWindow();
				share.show();
			}
			break;
		default:
			break;
		}
	}
	
	//点赞
	private void PriseDo( final boolean wasPrise) {
		PromptUtil.createDialog(this).show();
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
							return;
						}
						if (obj.optInt("status") == 200) {
							if (wasPrise) {
								iv_prise.setImageResource(R.drawable.icon_love_find_n);
								praiseTimes = praiseTimes - 1;
								isPrise=false;
							} else {
								iv_prise.setImageResource(R.drawable.icon_love_find_p);
								praiseTimes = praiseTimes+1;
								isPrise=true;
							}
							tvPraiseTimes.setText(praiseTimes + "");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("homeId", topicID);
				params.put("act", "topic_praise");
				return params;
			};
		};
		MyApplication.getmQueue().add(stringRequest);
	}
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			CommonUtils.hide(this);
			et_replay.setHint("");
        }
        return super.dispatchTouchEvent(ev);
    }
	
    /**
     * On success a Comment is built locally from stored profile data and the current time and put
     * at index 0, so it shows at the top without a reload.
     */
    protected void Replay(final String content) {	
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, URL.FOUND,
				new Response.Listener<String>() {
					private JSONObject obj;
					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						try {
							obj = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						if (obj.optInt("status") == 200) {
							Comment comment=new Comment();
							// type is read when the response arrives, not when send was pressed,
							// and is reset to 1 after the comment is added.
							comment.setType(type);
							comment.setCommentId(obj.optString("id"));
							comment.setContent(content);
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							comment.setCreatetime(df.format(new Date()));
							comment.setFaceimage(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
							comment.setFoundId(topicID);
							comment.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
							comment.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
							comment.setCommentimage(new ArrayList<>());
							if (type==2) {
								comment.setToId(toId);
								comment.setToNickName(toNickName);
							}
							CommentList.add(0, comment);
							replayAdapter.notifyDataSetChanged();
							et_replay.setText("");
							et_replay.setHint("");
							type = 1;
							CommonUtils.hide(DiscountDetailActivity.this);
						}else {
							// On a status other than 200 the toast shows the numeric status code.
							PromptUtil.showToast(getApplicationContext(), ""+obj.optInt("status"));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return getReplayParam(content);
			};
		};
		MyApplication.getmQueue().add(stringRequest);
	}
    /**
     * Volley calls getParams when it builds the request body, so type, commentId and toId are read
     * at that moment.
     */
    private Map<String, String> getReplayParam(String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("homeId", topicID);
		params.put("type",""+type);
		// commentId and toId are added only in reply mode; a plain comment sends type 1 with
		// content alone.
		if (type==2) {
			params.put("commentId", commentId);
			params.put("toId", toId);
		}
		params.put("content", content);
		params.put("act", "topic_comment");
		return params;
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (resultCode) {
		case 1:			
				page = 0;
				CommentList.clear();
				// The adapter may still be null if the first load never succeeded, so it is
				// notified only when present.
				if (replayAdapter != null) {
					replayAdapter.notifyDataSetChanged();
				}
				getDate(true);
			break;
		default:
			break;
		}
    }
    /** 表情事件监听器 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null) {
				et_replay.append(spanEmojiStr);
			}
		}

		// When the character before the cursor is "]" and a "[" comes before it, the branch
		// deletes from that "[" up to the cursor. Example: in "hi[smile]" with the cursor at 9,
		// characters 2 to 9 are removed. Otherwise one character before the cursor is deleted, and
		// nothing happens at position 0.
		@Override
		public void onFaceDeleted() {
			int selection = et_replay.getSelectionStart();
			String text = et_replay.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				// The search for "[" starts from the character just before the cursor, so a
				// bracket after the cursor is never matched.
				int start = text.lastIndexOf("[", selection - 1);
				if ("]".equals(text2) && start >= 0) {
					int end = selection;
					et_replay.getText().delete(start, end);
					return;
				}
				et_replay.getText().delete(selection - 1, selection);
			}
		}
	};
}
