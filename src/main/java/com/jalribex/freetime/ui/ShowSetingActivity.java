/*
 * Shows and changes which modules appear on the home page, plus a shake option. initWidget wires
 * eight module boxes into mCheckBoxs and fetches their states. The reply goes through handler to
 * handerAllCheckBox, which sets the boxes by position and then clears isFirst. Only after that
 * does onCheckedChanged turn a toggle into an update request carrying the module's code. The shake
 * box is separate: its state starts from shared preferences, and a click posts the new value in
 * ChangeShake, resetting the box when the server refuses or the call fails.
 */
package com.jalribex.freetime.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenmedex.network.URL;
import com.fenmedex.network.request.user.GetShowRequest;
import com.fenmedex.network.request.user.UpdateShowRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.network.response.user.GetShowResponse;
import com.fenmedex.network.response.user.UserShowModel;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSetingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox cb_check_skill, cb_check_sale, cb_check_service, cb_check_hunter, cb_check_danshen, cb_check_recommend, cb_check_maketask, cb_check_income,cb_shake;
	/**
	 * Module boxes in the order the server list is applied: index i takes the i-th UserShowModel,
	 * so the order skill, service, sale, hunter and so on must match the server's order.
	 */
	private CheckBox[] mCheckBoxs;
	/**
	 * Last successful fetch, read by handerAllCheckBox when the handler delivers message 0.
	 */
	private GetShowResponse mResponse;
	/**
	 * True until the fetched states are applied. While it is true, onCheckedChanged sends nothing,
	 * so filling the boxes from code does not echo back to the server.
	 */
	private boolean isFirst = true;
	/**
	 * Shake state as last confirmed; the box is reset to it whenever a change does not go through.
	 */
	private boolean isShake;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				handerAllCheckBox();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_show_seting);
		setTitle("首页显示设置");
		findViewById(R.id.ivRight).setOnClickListener(this);
		
		cb_check_skill = (CheckBox) findViewById(R.id.cb_check_skill);
		cb_check_sale = (CheckBox) findViewById(R.id.cb_check_sale);
		cb_check_service = (CheckBox) findViewById(R.id.cb_check_service);
		cb_check_hunter = (CheckBox) findViewById(R.id.cb_check_hunter);
		cb_check_danshen = (CheckBox) findViewById(R.id.cb_check_danshen);
		cb_check_recommend = (CheckBox) findViewById(R.id.cb_check_recommend);
		cb_check_maketask = (CheckBox) findViewById(R.id.cb_check_maketask);
		cb_check_income = (CheckBox) findViewById(R.id.cb_check_income);
		cb_check_skill.setOnCheckedChangeListener(this);
		cb_check_sale.setOnCheckedChangeListener(this);
		cb_check_service.setOnCheckedChangeListener(this);
		cb_check_hunter.setOnCheckedChangeListener(this);
		cb_check_danshen.setOnCheckedChangeListener(this);
		cb_check_recommend.setOnCheckedChangeListener(this);
		cb_check_maketask.setOnCheckedChangeListener(this);
		cb_check_income.setOnCheckedChangeListener(this);
		
		mCheckBoxs = new CheckBox[]{cb_check_skill, cb_check_service, cb_check_sale, cb_check_hunter, cb_check_danshen, cb_check_recommend, cb_check_maketask, cb_check_income};
		// The fetch starts before the shake box is set up; its reply only touches the module
		// boxes.
		getUserShowRequest();
		
		cb_shake = (CheckBox) findViewById(R.id.cb_shake);
		// Shake state is read from preferences, not from the fetch.
		isShake = CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_SHAKE);
		cb_shake.setChecked(isShake);
		// A click listener rather than a checked-change listener, so the setChecked call above
		// sends no request.
		cb_shake.setOnClickListener(this);
	}
	
	private void getUserShowRequest() {
		GetShowRequest request = new GetShowRequest(this);
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		RequestManager.builder().setResponse(GetShowResponse.class).setRequestListener(new RequestInterface<GetShowResponse>() {

			@Override
			public void onReceivedData(GetShowResponse response) {
				if(response != null && response.succeeded()) {
					mResponse = response;
					// The boxes are set through handler instead of here. A reply that is null or
					// not successful leaves isFirst true, so the module boxes then never send
					// updates.
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onErrorData(ErrorResponse error) {
				// The boxes stay unsent (isFirst) while the module states are unknown, so the failure is said.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PromptUtil.showToast(ShowSetingActivity.this, R.string.Network_error);
					}
				});
			}
		}).requestByGet(request);
	}
	
	private void updateUserShowRequest(String status) {
		UpdateShowRequest request = new UpdateShowRequest(this);
		request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// Only the module code is sent, not the new checked state.
		request.setShows(status);
		RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {

			@Override
			public void onReceivedData(BaseResponse response) {
				if(response != null && response.succeeded()) {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onErrorData(ErrorResponse error) {
				
			}
		}).requestByPost(request);
	}
	
	
	private void handerAllCheckBox() {
		if(mResponse != null) {
			List<UserShowModel> showModels = mResponse.getUserClass();
			for(int i = 0; i < showModels.size(); i ++) {
				// Status 1 checks a box and any other value unchecks it; each setChecked fires
				// onCheckedChanged, which ignores it while isFirst is still true.
				if(showModels.get(i).getStatus() == 1) {
					mCheckBoxs[i].setChecked(true);
				} else {
					mCheckBoxs[i].setChecked(false);
				}
			}
			// Cleared only after the loop, so the population above is not sent back to the server.
			isFirst = false;
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ivRight:
			finish();
			break;
		case R.id.cb_shake:
			// The click has already toggled the box. The request asks for the opposite of the
			// confirmed state, and the reply then decides the box's final state.
			ChangeShake(!isShake);
			break;
		default:
			break;
		}
	}

	private void updateCheckBox(String code, boolean isClose) {
		if(!isClose) {
			updateUserShowRequest(code);
			
		} else {
			updateUserShowRequest(code);
			
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Codes do not follow box order: skill 1, service 2, sale 3, hunter 5, then 10000 to 10003
		// for the last four boxes.
		if(!isFirst) {
			switch (buttonView.getId()) {
			case R.id.cb_check_skill:
				updateCheckBox("1", isChecked);
				setMobClickEvent(isChecked, "closeSkillHome");
				break;
			case R.id.cb_check_sale:
				updateCheckBox("3", isChecked);
				setMobClickEvent(isChecked, "closeSaleHome");
				break;
			case R.id.cb_check_service:
				updateCheckBox("2", isChecked);
				setMobClickEvent(isChecked, "closeServiceHome");
				break;
			case R.id.cb_check_hunter:
				updateCheckBox("5", isChecked);
				setMobClickEvent(isChecked, "closeHunterHome");
				break;
			case R.id.cb_check_danshen:
				updateCheckBox("10000", isChecked);
				setMobClickEvent(isChecked, "closeDanshen");
				break;
			case R.id.cb_check_recommend:
				updateCheckBox("10001", isChecked);
				setMobClickEvent(isChecked, "closeRecommend");
				break;
			case R.id.cb_check_maketask:
				updateCheckBox("10002", isChecked);
				setMobClickEvent(isChecked, "closeRecommend");
				break;
			case R.id.cb_check_income:
				updateCheckBox("10003", isChecked);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Posts the new shake flag as 1 or 0 with act item_edit and user_id. On status 200 it stores
	 * the flag, flips isShake and checks the box to match; a refused reply or a failed call resets
	 * the box to isShake. Example: with isShake false, a click sends isShake=1, and a 200 reply
	 * stores true and sets isShake to true.
	 */
	protected void ChangeShake(final boolean isChecked) {
		PromptUtil.createDialog(this).show();
		StringRequest request = new StringRequest(Request.Method.POST, URL.USER_PART, new Response.Listener<String>() {
			private JSONObject obj;
			
			@Override
			public void onResponse(String response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try {
					obj = new JSONObject(response);
					if (obj.optInt("status") == 200) {
						CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, isChecked);
						isShake=!isShake;
						cb_shake.setChecked(isChecked);
					} else {
						PromptUtil.showToast(ShowSetingActivity.this, obj.optString("message"));
						cb_shake.setChecked(isShake);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cb_shake.setChecked(isShake);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(ShowSetingActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
				cb_shake.setChecked(isShake);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
				map.put("isShake", String.valueOf(isChecked?1:0));
				map.put("act", "item_edit");
				return map;
			}
		};
		MyApplication.getmQueue().add(request);
	}
	
	private void setMobClickEvent(boolean isChoice, String eventId) {
	}
}
