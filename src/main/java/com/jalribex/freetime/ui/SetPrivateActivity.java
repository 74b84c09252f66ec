/*
 * Either unlocks the hidden-friends list with an existing private password or sets a new one.
 * widgetClick picks the branch from which fields are filled. A value in the first field is
 * compared with the password cached in shared preferences, while the other two fields drive a
 * server request in setPrivatePass. A successful request caches the new password locally, which is
 * what later unlock attempts compare against, and both branches end in gotoPrivateFriendsList.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmedex.network.request.user.SetPrivatePassRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

public class SetPrivateActivity extends BaseActivity {
	private Button btn_regist;
	private EditText et_loginpass, et_privatepass, et_privatepass_again;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_set_private_pass);
		findViewById(R.id.iv_back).setOnClickListener(this);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);
		setTitle("隐身好友  开启");
		et_loginpass = (EditText) findViewById(R.id.et_loginpass);
		et_privatepass = (EditText) findViewById(R.id.et_privatepass);
		et_privatepass_again = (EditText) findViewById(R.id.et_privatepass_again);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_regist:
			String loginPass = et_loginpass.getText().toString().trim();
			String privatePass = et_privatepass.getText().toString().trim();
			String actualPass = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PRIVATE_PSD);
			String privatePassAgain = et_privatepass_again.getText().toString().trim();
			
			// When all three fields are empty the tap does nothing.
			if (TextUtils.isEmpty(loginPass)&&TextUtils.isEmpty(privatePass)&&TextUtils.isEmpty(privatePassAgain)) {return;}
			
			// A filled first field always takes the unlock path and returns, so the two
			// new-password fields are ignored; an empty cached password never matches.
			if (!TextUtils.isEmpty(loginPass)) {
				if (!TextUtils.isEmpty(actualPass)&&loginPass.equals(actualPass)) {
					gotoPrivateFriendsList();
				}else {
					PromptUtil.showToast(this, "密码错误或不存在");
				}
				return;
			}
			
			//注册
			if (!TextUtils.isEmpty(privatePass)&&TextUtils.isEmpty(privatePassAgain)) {
				PromptUtil.showToast(this, "请再次输入密码");
				return;
			}
			// Also catches a blank first entry with a filled second one: "" against "abc" fails
			// equals and shows the mismatch toast.
			if (!privatePass.equals(privatePassAgain)) {
				PromptUtil.showToast(this, "两次输入的密码不一致");
				return;
			}
			PromptUtil.createDialog(this);
			setPrivatePass();
			break;
		}
	}

	private void setPrivatePass() {
		SetPrivatePassRequest request = new SetPrivatePassRequest(this);
		// The stored member id must be numeric; Integer.parseInt throws NumberFormatException on
		// an empty or non-numeric value.
		request.setUser_id(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
		request.setHidingPassword(et_privatepass.getText().toString().trim());
		RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
				@Override
				public void onReceivedData(BaseResponse response) {
					if (response != null && response.succeeded()) {
						// Caching the new password is what lets the unlock branch in widgetClick
						// succeed on later visits.
						CommonUtils.putString2SP(SharedPreferenceConstant.USER_PRIVATE_PSD, et_privatepass.getText().toString().trim());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PromptUtil.closeProgressDialog();
								gotoPrivateFriendsList();
							}
						});
					} else {
						onSetPrivatePassFailed();
					}
				}

				@Override
				public void onErrorData(ErrorResponse response) {
					onSetPrivatePassFailed();
				}
			}).requestByPost(request);
	}

	private void onSetPrivatePassFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(SetPrivateActivity.this, "设置失败，请重试");
			}
		});
	}

	private void gotoPrivateFriendsList() {
		startActivity(new Intent(this, PrivateFriendsActivity.class));
		// Finishing removes this screen, so Back from the list does not return to the password
		// form.
		finish();
	}
}
