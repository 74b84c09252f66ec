/*
 * Settings screen that routes taps to account, privacy and help screens, most of them gated on
 * login. On creation it loads the checkbox state from SHOWPHONE, asks the server whether to show
 * setFreeLayout, and fetches a customer-service chat id that gotoMsg needs later. Toggling the
 * checkbox posts the new value and writes it to shared preferences only after status 200,
 * reverting the box otherwise. Logout clears the stored session keys locally and closes the
 * screen.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jiguang.imui.response.AddFriendBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UserRequestUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.ui.im.messages.MessageUtil;
import com.jalribex.freetime.utils.IntentUtils;
import com.jalribex.freetime.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	private CheckBox cb_time;
	/**
	 * Filled asynchronously by the getChatId callback in initWidget; it stays null if that call
	 * fails, and gotoMsg then reports the agent as offline.
	 */
	private String chatId;
	private TextView setFreeLayout;

	/**
	 * Values read from the free_info response; isShowDiscountAmount equal to 1 makes setFreeLayout
	 * visible.
	 */
	private double discountAmount=0.0D;
	private int isShowDiscountAmount=0;

	/**
	 * Reused by the click branches to hold the intent for the next screen.
	 */
	private Intent i;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_setting);
		setTitle("设置");
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_psd).setOnClickListener(this);
		findViewById(R.id.tv_sound).setOnClickListener(this);
		findViewById(R.id.tv_feedback).setOnClickListener(this);
		findViewById(R.id.tv_about).setOnClickListener(this);
		findViewById(R.id.tv_logout).setOnClickListener(this);
		findViewById(R.id.ll_shiming).setOnClickListener(this);
		findViewById(R.id.tv_black).setOnClickListener(this);
		findViewById(R.id.tv_address).setOnClickListener(this);
		findViewById(R.id.tv_show).setOnClickListener(this);
		findViewById(R.id.tv_del_account).setOnClickListener(this);

		setFreeLayout = (TextView) findViewById(R.id.setFreeLayout);
		setFreeLayout.setOnClickListener(this);

		cb_time = (CheckBox) findViewById(R.id.cb_time);
		cb_time.setChecked(CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
		cb_time.setOnClickListener(this);

		getUserInfo();
		// The request is asynchronous, so a feedback tap made before the reply arrives finds
		// chatId empty.
		UserRequestUtils.getChatId(this, "10003", new RequestInterface<AddFriendBean>() {
			@Override
			public void onReceivedData(AddFriendBean response) {
				if (response != null && response.succeeded()) {
					chatId = response.getChatId();
				}
			}

			@Override
			public void onErrorData(ErrorResponse response) {
			}
		});
	}

	/**
	 * 去聊天
	 */
	private void gotoMsg() {
		// Logged-out users go to login first; logged-in users still need a chat id before the
		// conversation opens.
		if (UserUtils.isLogin()) {
			if (TextUtils.isEmpty(chatId)) {
				PromptUtil.showToastCenter(this, "客服不在线，请稍候...");
				return;
			}
			MessageUtil.gotoIM(this, URL.ossURL + "static/imuser.png", chatId, "平台客服 （小助手）", "10003");
		} else {
			UserUtils.gotoLoginActivity(this);
		}
	}

	/**
	 * 拍摄卡片用户信息
	 */
	private void getUserInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		map.put("act", "free_info");
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						LogUtil.i(response.toString());
						// All view changes for this response happen inside runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PromptUtil.closeProgressDialog();
								// A non-200 status leaves setFreeLayout at its layout-defined
								// visibility and shows a network error toast.
								if (response.optInt("status") == 200) {
									isShowDiscountAmount=response.optInt("isShowShootingDiscountsAmount");
									discountAmount=response.optDouble("shootingDiscountsAmount");
									if (isShowDiscountAmount==1){
										setFreeLayout.setVisibility(View.VISIBLE);
									} else{
										setFreeLayout.setVisibility(View.GONE);
									}
								} else {
									PromptUtil.showToast(SettingActivity.this, R.string.Network_error);
								}
							}
						});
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
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_logout:
			// Logout is local only: it resets the login flag, member id, reply counters, cached
			// portraits and unread count, then closes settings.
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, false);
			CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, "");
			CommonUtils.putInt2SP("replay_num_b", 0);
			CommonUtils.putInt2SP("replay_num_t", 0);
			CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK, "");
			CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC, "");
			CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG, "0");
			finish();
			break;
		case R.id.tv_feedback:
			  gotoMsg();
			break;
		case R.id.tv_sound:
			i = new Intent(this, NoticeSettingActivity.class);
			startActivity(i);
			break;
		case R.id.tv_about:
			// Guards the chained getUserAboutUrl call for the case where the application holds no
			// H5 URL response yet.
			if (MyApplication.getInstance().getH5UrlResponse() == null) {
				PromptUtil.showToast(this, R.string.Network_error);
				break;
			}
			IntentUtils.gotoWebActivity(SettingActivity.this,
					MyApplication.getInstance().getH5UrlResponse().getUserAboutUrl().getUrl(),
					false);
			break;
		case R.id.tv_psd:
			// The password, blacklist, verification, address and display entries all send
			// logged-out users to LoginActivity instead.
			if (CommonUtils.isLogin()) {
				i = new Intent(this, ChangePsdActivity.class);
				startActivity(i);
			} else {
				i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
			break;
		case R.id.tv_black:
			if (CommonUtils.isLogin()) {
				i = new Intent(this, BlackListActivity.class);
				startActivity(i);
			} else {
				i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
			break;
		case R.id.ll_shiming:
			if (CommonUtils.isLogin()) {
				i = new Intent(this, RenzhengActivity.class);
			} else {
				i = new Intent(this, LoginActivity.class);
			}
			startActivity(i);
			break;
		case R.id.cb_time:
			// The new value is the opposite of the stored one rather than the box's state; the
			// click has already flipped the box, so the two normally agree.
			ChangeTime(!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.SHOWPHONE));
			break;
		case R.id.tv_address:
			if (CommonUtils.isLogin()) {
				i = new Intent(this, AddressListActivity.class);
				i.putExtra("flag", 1);
			} else {
				i = new Intent(this, LoginActivity.class);
			}
			startActivity(i);
			break;
		case R.id.tv_show:
			if (CommonUtils.isLogin()) {
				i = new Intent(this, ShowSetingActivity.class);
				startActivity(i);
			} else {
				i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
			break;
		case R.id.tv_del_account:
			startActivityForResult(new Intent(this,UnRegisterActivity.class),1);
			break;

		}
	}

	/**
	 * 是否显示时间位置
	 */
	protected void ChangeTime(final boolean isChecked) {
		// Takes the desired state, and every failure path resets the box to !isChecked. Example:
		// stored false, a tap checks the box and passes true; a network error unchecks it and
		// SHOWPHONE stays false.
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
			private JSONObject obj;
			@Override
			public void onResponse(String response) {
				LogUtil.i("ChangeTime", response.toString());
				PromptUtil.closeProgressDialog();
				try {
					// An unparseable body counts as a failure and reverts the checkbox.
					obj = new JSONObject(response);
				} catch (JSONException e1) {
					e1.printStackTrace();
					cb_time.setChecked(!isChecked);
					return;
				}
				if (obj.optInt("status") == 200) {
					// Only a 200 status persists the choice; any other status reverts the box and
					// leaves SHOWPHONE unchanged.
					CommonUtils.putBoolean2SP(SharedPreferenceConstant.SHOWPHONE, isChecked);
				} else {
					cb_time.setChecked(!isChecked);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(SettingActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
				cb_time.setChecked(!isChecked);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("isTime", isChecked ? "1" : "0");
				map.put("act", "item_edit");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}

}
