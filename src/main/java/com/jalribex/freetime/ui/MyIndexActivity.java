/*
 * Shows one user's profile header above a paged list of their posts and lets the viewer comment,
 * reply, praise, delete and, on their own profile, change the background picture. initWidget shows
 * a progress dialog, then starts two independent requests: getUserInfo fills the header through
 * performDate, and getDate loads post pages into FoundList, the list the adapter also reads.
 * Adapter callbacks first record which post and comment were tapped in currentBlockIndex,
 * currentCommentIndex, replyType and toldId; the later POST requests (Replay, DelReplay, DelTopic,
 * PraiseDo) read those fields when building their parameters and when patching FoundList on
 * success. The background change runs as a chain: createAvatorDialog, permission check, gallery
 * pick, crop screen, setImgView, UploadImage, then UpdateBg.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PermissionUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.RefreshSetting;
import com.fenmedex.utils.util.UploadUtil;
import com.fenmedex.utils.util.WindowUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.uitl.TFileUtils;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.BlockExpandableAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.face.SelectFaceHelper;
import com.jalribex.freetime.getphoto.CropRectImageActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIndexActivity extends BaseActivity {

	/**
	 * Request code for the publish screen; when it returns, onActivityResult starts an automatic
	 * refresh whatever the result code, and the value stays apart from the photo codes 1 to 3.
	 */
	private static final int REQUEST_PUB = 20;
	private ImageView iv_user_bg;
	private UserInfo user;
	private TextView tv_location;
	private ImageView iv_head;
	private TextView tv_age;
	private LinearLayout ll_male;
	private ImageView iv_male;
	private View HeadView;
	/**
	 * Id of the profile shown, taken from the "userId" intent extra; it is sent with both loads
	 * and compared with the stored member id to decide whether tapping the background may change
	 * it.
	 */
	String userId;
	/**
	 * Zero-based page index sent to the post list request: reset to 0 on pull-down, incremented
	 * before a load-more, and stepped back when that load-more fails.
	 */
	private int page = 0;
	/**
	 * Tells getDate's callbacks whether to clear FoundList first and which finish call to make; it
	 * starts false, so the first load appends to the empty list and ends through
	 * finishRefreshLoadMore.
	 */
	private boolean isRefresh;
	private ExpandableListView lv_list;
	BlockExpandableAdapter adapter;
	MaterialRefreshLayout materialRefreshLayout;
	/**
	 * Last parsed upload response, kept only so the upload listener can check status and image
	 * names.
	 */
	private ImageUploadResModel imageUploadResModel;

	@Override
	public void initWidget() {
		// The layout and views are set up before the two requests start, because both response
		// handlers write to views created here.
		setContentView(R.layout.activity_my_index);
		findViewById(R.id.iv_back).setOnClickListener(this);
		setTitle("我的相册");
		initView();
		setRightButtonVisible();
		setRightButtonDrawable(R.drawable.icon_pub_bg);
		findViewById(R.id.btn_right).setOnClickListener(this);
		// One progress dialog covers both initial requests; each response handler closes it, so it
		// goes away when the first one finishes.
		PromptUtil.createDialog(this).show();
		userId = getIntent().getStringExtra("userId");
		getUserInfo();
		getDate();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// The header is inflated on its own and added as a list header, so the profile block
		// scrolls together with the posts.
		HeadView = View.inflate(this, R.layout.layout_my_index_header, null);
		iv_user_bg = (ImageView) HeadView.findViewById(R.id.iv_user_bg);
		tv_location = (TextView) HeadView.findViewById(R.id.tv_location);
		iv_head = (ImageView) HeadView.findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		ll_male = (LinearLayout) HeadView.findViewById(R.id.ll_male);
		iv_user_bg.setOnClickListener(this);
		tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
		iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);
		lv_list = (ExpandableListView) findViewById(R.id.lv_list);
		// The header is added before setAdapter, which ListView required on older platform
		// versions.
		lv_list.addHeaderView(HeadView);
		// The adapter is given the FoundList instance itself, so every change below is made on
		// that list and followed by notifyDataSetChanged; field initializers run at construction,
		// so the list exists here.
		adapter = new BlockExpandableAdapter(this, FoundList);
		lv_list.setAdapter(adapter);
		materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		RefreshSetting.SettingRefresh(materialRefreshLayout);
		materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Load-more is switched back on because getDate turns it off once a page comes
				// back short.
				materialRefreshLayout.setLoadMore(true);
				isRefresh = true;
				page = 0;
				getDate();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				isRefresh = false;
				// The page is advanced before the request; the error handler undoes this so a
				// failed page is asked for again.
				page++;
				getDate();
			}
		});
		lv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming every group click keeps groups from collapsing; together with
				// expandGroup in getDate, every post always shows its comments.
				return true;

			}
		});

		lv_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				return false;
			}
		});

		adapter.setOnCommentClickListener(new BlockExpandableAdapter.OnCommentClickListener() {
			@Override
			public void onComment(int groupPosition) {
				// Commenting on one's own post does nothing; otherwise the reply bar opens in mode
				// 1, a comment on the post, addressed to the post's author.
				BlockEntity bean = FoundList.get(groupPosition);
				if (CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(bean.getUserId())) {
					// 这是自己的话题
				} else {
					llReply.setVisibility(View.VISIBLE);
					replyType = 1;
					currentBlockIndex = groupPosition;
					toldId = FoundList.get(groupPosition).getUserId();
					et_replay.setHint("评论 " + bean.getNickname());
					et_replay.requestFocus();
					CommonUtils.show(MyIndexActivity.this, et_replay);
				}
			}

			@Override
			public void onReply(int groupPosition, int childPositiion) {
				// Both indices are stored before branching, because DelReplay and Replay read them
				// later from these fields.
				currentCommentIndex = childPositiion;
				currentBlockIndex = groupPosition;
				Comment bean = FoundList.get(groupPosition).getComment_list().get(childPositiion);
				if (CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(bean.getUserId())) {

					// The confirm dialog is built once and reused; DelReplay reads the indices
					// when it runs, so it deletes whichever comment was tapped last.
					if (alertDialog == null) {
						alertDialog = new MyAlertDialog(MyIndexActivity.this).setMessage("确定要删除该条评论吗？", 18, R.color.black, 17).setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								DelReplay();
							}
						});
					}
					alertDialog.show();
				} else {
					// Mode 2 is a reply to a comment; toldId becomes that comment's author, whose
					// blacklist status is checked before sending.
					toldId = FoundList.get(groupPosition).getComment_list().get(childPositiion).getUserId();
					llReply.setVisibility(View.VISIBLE);
					replyType = 2;
					et_replay.setHint("回复 " + bean.getNickname());
					et_replay.requestFocus();
					CommonUtils.show(MyIndexActivity.this, et_replay);
				}
			}

			@Override
			public void onReport(int groupPosition) {

			}

			@Override
			public void onPraise(int groupPosition) {
				currentBlockIndex = groupPosition;
				BlockEntity bean = FoundList.get(groupPosition);
				// An ispraise of 1 means the post is already praised, so PraiseDo is told to
				// remove the praise; any other value adds one.
				PraiseDo(bean.getIspraise() == 1);
			}

			@Override
			public void onDelete(int groupPosition) {
				currentBlockIndex = groupPosition;
				// Built once and reused like the comment dialog; DelTopic reads currentBlockIndex
				// at confirm time.
				if (deleteTopicDialog == null) {
					deleteTopicDialog = new MyAlertDialog(MyIndexActivity.this).setMessage("确定要删除该条状态吗？", 18, R.color.black, 17).setOnConfirmListener(new View.OnClickListener() {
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
		findViewById(R.id.btn_send).setOnClickListener(this);
		mFaceBtn = (ImageView) findViewById(R.id.mFaceBtn);
		mFaceBtn.setOnClickListener(this);
		addFaceToolView = findViewById(R.id.add_tool);
		llReply = (LinearLayout) findViewById(R.id.ll_reply);
		et_replay = (EditText) findViewById(R.id.et_replay);
		// On both focus gain and loss the cursor is put at the end of the text; only its
		// visibility changes.
		et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_replay.setCursorVisible(true);
					et_replay.setSelection(et_replay.getText().length());
				} else {
					et_replay.setCursorVisible(false);
					et_replay.setSelection(et_replay.getText().length());
				}
			}
		});

		// Touching the input closes the emoji panel; returning false lets the EditText still
		// handle the touch and raise the keyboard.
		et_replay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isVisbilityFace = false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				return false;
			}
		});
	}


	private void getUserInfo() {
		// Sends the viewed id with the stored longitude, latitude and own member id as toId, as a
		// GET query built by URL.getUrl.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		params.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		params.put("toId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "item_detail");
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				// Only status 200 is accepted; the whole response object is mapped onto UserInfo
				// and drawn into the header, any other status only shows a toast.
				if (response.optInt("status") == 200) {
					Gson gson = new Gson();
					user = gson.fromJson(response.toString(), UserInfo.class);
					performDate();
				} else {
					PromptUtil.showToast(MyIndexActivity.this, R.string.Network_error);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter's player is stopped on both pause and destroy so nothing keeps playing once
		// the screen is left.
		adapter.stopPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.stopPlayer();
	}


	private Intent intent;

	/**
	 * Requests one page of this user's posts with a fixed size of 10; the same 10 decides below
	 * whether more pages may exist.
	 */
	private void getDate() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("page", page + "");
		params.put("pageSize", 10 + "");
		params.put("act", "my_found");
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND, params), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				// Ends whichever spinner started this request, for success and failure status
				// alike.
				if (isRefresh) {
					materialRefreshLayout.finishRefresh();
				} else {
					materialRefreshLayout.finishRefreshLoadMore();
				}
				if (response.optInt("status") == 200) {
					Gson gson = new Gson();
					// The "items" array is parsed into a typed list through TypeToken, because a
					// plain class cannot carry the element type.
					ArrayList<BlockEntity> mTempDate = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<ArrayList<BlockEntity>>() {
					}.getType());
					// A refresh replaces the list, a load-more appends to it.
					if (isRefresh)
						FoundList.clear();
					FoundList.addAll(mTempDate);
					adapter.notifyDataSetChanged();
					int groupCount = FoundList.size();
					// Groups in an ExpandableListView start collapsed, so every group, old and
					// new, is expanded after each load.
					for (int i = 0; i < groupCount; i++) {
						lv_list.expandGroup(i);
					}
					// A short page means the end was reached. Example: 10 items leaves load-more
					// on, 7 items turns it off until the next pull-down.
					if (mTempDate.size() < 10) {
						materialRefreshLayout.setLoadMore(false);
					}
					// Clears the stored "topic_area_changed" flag after each successful load.
					CommonUtils.putBoolean2SP("topic_area_changed", false);
				} else {
					PromptUtil.showToast(MyIndexActivity.this, response.optString("message"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isRefresh) {
					materialRefreshLayout.finishRefresh();
				} else {
					materialRefreshLayout.finishRefreshLoadMore();
					// Rolls the page back after a failed load-more; the guard keeps it from going
					// below 0.
					if (page > 0) page--;
				}
				PromptUtil.showToast(MyIndexActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(request);
	}


	protected void performDate() {
		// Province, city and district are joined without separators after a leading space.
		tv_location.setText(" " + user.getProvince() + user.getCity() + user.getDistrict());
		Glide.with(MyApplication.getContext()).load(user.getFaceimage()).into(iv_head);
		Glide.with(MyApplication.getContext()).load(user.getBackground()).into(iv_user_bg);
		tv_age.setText(CommonUtils.getAge(user.getBirthday()) + "");
		// Sex 0 gets the female icon and background; 1 and every other value get the male ones.
		if (user.getSex() == 0) {
			iv_male.setBackgroundResource(R.drawable.icon_female_n);
			ll_male.setBackgroundResource(R.drawable.male_female_bg);
		} else if (user.getSex() == 1) {
			iv_male.setBackgroundResource(R.drawable.male);
			ll_male.setBackgroundResource(R.drawable.male_male_bg);
		} else {
			iv_male.setBackgroundResource(R.drawable.male);
			ll_male.setBackgroundResource(R.drawable.male_male_bg);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_right:
				// Opens the publish screen; its return is handled under REQUEST_PUB in
				// onActivityResult.
				intent = new Intent(this, PublishDongTaiActivity.class);
				startActivityForResult(intent, REQUEST_PUB);
				break;
			case R.id.btn_send:
				// Emoji spans are turned back into their text form before sending; an empty result
				// sends nothing.
				final String content = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), MyIndexActivity.this);
				if (!TextUtils.isEmpty(content)) {
					// The target user, post author or comment author, is checked first; a block
					// shows a notice and nothing is sent.
					new CheckIsblack(this, toldId).Check(new CheckIsblack.CheckResult() {
						@Override
						public void isBlack(boolean isBlack) {
							if (isBlack) {
								final MyAlertDialog dialog = new MyAlertDialog(MyIndexActivity.this);
								dialog.setMessage("不可回复该好友圈，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
								dialog.setOnCancelListener(new View.OnClickListener() {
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
			case R.id.iv_user_bg:
				// The background can be changed only on one's own profile.
				if (userId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
					createAvatorDialog();
				}
				break;
			case R.id.iv_head:
				// The user stays null until getUserInfo succeeds, so a tap before that is ignored.
				if (user == null) {
					break;
				}
				// The viewer gets a one-item image list holding the avatar, type 2 and start index
				// 0.
				intent = new Intent(this, ViewPagerActivity.class);
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(user.getFaceimage());
				intent.putExtra("images_array", arrayList);
				intent.putExtra("type", 2);
				intent.putExtra("currIndex", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
				break;
			case R.id.mFaceBtn:
				// The emoji helper is created on the first tap and bound to the panel view, then
				// reused.
				if (mFaceHelper == null) {
					mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
					mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
				}
				// Toggles the emoji panel; opening it hides the soft keyboard and turns the button
				// into a keyboard icon.
				if (isVisbilityFace) {
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
					mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				} else {
					isVisbilityFace = true;
					addFaceToolView.setVisibility(View.VISIBLE);
					CommonUtils.hide(this);
					mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
				}
			default:
				break;
		}
	}
	/**
	 * Deletes the post at currentBlockIndex on the server, and on status 200 removes it from
	 * FoundList as well.
	 */
	public void DelTopic() {
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				// The progress dialog is closed before parsing, so it also goes away when the body
				// is not valid JSON.
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
					if (obj.optInt("status") == 200) {
						FoundList.remove(currentBlockIndex);
						adapter.notifyDataSetChanged();
					} else {
						PromptUtil.showToast(getApplicationContext(), obj.optString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("foundId", FoundList.get(currentBlockIndex).getFoundId());
				params.put("act", "item_delete");
				return params;
			}
		};
		MyApplication.getmQueue().add(request);
	}
	/**
	 * Deletes the comment at currentCommentIndex of post currentBlockIndex, then removes it
	 * locally.
	 */
	private void DelReplay() {
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
					if (obj.optInt("status") == 200) {
						BlockEntity bean = FoundList.get(currentBlockIndex);
						bean.getComment_list().remove(currentCommentIndex);
						// The count is kept as a string and is stepped down through an int.
						// Example: "5" becomes "4".
						bean.setCommentnum((Integer.parseInt(bean.getCommentnum()) - 1) + "");
						adapter.notifyDataSetChanged();
					} else {
						PromptUtil.showToast(MyIndexActivity.this, obj.optString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("commentId", FoundList.get(currentBlockIndex).getComment_list().get(currentCommentIndex).getCommentId());
				params.put("act", "comment_delete");
				return params;
			}
		};
		MyApplication.getmQueue().add(request);
	}
	/**
	 * Posts a comment or reply in the current replyType without a progress dialog, and on success
	 * adds a local copy so the list updates without reloading.
	 */
	protected void Replay(final String content) {
		StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
			private JSONObject obj;

			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				try {
					obj = new JSONObject(response);
					if (obj.optInt("status") == 200) {
						BlockEntity bean = FoundList.get(currentBlockIndex);
						Comment comment = new Comment();
						comment.setType(replyType);
						// The new comment's id comes from the response's "id"; the other fields
						// are filled from the sent content, the device clock and stored profile
						// values.
						comment.setCommentId(obj.optString("id"));
						comment.setContent(content);
						comment.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
						comment.setFaceimage(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
						comment.setFoundId(bean.getFoundId());
						comment.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
						comment.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
						comment.setCommentimage(new ArrayList<String>());
						if (replyType == 2) {
							// The target comment is read before the insert at index 0, which would
							// shift currentCommentIndex by one.
							comment.setToId(bean.getComment_list().get(currentCommentIndex).getUserId());
							comment.setToNickName(bean.getComment_list().get(currentCommentIndex).getNickname());
						}
						// New comments go to the front of the list and the count string grows by
						// one. Example: "3" becomes "4".
						bean.getComment_list().add(0, comment);
						bean.setCommentnum((Integer.parseInt(bean.getCommentnum()) + 1) + "");
						adapter.notifyDataSetChanged();
						// Clearing the text and hint and hiding the bar and keyboard ends reply
						// mode, the same way onBackPressed does.
						et_replay.setText("");
						et_replay.setHint("");
						llReply.setVisibility(View.GONE);
						CommonUtils.hide(MyIndexActivity.this);
					} else {
						PromptUtil.showToast(MyIndexActivity.this, obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Mode 1 sends the post author as toId; mode 2 also sends the comment id and uses
				// the comment author as toId.
				Map<String, String> params = new HashMap<String, String>();
				BlockEntity bean = FoundList.get(currentBlockIndex);
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("foundId", bean.getFoundId());
				params.put("type", replyType + "");
				if (replyType == 2) {
					Comment comment = bean.getComment_list().get(currentCommentIndex);
					params.put("commentId", comment.getCommentId());
					params.put("toId", comment.getUserId());
				} else
					params.put("toId", bean.getUserId());
				params.put("content", content);
				params.put("act", "item_comment");
				return params;
			}
		};
		MyApplication.getmQueue().add(request);
	}
	/**
	 * Toggles this user's praise on the post at currentBlockIndex; ispraise is the state before
	 * the tap.
	 */
	private void PraiseDo(final boolean ispraise) {

		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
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
					BlockEntity bean = FoundList.get(currentBlockIndex);
					if (ispraise) {
						// Ispraise is flipped between 1, praised, and 2, not praised, to match the
						// new state.
						bean.setIspraise(2);
					} else {
						bean.setIspraise(1);
					}
					// Example: praisenum "3" on a praised post becomes "2" and this user's entry
					// is removed; on an unpraised post it becomes "4" and a new entry is put
					// first.
					int praisenum = Integer.parseInt(bean.getPraisenum());
					if (ispraise) {
						praisenum -= 1;
						List<Praise> list = bean.getPraise_list();
						// Only the first entry with this user's id is removed; the break stops the
						// loop right after removal.
						for (int i = 0; i < list.size(); i++) {
							if (CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).equals(list.get(i).getUserId())) {
								list.remove(i);
								break;
							}
						}
					} else {
						praisenum += 1;
						Praise p = new Praise();
						p.setNickname(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME));
						p.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
						bean.getPraise_list().add(0, p);
					}
					bean.setPraisenum(praisenum + "");
					adapter.notifyDataSetChanged();
				} else {
					PromptUtil.showToast(MyIndexActivity.this, obj.optString("message"));
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				params.put("foundId", FoundList.get(currentBlockIndex).getFoundId());
				params.put("act", "item_praise");
				return params;
			}
		};
		MyApplication.getmQueue().add(request);
	}
	/**
	 * The dialog object is reused, but a fresh content view is inflated each time and the buttons
	 * are wired on that view.
	 */
	private void createAvatorDialog() {
		if (dialog == null) {
			dialog = new MyDialog(this);
		}
		View mView = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
		dialog.addContentView(mView).setDialogGravity(Gravity.BOTTOM).setDialogSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation)
				.show();
		Button btn_choose = (Button) mView.findViewById(R.id.btn_choose);
		Button btnCancle = (Button) mView.findViewById(R.id.btn_cancle_1);
		btn_choose.setOnClickListener(new MyListener());
		btnCancle.setOnClickListener(new MyListener());
	}
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_cancle_1:
					dialog.dismiss();
					break;
				case R.id.btn_choose:
					dialog.dismiss();
					// The picker opens only when file permissions are already granted; otherwise
					// this tap only asks for them.
					if (!PermissionCheckUtil.checkPermissions(MyIndexActivity.this, PermissionUtil.mFilePermissions)) {
						PermissionCheckUtil.requestPermissions(MyIndexActivity.this, PermissionUtil.mFilePermissions);
					} else {
						startSelectPhoto();
					}
					break;
			}
		}
	}
	private MyDialog dialog;
	// 拍照
	private static final int PHOTO_CAMERA = 1;
	// 相册
	private static final int PHOTO_PICK = 2;
	// 裁剪
	private static final int PHOTO_CUT = 3;
	/**
	 * Uri of the picked image, passed as a string to the crop screen.
	 */
	public static Uri mUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null intent, as on a cancelled pick or crop, is skipped; a crop result replaces
		// tempFile with the cropped path before setImgView reads it.
		switch (requestCode) {
			case PHOTO_CAMERA:
				break;
			case PHOTO_PICK:
				if (intent != null) {
					mUri = intent.getData();
					startCutPhoto(intent, WindowUtil.getWindowWidth(MyIndexActivity.this));
				}
				break;
			case PHOTO_CUT:
				if (intent != null) {
					String path = intent.getStringExtra("imgPath");
					tempFile = new File(path);
					setImgView();
				}
				break;
			case REQUEST_PUB:
				// Any return from the publish screen reloads the first page through the refresh
				// listener.
				materialRefreshLayout.autoRefresh();
				break;
			default:
				break;
		}
		// Result code 5 is checked apart from the request code and removes the post at the
		// returned "position".
		if (resultCode == 5) {
			int position = intent.getIntExtra("position", -1);
			FoundList.remove(position);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void startSelectPhoto() {
		Intent intents = new Intent(Intent.ACTION_PICK);
		intents.setType("image/*");
		startActivityForResult(intents, PHOTO_PICK);
	}

	// 跳转到裁剪页面
	private void startCutPhoto(Intent data, int screenWidth) {
		Log.e("图片路径？？", data.getData() + "");

		Intent intents = new Intent(this, CropRectImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imgPath", mUri.toString());
		intents.putExtra("bundle", bundle);
		startActivityForResult(intents, PHOTO_CUT);
	}
	/**
	 * Default file in external storage with a generated name; PHOTO_CUT replaces it before it is
	 * read.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), TFileUtils.getPhotoFileName());

	private void setImgView() {
		// After a 2000 ms delay on the UI thread the cropped file is decoded into the preview,
		// then uploaded.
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
	 * Uploads the picture to URL.PIC_UPLOAD with fileType "t_user", the member id and a 480x800
	 * size, the file keyed by its own path.
	 */
	private void UploadImage(String path) {
		UploadUtil mUploadUtil = UploadUtil.getInstance();
		PromptUtil.createDialog(this).show();
		mUploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUpload(String message, int responseCode) {
				// Code 2 from the upload helper is shown as a missing file.
				if (responseCode == 2)
					PromptUtil.showToast(MyIndexActivity.this, message + "文件不存在");
			}

			@Override
			public void onUploadDone(String responseMsg, int responseCode) {
				// Success needs code 1, a status string of "1" and at least one image name; each
				// branch closes the progress dialog.
				if (responseCode == 1) {
					LogUtil.d("publish", responseMsg);
					Gson gson = new Gson();
					try {
						imageUploadResModel = gson.fromJson(responseMsg, ImageUploadResModel.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						imageUploadResModel = null;
					}
					if (imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())
							&& imageUploadResModel.getImages() != null && !imageUploadResModel.getImages().isEmpty()) {
						LogUtil.i("change_head", "上传成功");
						// The first returned image name is added to a fixed picture base address
						// for the preview and sent to UpdateBg as is.
						Glide.with(iv_user_bg).load("http://images.example/picture/" + imageUploadResModel.getImages().get(0)).into(iv_user_bg);
						PromptUtil.closeProgressDialog();
						UpdateBg(imageUploadResModel.getImages().get(0));
					} else {
						PromptUtil.closeProgressDialog();
					}
				} else {
					PromptUtil.closeProgressDialog();
				}
			}

			@Override
			public void onUploadProcess(String message, int uploadProcess) {
				LogUtil.d("publish_skill", message + "进度" + uploadProcess + "%");
			}
		});
		Map<String, String> params = new TreeMap<String, String>();
		params.put("fileType", "t_user");
		params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("width", "480");
		params.put("height", "800");
		Map<String, File> files = new TreeMap<String, File>();
		files.put(path, new File(path));
		mUploadUtil.uploadFile(URL.PIC_UPLOAD, params, files);
	}
	/**
	 * Stores the uploaded image name as the profile background through the item_edit action on
	 * USER_PART.
	 */
	protected void UpdateBg(final String bg) {
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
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
				obj.optInt("status");

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return getParam(bg);
			}
		};
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Builds the item_edit body; this request uses the key "user_id" for the member id.
	 */
	private Map<String, String> getParam(String bg) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("background", bg);
		params.put("act", "item_edit");
		return params;
	}

	// ======================================================================================================================================================表情.
	private MyAlertDialog deleteTopicDialog;
	private MyAlertDialog alertDialog;
	private LinearLayout llReply;
	private ImageView mFaceBtn;
	private boolean isVisbilityFace;
	private View addFaceToolView;
	private SelectFaceHelper mFaceHelper;
	private EditText et_replay;
	/**
	 * 1 for a comment on a post, 2 for a reply to a comment; sent as "type" and copied onto the
	 * local Comment.
	 */
	private int replyType;
	/**
	 * Index into FoundList set by the adapter callbacks and read by every post request and its
	 * response.
	 */
	private int currentBlockIndex;
	/**
	 * Index into the comment list of the current post, set by onReply.
	 */
	private int currentCommentIndex;
	/**
	 * User whose blacklist status is checked before a comment or reply is sent.
	 */
	private String toldId;
	/**
	 * Chosen emoji are appended at the end of the input, not at the cursor.
	 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
		@Override
		public void onFaceSelected(SpannableString spannableString) {
			if (spannableString != null) {
				et_replay.append(spannableString);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Deletes backwards from the cursor. A whole "[...]" emoji tag just before the cursor
			// is removed at once.
			int selection = et_replay.getSelectionStart();
			String text = et_replay.getText().toString();
			if (selection > 0) {
				// text2 is the char before the cursor. Example: "hi[smile]" with the cursor at 9
				// gives "]", the last "[" before it is at 2, and delete(2, 9) leaves "hi". In any
				// other case one char is removed.
				String text2 = text.substring(selection - 1, selection);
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
	@Override
	public void onBackPressed() {
		// Back first closes an open reply bar and clears its text and hint; only the next press
		// leaves the screen.
		if (llReply.getVisibility() == View.VISIBLE) {
			et_replay.setHint("");
			et_replay.setText("");
			llReply.setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}
	/**
	 * Shared backing list of posts, one group per post; the adapter holds this same instance.
	 */
	private ArrayList<BlockEntity> FoundList = new ArrayList<BlockEntity>();
}
