/*
 * Binds a phone number to an account that arrived through an intent-supplied LoginResponse, then
 * completes login. The code button sends an SMS verification request and starts a 60-second
 * countdown driven by backHandler, with seconds as shared state between them. The submit button
 * validates input and calls setPhone. On success setPhone writes the returned user id and session
 * flags to shared preferences and calls getToken, which reads that id back, stores the token and
 * hands off to saveLoginData. Failures from either request end in a dialog through
 * showSetPhoneError or the request's error listener.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.SetPhoneRequest;
import com.fenmedex.network.response.user.LoginResponse;
import com.fenmedex.network.response.user.SetPhoneResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UserRequestUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.NormalPostRequest;
import com.jalribex.freetime.task.RYLoginTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetPhoneActivity extends BaseActivity {
	private Button btn_regist, btn_getcode;
	private EditText et_phone, et_code, et_psd;
	/**
	 * Countdown seconds left before the code button is released; set back to 60 each time a code
	 * is sent and again when the countdown ends.
	 */
	private int seconds = 60;
	/**
	 * Account data from the launching screen; setPhone reads its user id, and the success path
	 * updates it and reuses it for login, so the intent is expected to carry the "loginResponse"
	 * extra.
	 */
	private LoginResponse loginResponse;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_set_phone);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_xieyi).setOnClickListener(this);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		setTitle("手机号授权");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_psd = (EditText) findViewById(R.id.et_psd);
		loginResponse = (LoginResponse) getIntent().getSerializableExtra("loginResponse");
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_getcode:
			// Only a length check: any 11 characters pass, and an empty field fails the same test.
			if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().length() != 11) {
				PromptUtil.showDialog(this, "请输入正确的手机号");
				return;
			}
			// Disabled before the request so repeated taps cannot send several codes; it is
			// enabled again after a failed send or when the countdown finishes.
			btn_getcode.setEnabled(false);
			getVerifycode();
			break;
		case R.id.btn_regist:
			// 判断能否注册提交
			if (InputOK(et_phone.getText().toString().trim(), et_code.getText().toString().trim(),
					et_psd.getText().toString().trim())) {
				setPhone();
			}
			break;
		case R.id.tv_xieyi:
			startActivity(new Intent(this, RegistXieYiActivity.class));
			break;
		}
	}

	private void setPhone() {
		PromptUtil.createDialog(this).show();
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String psd = et_psd.getText().toString().trim();

		SetPhoneRequest request = new SetPhoneRequest(this);
		request.setPhone(phone);
		request.setCode(code);
		request.setPassword(psd);
		request.setUserId(loginResponse.getUser_id());
		RequestManager.builder().setResponse(SetPhoneResponse.class).setRequestListener(new RequestInterface<SetPhoneResponse>() {
					@Override
					public void onReceivedData(final SetPhoneResponse response) {
						if (response != null && response.succeeded()) {
							// Toasts and dialogs on the success side are posted through
							// runOnUiThread, as showSetPhoneError does on the failure side.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PromptUtil.showToast(SetPhoneActivity.this, "恭喜你，注册成功");
									PromptUtil.closeProgressDialog();
									loginResponse.setUser_id(response.getUserId());
									UserRequestUtils.loginSuccess(loginResponse);
									// MEMBER_ID must be written before getToken runs, because
									// getToken reads the user id back from shared preferences
									// rather than from this response.
									CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID,
											response.getUserId());
									CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME,
											loginResponse.getNickname());
									CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN,
											true);
									CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE,
											1);
									CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE,
											true);
									getToken();
								}
							});
						} else {
							// A null response is reported as a network error; otherwise the
							// server's own message is shown.
							showSetPhoneError(response == null ? getResources().getString(R.string.Network_error) : response.getMessage());
						}
					}

					@Override
					public void onErrorData(ErrorResponse response) {
						showSetPhoneError(getResources().getString(R.string.Network_error));
					}
				}).requestByPost(request);
	}

	/**
	 * Reached only after the token request returns status 200; it opens LoginActivity and finishes
	 * this screen.
	 */
	private void saveLoginData() {
		PromptUtil.showToast(this, "登录成功");
		UserRequestUtils.loginSuccess(loginResponse);
		RYLoginTask.RYLogin();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	protected void getToken() {
		Map<String, String> map = new HashMap<String, String>();
		// Reads the id stored by setPhone's success path.
		map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		map.put("act", "item_token");
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, map), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 只记录状态码，不记录返回的 token
						LogUtil.i(String.valueOf(response.optInt("status")));
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 200) {
							// finish inside saveLoginData only schedules the end of the activity,
							// so the token write on the next line still runs.
							saveLoginData();
							CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN,
									response.optString("token"));
						} else {
							PromptUtil.showDialog(SetPhoneActivity.this,
									getResources().getString(R.string.Network_error));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showDialog(SetPhoneActivity.this,
								getResources().getString(R.string.Network_error));
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(request);
	}

	/**
	 * 获取短信验证码
	 */
	private void getVerifycode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", et_phone.getText().toString().trim());
		map.put("type", "5");
		map.put("act", "item_code");
		NormalPostRequest request = new NormalPostRequest(URL.USER_PART, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(response.toString());
				if (response.optInt("status") == 200) {
					PromptUtil.showDialog(SetPhoneActivity.this, "验证码已发送至你的手机");
					// Resetting here and posting message 0 starts backHandler's countdown from 60.
					seconds = 60;
					backHandler.sendEmptyMessage(0);
				} else {
					// A rejected send releases the button at once and shows the server's message.
					btn_getcode.setEnabled(true);
					PromptUtil.showDialog(SetPhoneActivity.this, response.optString("message"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				btn_getcode.setEnabled(true);
				PromptUtil.showToast(SetPhoneActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}, map, 1);
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Checks run in order and stop at the first failure, so only one prompt is shown per tap.
	 */
	private boolean InputOK(String phone, String code, String psd) {

		// 验证用户输入
		if (TextUtils.isEmpty(phone)) {
			PromptUtil.showDialog(this, "请输入手机号");
			return false;
		}
		if (phone.length() != 11) {
			PromptUtil.showDialog(this, "请输入11位手机号");
			return false;
		}
		if (TextUtils.isEmpty(code)) {
			PromptUtil.showDialog(this, "请输入验证码");
			return false;
		}

		return true;
	}

	@SuppressLint("HandlerLeak")
	private Handler backHandler = new Handler() {
		// Each message shows the remaining seconds, decrements the counter and reposts itself
		// after 1000 ms. Starting at 60, the button reads 60 down to 1 over about a minute. The
		// message that arrives once seconds reaches 0 takes the else branch, restores the button
		// and resets the counter.
		public void handleMessage(Message msg) {
			if (seconds > 0) {
				btn_getcode.setText(seconds + "秒后重新获取");
				seconds--;
				backHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				btn_getcode.setEnabled(true);
				btn_getcode.setClickable(true);
				seconds = 60;
				btn_getcode.setText("获取验证码");
			}
		}
	};

	private void showSetPhoneError(final String message) {
		// Callers are request callbacks, so the dialog work is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PromptUtil.closeProgressDialog();
				PromptUtil.showDialog(SetPhoneActivity.this, message);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown message so the handler stops rescheduling itself and
		// touching the button once the activity is destroyed.
		backHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
