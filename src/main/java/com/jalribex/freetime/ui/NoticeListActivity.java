/*
 * Loads a comment list for the user and lets them answer one entry. initWidget wires the list,
 * reply bar and emoji panel, shows a progress dialog and loads the list by GET with act
 * "found_push" and the intent's type; the reply fills arrayList, which backs the adapter. Tapping
 * a row stores its index in currentPosition and its getToId value in toldId, then opens the reply
 * bar. Send converts the text, asks CheckIsblack whether the reply is blocked, and if not posts it
 * through Replay, whose success removes the answered row.
 */
package com.jalribex.freetime.ui;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.ReplayBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.adapter.NoticeListAdapter;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.face.ParseEmojiMsgUtil;
import com.jalribex.freetime.face.SelectFaceHelper;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.task.CheckIsblack;
import com.jalribex.freetime.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {

	private ListView lv_list;
	private ImageView mFaceBtn;
	private EditText et_replay;
	private LinearLayout llReply;
	private View addFaceToolView;
	/**
	 * Index into arrayList of the row being answered. It comes from the row id, so ids must equal
	 * positions, and Replay reads it both when sending and on success.
	 */
	private int currentPosition;
	ArrayList<ReplayBean> arrayList;
	/**
	 * True while the emoji panel is showing; the face button flips it and touching the input
	 * resets it.
	 */
	private boolean isVisibleFace;
	NoticeListAdapter adapter;
	private SelectFaceHelper mFaceHelper;
	private String toldId;
	/**
	 * List kind from the intent, parsed as an int after loading, so it must be numeric; "1" also
	 * selects found comments in Replay.
	 */
	String type;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_notice_list);
		lv_list = (ListView) findViewById(R.id.lv_list);
		type = getIntent().getStringExtra("type");
			setTitle("评论列表");
		// The back, send and face views registered with this are the ones widgetClick switches on.
		findViewById(R.id.iv_back).setOnClickListener(this);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentPosition=(int)id;
				llReply.setVisibility(View.VISIBLE);
				ReplayBean bean=arrayList.get(currentPosition);
				toldId=bean.getToId();
				et_replay.setHint("回复 "+bean.getToName());
				et_replay.requestFocus();
				CommonUtils.show(NoticeListActivity.this,et_replay);
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(this);
		mFaceBtn = (ImageView) findViewById(R.id.mFaceBtn);
		mFaceBtn.setOnClickListener(this);
		addFaceToolView = findViewById(R.id.add_tool);
		llReply=(LinearLayout)findViewById(R.id.ll_reply);
		et_replay=(EditText)findViewById(R.id.et_replay);
		et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					et_replay.setCursorVisible(true);// 再次点击显示光标
					//设置光标在文字末尾显示
					et_replay.setSelection(et_replay.getText().length());
				} else {
					//隐藏光标
					et_replay.setCursorVisible(false);
					et_replay.setSelection(et_replay.getText().length());
				}
			}
		});
		et_replay.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input hides the emoji panel and restores its icon; returning false
				// lets the EditText still take focus and handle the touch.
				isVisibleFace=false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
				return false;
			}
		});
		//获取消息数据
		PromptUtil.createDialog(this).show();
		getNoticeList();
	}

	private void getNoticeList() {
		HashMap<String,String> map=new HashMap<>();
		map.put("type", type);
		map.put("act", "found_push");
		map.put("userId",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		JsonUTF8Request request =new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.FOUND,map),
				null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				if (response.optInt("status") == 200) {
					Gson gson=new Gson();
					// Each successful load replaces arrayList and builds a new adapter, so earlier
					// positions no longer apply.
					arrayList = gson.fromJson(response.optJSONArray("item").toString(), new TypeToken<ArrayList<ReplayBean>>() {}.getType());
					adapter=new NoticeListAdapter(NoticeListActivity.this, arrayList);
					lv_list.setAdapter(adapter);
					// Types 1 and 2 reset their stored marker to empty and their count under
					// replay_num_b or replay_num_t to 0; type 0 and other values change nothing.
					int newType = Integer.parseInt(type);
					switch (newType) {
					case 0:
						break;
					case 1:
						CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK, "");
						CommonUtils.putInt2SP("replay_num_b",0);
						break;
					case 2:
						CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC, "");
						CommonUtils.putInt2SP("replay_num_t",0);
						break;

					default:
						break;
					}

				}else{
					PromptUtil.showToast(NoticeListActivity.this, response.optString("message"));
				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(NoticeListActivity.this,R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(request);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		//提交评论
		case R.id.btn_send:
			// The text with emoji spans is converted to message form; an empty result sends
			// nothing and skips the block check.
			final String content = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), NoticeListActivity.this);
			if(!TextUtils.isEmpty(content)) {
				//校验是否拉黑
				CheckIsblack check=new CheckIsblack(this,toldId);
				check.Check(new CheckIsblack.CheckResult() {
					@Override
					public void isBlack(boolean result) {
						// A blocked reply only shows a notice whose two buttons both dismiss it;
						// Replay runs only when result is false.
						if (result){
							final MyAlertDialog dialog = new MyAlertDialog(NoticeListActivity.this);
							dialog.setMessage("不可回复，对方已将你拉黑", 16, R.color.black,
									Gravity.CENTER);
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
						}else {
							Replay(content);
						}
					}
				});
			}
			break;
		case R.id.mFaceBtn:
			// The helper is created once, on the first tap, and bound to the panel view.
			if (mFaceHelper == null) {
				mFaceHelper = new SelectFaceHelper(this, addFaceToolView);
				mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
			}
			if(isVisibleFace){
				isVisibleFace = false;
				addFaceToolView.setVisibility(View.GONE);
				mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
			}else{
				isVisibleFace = true;
				addFaceToolView.setVisibility(View.VISIBLE);
				// Opening the panel hides the soft keyboard.
				CommonUtils.hide(NoticeListActivity.this);
				mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
			}


		// The face case has no break and falls into default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * 发起评论
	 * @param content
	 */
	protected void Replay(final String content) {
		// No progress dialog is shown for this post, and a network error only shows a toast.
		StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND,
				new Response.Listener<String>() {
					private JSONObject obj;
					@Override
					public void onResponse(String response) {
						LogUtil.i(response.toString());
						try {
							obj = new JSONObject(response);
							if(obj.optInt("status")==200){
								// On status 200 the answered row is removed at currentPosition and
								// the reply bar and keyboard are hidden; any other status shows
								// the server's message.
								arrayList.remove(currentPosition);
								adapter.notifyDataSetChanged();
								llReply.setVisibility(View.GONE);
								CommonUtils.hide(NoticeListActivity.this);
							}
							else {
								PromptUtil.showToast(NoticeListActivity.this, obj.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							PromptUtil.showToast(NoticeListActivity.this, R.string.Network_error);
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
				Map<String, String> map = new HashMap<String, String>();
				// Volley builds these parameters when it builds the body, using the row at
				// currentPosition at that moment. "type" is always "2"; list type "1" sends
				// foundId with item_comment, and any other sends homeId with topic_comment.
				ReplayBean bean=arrayList.get(currentPosition);
				map.put("userId", CommonUtils
						.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("type", String.valueOf(2));
				map.put("toId", toldId);
				map.put("content", content);
				if("1".equals(type)){
					map.put("foundId", bean.getfId());
					map.put("act", "item_comment");
				}else{
					map.put("homeId", bean.getfId());
					map.put("act", "topic_comment");
				}
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
		@Override
		public void onFaceSelected(SpannableString parsedContent) {
			// A null selection adds nothing; otherwise the parsed emoji is appended at the end of
			// the text, not at the cursor.
			if (parsedContent != null) {
				et_replay.append(parsedContent);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Example: with text "hi[ab]" and the cursor at 6, the char before is "]" and
			// lastIndexOf finds "[" at 2, so "[ab]" is deleted. With "hi]" there is no "[" and
			// only "]" goes. With the cursor at 0, nothing is deleted.
			int startPos = et_replay.getSelectionStart();
			String text = et_replay.getText().toString();
			if (startPos > 0) {
				// an emoji code like "[xx]" before the cursor is deleted as a whole
				int start = text.lastIndexOf("[", startPos - 1);
				if("]".equals(text.substring(startPos - 1, startPos)) && start >= 0){
					et_replay.getText().delete(start, startPos);
				}else{
					et_replay.getText().delete(startPos - 1, startPos);
				}
			}
		}
	};
	@Override
	public void onBackPressed() {
		// While the reply bar is open, back closes it and clears the draft and hint instead of
		// leaving.
		if (llReply.getVisibility()==View.VISIBLE) {
			et_replay.setHint("");
			et_replay.setText("");
			llReply.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}
}
