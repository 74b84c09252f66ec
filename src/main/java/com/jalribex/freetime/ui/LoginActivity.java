/*
 * Signs the user in with a phone number and password, or starts a WeChat authorization request. A
 * button tap checks the input with InputOk, then signin posts a LoginRequest that also carries the
 * stored coordinates and the device brand and model. The request callback only posts message codes
 * to handler, and handler shows the outcome on the main thread: 1 for success, 2 for a server
 * message, 3 for a network error. onNewIntent receives the result of the WeChat flow, refills the
 * fields from preferences and closes the screen.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenmedex.network.request.user.LoginRequest;
import com.fenmedex.network.response.user.LoginResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.fenmedex.utils.util.UserRequestUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.task.RYLoginTask;
import com.jalribex.freetime.wxapi.WXConstant;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity{
	private Intent nextIntent;
	private String psd, phone;
	private EditText et_num, et_psd;

	/**
	 * Code 1 logs in to the chat service and closes the screen, code 2 shows the server text in
	 * msg.obj, and code 3 shows the generic network error.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				PromptUtil.showToast(LoginActivity.this, "登录成功");
				RYLoginTask.RYLogin();//登录融云；
				finish();
			} else if (msg.what == 2) {
				PromptUtil.showDialog(LoginActivity.this, (String) msg.obj);
				PromptUtil.closeProgressDialog();
			} else if (msg.what == 3) {
				PromptUtil.showDialog(LoginActivity.this,
						getResources().getString(R.string.Network_error));
				PromptUtil.closeProgressDialog();
			}
		};
	};

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_login);
		setTitle("登录/注册");
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		findViewById(R.id.tv_find_psd).setOnClickListener(this);
		findViewById(R.id.wechatLoginBtn).setOnClickListener(this);

		et_num = (EditText) findViewById(R.id.et_num);// 手机号
		et_psd = (EditText) findViewById(R.id.et_psd);// 密码
		// The last stored phone number is prefilled so a returning user only types the password.
		et_num.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		// api is static and is assigned only here, so loginByWechat depends on initWidget having
		// run first.
		api = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID, true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			this.finish();
			break;
		case R.id.btn_login:
			phone = et_num.getText().toString().trim();
			psd = et_psd.getText().toString().trim();
			// signin is called only when InputOk accepts the trimmed values held in the phone and
			// psd fields.
			if (InputOk(phone, psd)) {
				signin();
			}
			break;
		case R.id.tv_regist:// 跳到注册界面
			nextIntent = new Intent(this, RegistActivity.class);
			startActivity(nextIntent);
			// Registration replaces this screen, while the find-password screen stays on top of
			// it.
			this.finish();
			break;
		case R.id.tv_find_psd:
			nextIntent = new Intent(this, FindPsdActivity.class);
			startActivity(nextIntent);
			break;
		case R.id.wechatLoginBtn:
			loginByWechat();
			break;
			}
	}

	public static IWXAPI api ;
	private void loginByWechat() {
		final SendAuth.Req req = new SendAuth.Req();
		// The snsapi_userinfo scope asks WeChat for user information; state is the fixed string
		// "none".
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);

	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String openId = intent.getStringExtra("openId");
		String accessToken = intent.getStringExtra("accessToken");
		String refreshToken = intent.getStringExtra("refreshToken");
		String scope = intent.getStringExtra("scope");

		// Phone and password are reloaded from preferences before the screen closes.
		et_num.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		et_psd.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));
		finish();

	}
	@Override
	protected void onResume() {
		super.onResume();
	}





	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 网络请求
	 */
	private void signin() {
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
		loginRequest.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
		loginRequest.setPhone(phone);
		loginRequest.setPassword(psd);
		// Brand "X" and model "Y" give "X：Y", joined with a full-width colon.
		loginRequest.setPhoneModel(Build.BRAND+"："+Build.MODEL);
		RequestManager.builder().setResponse(LoginResponse.class)
				.setRequestListener(new RequestInterface<LoginResponse>() {

					@Override
					public void onErrorData(ErrorResponse error) {
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onReceivedData(LoginResponse data) {
						// A null response is treated the same as a network error, code 3.
						if (data != null && data.succeeded()) {
							UserRequestUtils.loginSuccess(data);
							handler.sendEmptyMessage(1);
						} else if (data == null) {
							handler.sendEmptyMessage(3);
						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = data.getMessage();
							handler.sendMessage(msg);
						}
					}
				}).requestByPost(loginRequest);
	}

	/**
	 * 验证输入
	 * 
	 * @param phone
	 * @param psd
	 * @return
	 */
	private boolean InputOk(String phone, String psd) {
		// The phone must be exactly 11 characters after trimming, so a 7-character entry is
		// rejected. The characters themselves are not checked to be digits.
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			PromptUtil
					.showDialog(this, getResources().getString(R.string.qing_shu_ru_shou_ji_hao));
			return false;
		} else if (TextUtils.isEmpty(psd)) {
			PromptUtil.showDialog(this,
					getResources().getString(R.string.Password_cannot_be_empty));
			return false;
		}

		return true;
	}

}
