/*
 * Shows the wallet balance and its pending trade, and opens the wallet's sub-screens: scan,
 * receive, bank cards, balance, bills, settings, and a commission page. onResume fetches
 * wallet_detail each time the screen is shown, fills tvLeft and tvTrading, and stores reason and
 * detailUrl for later clicks. A scan started with REQUEST_CODE returns to onActivityResult, which
 * splits the scanned text by commas and fetches a pay_code token for the scanned user. On status
 * 200 it then opens Pay2OthersActivity with the token, the scanned user's name and image, and the
 * current balance.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.qrcode.QrCodeActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity{

	/**
	 * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
	 */
	@Bind(R.id.left_btn)
	Button btnBack;
	@Bind(R.id.ll_sao)
	LinearLayout llSao;
	@Bind(R.id.ll_shou)
	LinearLayout llShou;
	@Bind(R.id.ll_card)
	LinearLayout llCard;
	@Bind(R.id.tv_left)
	TextView tvLeft;
	@Bind(R.id.ll_left)
	LinearLayout llLeft;
	@Bind(R.id.ll_history)
	RelativeLayout llHistory;
	@Bind(R.id.tv_trading)
	TextView tvTrading;
	@Bind(R.id.ll_setting)
	LinearLayout llSetting;
	
	private Intent nextIntent;
	/**
	 * Tags the scanner request so onActivityResult ignores results from other screens.
	 */
	private int REQUEST_CODE = 1;
	/**
	 * Holds the commission URL from the last wallet_detail response and stays null until one
	 * arrives.
	 */
	private String detailUrl;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_my_wallet);
		setTitle("钱包");
		setRightText("佣金明细");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bind searches the activity's current content, so the layout from initWidget must already
		// be set here.
		ButterKnife.bind(this);
	}
	
	@Override
	@OnClick({ R.id.ll_sao, R.id.ll_shou, R.id.ll_card, R.id.ll_left,
			R.id.ll_history, R.id.ll_setting, R.id.left_btn,R.id.btn_right_tv})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sao:
			nextIntent = new Intent(this,QrCodeActivity.class);
			startActivityForResult(nextIntent, REQUEST_CODE);
			break;
		case R.id.ll_shou:
			nextIntent = new Intent(this,ShouActivity.class);
			nextIntent.putExtra("title", "收款");
			startActivity(nextIntent);
			break;
			
		case R.id.ll_card:
			nextIntent = new Intent(this,BankCardActivity.class);
			startActivity(nextIntent);
			break;
		case R.id.ll_left:
			nextIntent = new Intent(this,WalletLeftActivity.class);
			// Passes the balance text as displayed and the guarantee reason from the last wallet
			// response, which is empty until one arrives.
			nextIntent.putExtra("left", tvLeft.getText().toString());
			nextIntent.putExtra("guaranteeReason",reason);
			startActivity(nextIntent);
			break;
		case R.id.ll_history:
			nextIntent = new Intent(this,ZhangdanActivity.class);
			startActivity(nextIntent);
			break;
		case R.id.ll_setting:
			nextIntent = new Intent(this,WalletSettingActivity.class);
			startActivity(nextIntent);
			break;
		case R.id.left_btn:
			finish();
			break;
			case R.id.btn_right_tv:
				nextIntent = new Intent(this,WebViewActivity.class);
				nextIntent.putExtra("url", detailUrl);
				startActivity(nextIntent);
				break;
		default:
			break;
		}
	}
	
	@Override
	public void widgetClick(View v) {
		
	}
	
	/**
	 * Guarantee reason from the wallet response; empty until onResume's request succeeds.
	 */
	String reason = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (data != null) {
				Bundle b = data.getExtras();
				if (b != null) {
					// result_type 1 means the code was decoded into result_string; 2 means
					// decoding failed.
					if (b.getInt("result_type") == 1) {
						final String result = b.getString("result_string");
						// The scanned text is comma-separated: "a,b,c,d,e" gives five parts, with
						// "e" used as userId, "c" as name and "d" as faceImage.
						if (!result.contains(",")) {
							return;
						}
						// 下面用到第 2 到 4 项
						if (result.split(",").length < 5) {
							return;
						}
						
						// Both the success and the error callback close this dialog.
						PromptUtil.createDialog(this).show();
						// 获取二维码固定值
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("userId", result.split(",")[4]);
						params.put("act", "pay_code");
						String url = URL.getUrl(URL.USER_PART, params);
						JsonUTF8Request request = new JsonUTF8Request(
								Method.GET, url, null, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject response) {
										LogUtil.i(response.toString());
										PromptUtil.closeProgressDialog();
										// Only status 200 continues to payment; any other status
										// shows the network error toast.
										switch (response.optInt("status")) {
										case 200:
											nextIntent = new Intent(
													MyWalletActivity.this,
													Pay2OthersActivity.class);
											nextIntent.putExtra("left", tvLeft
													.getText().toString());
											nextIntent.putExtra("token", response.optString("token"));
											nextIntent.putExtra("name", result.split(",")[2]);
											nextIntent.putExtra("faceImage", result.split(",")[3]);
											startActivity(nextIntent);
											break;
										default:
											PromptUtil.showToast(
													MyWalletActivity.this,
													R.string.Network_error);
											break;
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										PromptUtil.showToast(
												MyWalletActivity.this,
												R.string.Network_error);
										PromptUtil.closeProgressDialog();
									}
								});
						
						MyApplication.getmQueue().add(request);
					}else if (b.getInt("result_type") == 2) {
						Toast.makeText(MyWalletActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 获取钱包详情
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", CommonUtils.getStringFromSP(
				SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "wallet_detail");
		String url = URL.getUrl(URL.USER_PART, params);
		JsonUTF8Request request = new JsonUTF8Request(Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						// Closes any progress dialog still open, even though this request opens
						// none.
						PromptUtil.closeProgressDialog();
						switch (response.optInt("status")) {
						case 200:
							tvLeft.setText(response.optString("wallet"));
							int status = response.optInt("payStatus");
							// The guarantee flag is saved to preferences so other screens can read
							// it.
							CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE,response.optInt("isGuarantee"));
							reason = response.optString("guaranteeReason");
							// payStatus 2 means a trade is in progress: price "12.50" shows
							// "+12.50   交易中"; any other value clears the text.
							if(status==2){
								tvTrading.setText("+"+response.optString("price")+"   交易中");
							}else{
								tvTrading.setText("");
							}
							detailUrl = response.optString("commissionUrl");
							// The right-hand title text is shown only when the server sends a
							// non-empty commission URL.
							if(!TextUtils.isEmpty(detailUrl)){
								setRightTextVisible();
							}
							
							break;
						default:
							// A non-200 status shows the server's own message; only a failed
							// request shows the generic error.
							PromptUtil.showToast(MyWalletActivity.this, response.optString("message"));
							break;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(MyWalletActivity.this, R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(request);
	}

}
