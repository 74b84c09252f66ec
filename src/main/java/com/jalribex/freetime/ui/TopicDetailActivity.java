/*
 * Shows one topic post fetched by its id and lets the user praise it, comment on it, reply to a
 * comment, delete their own comments, and report or delete the post. initWidget binds the views
 * and calls getDate(false); the detail response is parsed into the shared found field, and
 * PerformDate renders it. Later actions read found, the comment and praise lists, and the
 * reply-target fields type, commentId, toId and toNickName, which a comment tap sets and a
 * successful send or delete resets. Sending, the image reply and opening the author's profile
 * first run a block check through CheckIsblack. A reply screen returning result 1 reloads only the
 * comments, and a deleted post returns result 5 with the list position.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.FansHeadAdapter;
import com.jalribex.freetime.adapter.GridImageAdapter;
import com.jalribex.freetime.adapter.TopicReplayAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Comment;
import com.jalribex.freetime.entity.Found;
import com.jalribex.freetime.entity.Image;
import com.jalribex.freetime.entity.Praise;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.face.SelectFaceHelper;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.task.CheckIsblack.CheckResult;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.dialog.MyAlertDialog;
import com.jalribex.freetime.view.dialog.MyDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity {
	private ImageView iv_avator;// 头像
	private GridView gv_fans;// 点赞粉丝
	private GridView gv_image;// 图片
	private ListView lv_replay;// 评论列表
	private TextView tv_name;// 姓名
	private TextView tv_title111;
	private TextView v_time;// 时间
	private TextView tv_conent;// 内容

	private ImageView iv_prise;// 是否点赞
	private JCVideoPlayerStandard videoView;
	private Button btn_jubao;
	private Button btn_cancle;
	private Button btn_del;
	private TextView tv_distance;
	private LinearLayout ll_all;
	private ScrollView sc_all;
	private ImageView mAddImage;// 带图键盘
	private ImageView mFaceBtn;// 表情按钮
	private EditText et_replay;// 回复编辑框
	/** 表情面板 **/
	private View addFaceToolView;
	/** 表情的辅助帮助类 **/
	private SelectFaceHelper mFaceHelper;

	/**
	 * Read from the "topicID" extra and sent as foundId by the detail, praise, report and comment
	 * requests; topic deletion instead sends found.getFoundId().
	 */
	private String topicID;
	/**
	 * Null until the first successful detail response; the send, menu, image-reply and avatar
	 * handlers return early while it is null.
	 */
	private Found found;
	/**
	 * Replaced by found's praise list when the full view renders; praise toggles then add or
	 * remove the current user's entry directly and notify fanAdapter.
	 */
	private ArrayList<Praise> praiseList = new ArrayList<Praise>();
	/**
	 * Replaced by found's comment list on every render; sends and deletes then insert into or
	 * remove from it directly and call notifyDataSetChanged on replayAdapter.
	 */
	private ArrayList<Comment> CommentList = new ArrayList<Comment>();
	private TopicReplayAdapter replayAdapter;
	private FansHeadAdapter fanAdapter;
	/**
	 * Starts as found.getIsPraise() == 1 and is flipped only after a successful praise request.
	 */
	private boolean isPrise;
	private String toId;
	/**
	 * Set to 2 by tapping a comment and reset to 1 after a comment is sent or deleted
	 * successfully.
	 */
	private int type = 1;// type=1 回复帖子 type=2 回复评论
	private String commentId;
	private String toNickName;
	private MyAlertDialog mydialog;
	/**
	 * Needed because the delete dialog is built once; its confirm listener reads this field at
	 * click time rather than a captured index.
	 */
	private int curDelPosition;
	private MyDialog dialog;
	/**
	 * Tracks whether the emoji panel is shown; the face button toggles it, while touching the edit
	 * box or sending clears it.
	 */
	private boolean isFaceVisible;
	private RelativeLayout rl_prise;
	/**
	 * Index the caller passed in, or -1 when the extra is absent; handed back unchanged as
	 * "position" when the post is deleted.
	 */
	private int position;

	/**
	 * Connects the emoji panel to the reply box: a chosen emoji's span is appended, and delete
	 * works like a backspace that removes a whole bracketed token.
	 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null) {
				et_replay.append(spanEmojiStr);
			}
		}

		@Override
		public void onFaceDeleted() {
			// For text "hi[smile]" with the cursor at 9, the char before is "]", lastIndexOf("[",
			// 8) gives 2, and delete(2, 9) leaves "hi".
			int selection = et_replay.getSelectionStart();
			String text = et_replay.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					// With no "[" before the cursor, control falls through to deleting a single
					// character; at cursor 0 nothing is deleted.
					if (start >= 0) {
						et_replay.getText().delete(start, end);
						return;
					}
				}
				et_replay.getText().delete(selection - 1, selection);
			}
		}

	};
	/**
	 * Used to post scroll actions, so each one runs after the current main-thread callback returns
	 * and the changed list has had a chance to lay out.
	 */
	private Handler handler = new Handler();

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_topic_detail);
		setTitle("详情");
		topicID = getIntent().getStringExtra("topicID");
		// Defaults to -1 when the launching intent carries no position.
		position=getIntent().getIntExtra("position", -1);
		rl_prise=(RelativeLayout) findViewById(R.id.rl_prise);
		rl_prise.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.iv_down).setOnClickListener(this);
		findViewById(R.id.iv_avator).setOnClickListener(this);
		mFaceBtn = (ImageView)findViewById(R.id.mFaceBtn);
		mFaceBtn.setOnClickListener(this);
		mAddImage = (ImageView)findViewById(R.id.mAddImage);
		mAddImage.setOnClickListener(this);
		et_replay = (EditText) findViewById(R.id.et_replay);
		addFaceToolView =  findViewById(R.id.add_tool);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// initView must run before getDate, because the response callback writes into the views it
		// looks up.
		initView();
		getDate(false);
	}

	/**
	 * Loads the post detail with a GET carrying the stored longitude, latitude and member id, and
	 * shows a progress dialog that both the success and error paths close. A true isNotifyList
	 * means only the comment list is rebuilt, which is used after the reply screen returns.
	 */
	private void getDate(final boolean isNotifyList) {
		PromptUtil.createDialog(TopicDetailActivity.this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		param.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		param.put("foundId", topicID);
		param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("act", "item_detail");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl(URL.FOUND, param), null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i("话题详情", response.toString());
						PromptUtil.closeProgressDialog();
						// Only status 200 is parsed; the whole response object is mapped onto
						// Found by Gson, and any other status shows the network-error toast.
						if (response.optInt("status") == 200) {
							Gson gson = new Gson();
							found = gson.fromJson(response.toString(), Found.class);
							isPrise = found.getIsPraise() == 1 ? true : false;
							PerformDate(isNotifyList);
						} else {
							PromptUtil.showToast(TopicDetailActivity.this, R.string.Network_error);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						PromptUtil.showToast(TopicDetailActivity.this, R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Renders found in one of two modes: true swaps in a fresh comment adapter and scrolls to the
	 * bottom, while false fills every header view, the media, the praise avatars and the comments.
	 */
	protected void PerformDate(boolean isNotifyList) {
		if (isNotifyList) {
			// A new adapter is built here, not notified, because found now holds a new comment
			// list object.
			CommentList = found.getComment_list();
			replayAdapter = new TopicReplayAdapter(TopicDetailActivity.this, CommentList);
			lv_replay.setAdapter(replayAdapter);
			handler.post(new Runnable() {
				@Override
				public void run() {
					sc_all.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		} else {
			tv_name.setText(found.getNickname());
			tv_title111.setText(found.getTitle());
			tv_conent.setTag(found.getContent());
			tv_conent.setText(found.getContent());
			// An empty distance or "-1" hides the label with INVISIBLE, which keeps its space;
			// "3.2" is shown as "3.2km".
			if (TextUtils.isEmpty(found.getDist()) || "-1".equals(found.getDist())) {
				tv_distance.setVisibility(View.INVISIBLE);
			} else {
				tv_distance.setText(found.getDist() + "km");
			}
			v_time.setText(found.getCreatetime());
			// The content block stays hidden until the first successful response reaches this
			// branch.
			ll_all.setVisibility(View.VISIBLE);
			Glide.with(TopicDetailActivity.this).load(found.getFaceimage())
					.placeholder(R.drawable.default_avator).error(R.drawable.default_avator).into(iv_avator);

			// A mediaType of 1 shows the image grid; any other value is treated as a video.
			if (found.getMediaType() == 1) {
				gv_image.setAdapter(new GridImageAdapter(TopicDetailActivity.this, found.getImage_list()));
				gv_image.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
						// Passes every image's big URL, the tapped index as currIndex, and type 2
						// to the pager screen.
						Intent i = new Intent(TopicDetailActivity.this, ViewPagerActivity.class);
						ArrayList<String> images = new ArrayList<String>();
						for (int j = 0; j < found.getImage_list().size(); j++) {
							images.add(found.getImage_list().get(j).getBigImage());
						}
						i.putExtra("images_array", images);
						i.putExtra("type", 2);
						i.putExtra("currIndex", arg2);
						startActivity(i);
						overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
					}
				});
			} else {
				// The video starts playing as soon as it renders; a tap opens PlayActivity with
				// the same URL.
				videoView.setUp(found.getMediaUrl(), 0, "");
				videoView.thumbImageView.setImageResource(R.drawable.img_load_160x160);
				videoView.startVideo();
				videoView.setVisibility(View.VISIBLE);
				videoView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(TopicDetailActivity.this, PlayActivity.class);
						i.putExtra("path", found.getMediaUrl());
						startActivity(i);
						overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
					}
				});
			}
			praiseList = found.getPraise_list();

			fanAdapter = new FansHeadAdapter(TopicDetailActivity.this, praiseList);
			gv_fans.setAdapter(fanAdapter);
			if (isPrise) {
				iv_prise.setBackgroundResource(R.drawable.icon_love_find_p);
			} else {
				iv_prise.setBackgroundResource(R.drawable.icon_love_find_n);
			}

			CommentList = found.getComment_list();

			// The first render creates the adapter; later full renders only notify the existing
			// one.
			if (replayAdapter == null) {
				replayAdapter = new TopicReplayAdapter(TopicDetailActivity.this, CommentList);
				lv_replay.setAdapter(replayAdapter);
			} else {
				replayAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initView() {
		gv_fans = (GridView) findViewById(R.id.gv_fans);
		gv_image = (GridView) findViewById(R.id.gv_image);
		lv_replay = (ListView) findViewById(R.id.lv_replay);

		iv_avator = (ImageView) findViewById(R.id.iv_avator);
		iv_prise = (ImageView) findViewById(R.id.iv_prise);

		videoView = (JCVideoPlayerStandard) findViewById(R.id.videoView);

		tv_name = (TextView) findViewById(R.id.tv_name);
		v_time = (TextView) findViewById(R.id.v_time);
		tv_conent = (TextView) findViewById(R.id.tv_conent);
		tv_title111 = (TextView) findViewById(R.id.tv_title111);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		sc_all = (ScrollView) findViewById(R.id.sc_all);

		// Tapping a comment switches to reply-to-comment mode. It stores that comment's id, author
		// id and nickname for the next send or image reply, sets the hint, and opens the keyboard.
		lv_replay.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				type = 2;
				commentId = CommentList.get(arg2).getCommentId();
				toId = CommentList.get(arg2).getUserId();
				toNickName = CommentList.get(arg2).getNickname();
				et_replay.setHint("回复 " + CommentList.get(arg2).getNickname());
				et_replay.requestFocus();
				CommonUtils.show(TopicDetailActivity.this, et_replay);
			}
		});
		lv_replay.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Uses arg3, the row id, as the list index. The press is consumed and the delete
				// dialog shown only when the comment's userId matches the stored member id.
				if (CommentList.get((int) arg3).getUserId()
						.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
					curDelPosition = (int) arg3;
					// The dialog is created once and reused; its confirm action deletes whatever
					// row curDelPosition names at click time.
					if (mydialog == null) {
						mydialog = new MyAlertDialog(TopicDetailActivity.this)
								.setMessage("确定删除该评论？", 18, R.color.black, Gravity.CENTER)
								.setOnConfirmListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										mydialog.dismiss();
										DelReplay(curDelPosition, CommentList.get(curDelPosition).getCommentId());
									}
								});
					}

					mydialog.show();
					return true;
				}
				return false;
			}
		});
		// The cursor shows only while the box has focus, and the caret is moved to the end on both
		// gaining and losing focus.
		et_replay.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					et_replay.setCursorVisible(true);
					et_replay.setSelection(et_replay.getText().length());
				} else {
					et_replay.setCursorVisible(false);
					et_replay.setSelection(et_replay.getText().length());
				}
			}
		});
		// Opens the profile of the user whose avatar was tapped in the praise grid.
		gv_fans.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent(TopicDetailActivity.this, OtherIndexActivity.class);
				i.putExtra("userId", praiseList.get(arg2).getUserId());
				startActivity(i);
			}
		});
		// Touching the edit box hides the emoji panel; returning false lets the EditText still
		// handle the touch and take focus.
		et_replay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFaceVisible = false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				return false;
			}
		});
	}

	/**
	 * Posts commentId with act topic_comment_delete. On status 200 it removes the row at the given
	 * index and puts the box back into reply-to-post mode; otherwise it toasts the server's
	 * message.
	 */
	private void DelReplay(final int position, final String commentId) {
		PromptUtil.createDialog(TopicDetailActivity.this).show();
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URL.FOUND,
				new Listener<String>() {
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						try {
							obj = new JSONObject(response);
							if (obj.optInt("status") == 200) {
								CommentList.remove(position);
								replayAdapter.notifyDataSetChanged();
								et_replay.setText("");
								et_replay.setHint("");
								type = 1;
							} else {
								PromptUtil.showToast(TopicDetailActivity.this, obj.optString("message"));
							}
						} catch (JSONException e) {
							// A response that is not JSON is only logged; the progress dialog is
							// already closed.
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(TopicDetailActivity.this, R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("commentId", commentId);
				params.put("act", "topic_comment_delete");
				return params;
			}

		};
		MyApplication.getmQueue().add(stringRequest);
	}

	/**
	 * Dispatches clicks on the views registered in initWidget; most branches that use found return
	 * early while it is still null.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
			case R.id.mFaceBtn:
				// The emoji helper is created lazily on the first tap and reused afterwards.
				if (mFaceHelper == null) {
					mFaceHelper = new  SelectFaceHelper(TopicDetailActivity.this, addFaceToolView);
					mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
				}
				// Showing the panel also hides the soft keyboard and swaps the button to a
				// keyboard icon; hiding it restores the emoji icon.
				if(isFaceVisible){//如果表情键盘显示了.则隐藏
					isFaceVisible = false;
					addFaceToolView.setVisibility(View.GONE);
					mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				}else{
					isFaceVisible = true;
					addFaceToolView.setVisibility(View.VISIBLE);
					CommonUtils.hide(TopicDetailActivity.this);
					mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
				}
				break;
			case R.id.btn_send:
				if (found == null) break;
				// Converts the emoji spans in the box into message text; an empty result sends
				// nothing.
				final String content = ParseEmojiMsgUtil.convertToMsg(
						et_replay.getText() , TopicDetailActivity.this);
				if (!TextUtils.isEmpty(content)) {
					if(isFaceVisible){//如果表情键盘显示了.则隐藏
						isFaceVisible = false;
						addFaceToolView.setVisibility(View.GONE);
						mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
					}
					// Checks whether the post author has blocked the user; a block shows a
					// dismissible notice, otherwise Replay sends the text.
					new CheckIsblack(TopicDetailActivity.this, found.getUserId()).Check(new CheckResult() {
						
						@Override
						public void isBlack(boolean isblack) {
							if (isblack) {
								final MyAlertDialog dialog = new MyAlertDialog(TopicDetailActivity.this);
								dialog.setMessage("不可回复该部落格，对方已将你拉黑", 16, R.color.black,
										Gravity.CENTER);
								dialog.setOnCancelListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								dialog.show();
							} else {
								Replay(content);
							}
						}
					});
					
				}
				break;
		case R.id.iv_down:
			if (found == null) break;
			createAvatorDialog();
			break;
		case R.id.mAddImage:
			if (found == null) break;
			// Opens the image-reply screen with the current reply mode, unless the author has
			// blocked the user. commentId and toId go along only in reply-to-comment mode, and a
			// result code of 1 refreshes the comments in onActivityResult.
			new CheckIsblack(TopicDetailActivity.this, found.getUserId()).Check(new CheckResult() {
				
				@Override
				public void isBlack(boolean isblack) {
					if (isblack) {
						final MyAlertDialog dialog = new MyAlertDialog(TopicDetailActivity.this);
						dialog.setMessage("不可回复该部落格，对方已将你拉黑", 16, R.color.black,
								Gravity.CENTER);
						dialog.setOnCancelListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						Intent i = new Intent(TopicDetailActivity.this, ReplyActivity.class);
						i.putExtra("foundId", topicID);
						i.putExtra("type", type);
						if (type == 2) {
							i.putExtra("commentId", commentId);
							i.putExtra("toId", toId);
						}
						startActivityForResult(i, 1);
					}
				}
			});

			break;
		case R.id.iv_avator:
			if (found == null) break;
			// Opens the author's profile unless the author has blocked the user.
			new CheckIsblack(TopicDetailActivity.this, found.getUserId()).Check(new CheckResult() {
				
				@Override
				public void isBlack(boolean isblack) {
					if (isblack) {
						final MyAlertDialog dialog = new MyAlertDialog(TopicDetailActivity.this);
						dialog.setMessage("不可进入对方主页，对方已将你拉黑", 16, R.color.black,
								Gravity.CENTER);
						dialog.setOnCancelListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						Intent i = new Intent(TopicDetailActivity.this, OtherIndexActivity.class);
						i.putExtra("userId", found.getUserId());
						startActivity(i);
					}
				}
			});

			break;
		case R.id.rl_prise:
			// A praise tap needs a login; otherwise it opens the login screen. The current isPrise
			// is passed in so the callback knows which way to update the screen.
			if (CommonUtils.isLogin()) {
				PriseDo(isPrise);
			} else {
				Intent i = new Intent(TopicDetailActivity.this, LoginActivity.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the same item_praise parameters whether the user is adding or removing a praise. The
	 * local change depends only on the isPrise argument captured at tap time and happens only on
	 * status 200; any other status changes nothing and shows no message.
	 */
	private void PriseDo(final boolean isPrise) {
		PromptUtil.createDialog(TopicDetailActivity.this).show();
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URL.FOUND, new Listener<String>() {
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
					if (isPrise) {
						iv_prise.setBackgroundResource(R.drawable.icon_love_find_n);
						TopicDetailActivity.this.isPrise = false;
						// Removes the current user's entry from the praise avatars.
						for (int i = 0; i < praiseList.size(); i++) {
							if (praiseList.get(i).getUserId()
									.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
								praiseList.remove(i);
							}
						}
						fanAdapter.notifyDataSetChanged();
					} else {
						iv_prise.setBackgroundResource(R.drawable.icon_love_find_p);
						TopicDetailActivity.this.isPrise = true;
						// Builds the user's own entry from stored profile values and puts it
						// first, so the avatar appears at once without a reload.
						Praise praise = new Praise();
						praise.setFaceimage(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
						praise.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
						praise.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
						praiseList.add(0, praise);
						fanAdapter.notifyDataSetChanged();
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(TopicDetailActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("foundId", topicID);
				params.put("act", "item_praise");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);

	}

	/**
	 * Shows the bottom menu for the post. The dialog object is reused, but a new menu view is
	 * inflated on each call. The post's owner sees delete and other users see report; cancel is
	 * always wired.
	 */
	public void createAvatorDialog() {
		if (dialog == null) {
			dialog = new MyDialog(TopicDetailActivity.this);
		}

		View v = getLayoutInflater().inflate(R.layout.popwindow_down_menu, null, false);

		dialog.addContentView(v).setDialogGravity(Gravity.BOTTOM).setDialogSize(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
				.setDialogAnimationStyle(R.style.popupAnimation).show();
		btn_jubao = (Button) v.findViewById(R.id.btn_jubao);
		btn_cancle = (Button) v.findViewById(R.id.btn_cancle_1);
		btn_del = (Button) v.findViewById(R.id.btn_del);
		btn_del.setText("删除");
		// found is non-null here because the iv_down branch returns early while it is null.
		if (found.getUserId()
				.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
			btn_jubao.setVisibility(View.GONE);
			btn_del.setOnClickListener(new MyListener());
		} else {
			btn_del.setVisibility(View.GONE);
			btn_jubao.setOnClickListener(new MyListener());
		}
		btn_cancle.setOnClickListener(new MyListener());

	}

	/**
	 * Handles the bottom-menu buttons; delete and report both require a login and open the login
	 * screen otherwise.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i;
			switch (v.getId()) {
			case R.id.btn_del:
				// 调删除博客接口
				if (CommonUtils.isLogin()) {
					DelTopic();
				} else {
					i = new Intent(TopicDetailActivity.this, LoginActivity.class);
					startActivity(i);
				}
				break;
			case R.id.btn_cancle_1:
				dialog.dismiss();
				break;
			case R.id.btn_jubao:
				dialog.dismiss();
				if (CommonUtils.isLogin()) {
					Jubao();
				} else {
					i = new Intent(TopicDetailActivity.this, LoginActivity.class);
					startActivity(i);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Posts a report built by getParam. Status 200 shows a success toast, and any other status is
	 * silent.
	 */
	private void Jubao() {
		PromptUtil.createDialog(TopicDetailActivity.this).show();
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URL.FOUND, new Listener<String>() {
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
					PromptUtil.showToast(TopicDetailActivity.this, "举报成功");
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(TopicDetailActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				return getParam();
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}

	/**
	 * Posts topic_delete for found's id. On status 200 it returns result code 5 with the original
	 * position so the caller can drop that row, then closes this screen.
	 */
	public void DelTopic() {
		PromptUtil.createDialog(TopicDetailActivity.this).show();
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URL.FOUND,
				new Listener<String>() {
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
							Intent i = new Intent();
							i.putExtra("position", position);
							setResult(5, i);
							finish();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(TopicDetailActivity.this, R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("foundId", found.getFoundId());
				params.put("act", "topic_delete");
				return params;
			}

		};
		MyApplication.getmQueue().add(stringRequest);
	}

	/**
	 * Builds the report parameters; the report content is a fixed literal, not user input.
	 */
	private Map<String, String> getParam() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("foundId", topicID);
		param.put("content", "123");
		param.put("act", "item_report");
		return param;
	}

	/**
	 * Every touch-down anywhere hides the keyboard and clears the hint before normal dispatch. A
	 * comment tap still sets its hint, because the item click fires later, on release.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			CommonUtils.hide(TopicDetailActivity.this);
			et_replay.setHint("");
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Posts the comment without a progress dialog. On status 200 it inserts a local Comment at the
	 * top of the list using the server's "id", the entered text, the device time and the stored
	 * profile. It then returns to reply-to-post mode, hides the keyboard and scrolls to the top.
	 */
	protected void Replay(final String trim) {
		StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URL.FOUND,
				new Listener<String>() {
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						try {
							obj = new JSONObject(response);
							if (obj.optInt("status") == 200) {
								Comment comment = new Comment();
								comment.setType(type);
								comment.setCommentId(obj.optString("id"));
								comment.setContent(trim);
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								comment.setCreatetime(df.format(new Date()));
								comment.setFaceimage(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
								comment.setFoundId(topicID);

								comment.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
								comment.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
								comment.setCommentimage(new ArrayList<Image>());
								// The reply-target fields are set only when the comment answers
								// another comment.
								if (type == 2) {
									comment.setToId(toId);
									comment.setToNickName(toNickName);
								}
								CommentList.add(0, comment);
								replayAdapter.notifyDataSetChanged();
								et_replay.setText("");
								et_replay.setHint("");
								type = 1;
								CommonUtils.hide(TopicDetailActivity.this);
								handler.post(new Runnable() {
									@Override
									public void run() {
										sc_all.fullScroll(ScrollView.FOCUS_UP);
									}
								});
							} else {
								PromptUtil.showToast(TopicDetailActivity.this, obj.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(TopicDetailActivity.this, R.string.Network_error);
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				return getReplayParam(trim);
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}

	/**
	 * Called from getParams when Volley builds the body, so it reads the type, commentId and toId
	 * fields at that moment; type is sent as "1" or "2", and the target fields only for 2.
	 */
	private Map<String, String> getReplayParam(String trim) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("foundId", topicID);
		params.put("type", type + "");
		if (type == 2) {
			params.put("commentId", commentId);
			params.put("toId", toId);
		}
		params.put("content", trim);
		params.put("act", "item_comment");
		return params;
	}

	/**
	 * Only resultCode is checked, and requestCode is ignored; 1 reloads the detail in comment-only
	 * mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			getDate(true);
			break;

		default:
			break;
		}
	}

}
