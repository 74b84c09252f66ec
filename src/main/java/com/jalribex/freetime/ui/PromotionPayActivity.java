/*
 * Shows a skill promotion order (image, title, content, price, position, duration, total) and lets
 * the user pay for it by wallet balance, WeChat Pay or Alipay. The balance is fetched into
 * moneyLeft on every resume and checked before the wallet flow starts. Wallet payment runs as a
 * chain: check a pay password exists, fetch a one-time key for the order number sn, show a
 * password dialog, verify the password, then POST the key to settle. WeChat payment fetches signed
 * prepay fields and hands a PayReq to the SDK, while Alipay is handed off to AlipayUtil. A
 * successful wallet payment returns result code 100 to the caller.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalribex.freetime.R;
import com.jalribex.freetime.alipay.AlipayUtil;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.application.SharedPreferenceConstant;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.entity.Skill;
import com.jalribex.freetime.net.JsonUTF8Request;
import com.jalribex.freetime.net.URL;
import com.jalribex.freetime.task.CheckIsHasPsd;
import com.jalribex.freetime.task.CheckPayPsd;
import com.jalribex.freetime.utils.CommonUtils;
import com.jalribex.freetime.utils.LogUtil;
import com.jalribex.freetime.utils.PromptUtil;
import com.jalribex.freetime.view.DialogWidget;
import com.jalribex.freetime.view.PayPasswordView;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description 确认支付
 * 
 */
public class PromotionPayActivity extends BaseActivity {
	/**
	 * Wallet balance as text; null until the first balance response arrives, and "" after a
	 * response with a non-200 status, both of which block the wallet flow.
	 */
	private String moneyLeft;
	private Skill skill;
	private ImageView iv_image;
	private TextView tv_title, tv_content, tv_price, tv_total, tv_position,
			tv_time;
	/**
	 * 1 shows the home page position, 2 the industry home page; any other value leaves tv_position
	 * as laid out. Defaults to 1 when the intent has no extra.
	 */
	private int promotionIndex;
	/**
	 * 1 to 4 map to one hour, one day, one month and half a year; defaults to 1.
	 */
	private int promotionType;
	/**
	 * Amount to pay, taken from the intent (0 if missing) and shown as the total, not computed
	 * from skill.
	 */
	private double price;
	/**
	 * Order number sent with the wallet key request, the WeChat prepay request and the Alipay
	 * call.
	 */
	private String sn;
	private IWXAPI api;
	/**
	 * 支付输入密码
	 */
	private DialogWidget mDialogWidget;
	/**
	 * Reused for both prompts (no pay password set, wrong password); each button handler dismisses
	 * whichever dialog is currently held here.
	 */
	MaterialDialog mMaterialDialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_prmotion_pay);
		sn = getIntent().getStringExtra("sn");
		setTitle("参与推广");
		// The intent must carry a Skill under "skill": the log below and initView dereference it
		// without a null check.
		skill = (Skill) getIntent().getSerializableExtra("skill");
		LogUtil.i(skill.toString());
		promotionIndex = getIntent().getIntExtra("promotionIndex", 1);
		promotionType = getIntent().getIntExtra("promotionType", 1);
		price = getIntent().getDoubleExtra("price", 0);
		// The API is created and registered with the same app id before any sendReq in
		// getPreparedId.
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
		api.registerApp("WECHAT_APP_ID");
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.ll_wxpay).setOnClickListener(this);
		findViewById(R.id.ll_alipay).setOnClickListener(this);
		findViewById(R.id.ll_wllpay).setOnClickListener(this);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_title = (TextView) findViewById(R.id.tv_title1);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_total = (TextView) findViewById(R.id.tv_total);
		// 加载
		Glide.with(this).load(skill.getSkillImage())
				.placeholder(R.drawable.img_load_160x160)
				.error(R.drawable.img_load_160x160).into(iv_image);
		tv_title.setText(skill.getTitle());
		tv_content.setText(skill.getContent());
		tv_price.setText(skill.getPrice() + "");
		// Shows the passed price, e.g. 30.0 becomes "30.0元".
		tv_total.setText(price + "元");
		switch (promotionIndex) {
		case 1:
			tv_position.setText("首页");
			break;
		case 2:
			tv_position.setText("行业首页");
			break;
		default:
			break;
		}
		switch (promotionType) {
		case 1:
			tv_time.setText("一小时");
			break;
		case 2:
			tv_time.setText("一天");
			break;
		case 3:
			tv_time.setText("一个月");
			break;
		case 4:
			tv_time.setText("半年");
			break;
		default:
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_wllpay:
			// 先检查余额是否足够,如果够,判断是否设置支付密码,最后调用钱包支付接口

			if (moneyLeft == null || moneyLeft.length() == 0) {
				PromptUtil.showToast(this, R.string.Network_error);
			} else if (price > Double.parseDouble(moneyLeft)) {
				PromptUtil.showToast(this, "余额不足,请使用其他方式付款");
			} else {
				new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
					@Override
					public void isSeted(boolean isRight) {
						if (isRight) {
							// Converts the double to text for the dialog, e.g. 30.0 becomes
							// "30.0".
							GetWalletPayKey(sn, price + "");
						} else {
							mMaterialDialog = new MaterialDialog(
									PromotionPayActivity.this)
									.setTitle("提示")
									.setMessage("您还未设置支付密码")
									.setPositiveButton("绑定新卡设置",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													mMaterialDialog.dismiss();
													// Sends the user to add a card with isFirstAdd true;
													// the balance is refetched by onResume when they
													// come back.
													Intent i = new Intent(
															PromotionPayActivity.this,
															AddCardActivity.class);
													i.putExtra("isFirstAdd",
															true);
													startActivity(i);
												}
											})
									.setNegativeButton("稍后设置",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													mMaterialDialog.dismiss();
												}
											});
							mMaterialDialog.show();

						}
					}
				});
			}
			break;
		case R.id.ll_wxpay:
			getPreparedId();
			break;
		case R.id.ll_alipay:
			// The Alipay path skips the balance and password checks and depends only on price and
			// sn.
			AlipayUtil util = new AlipayUtil(this, price, sn);
			util.payV2();
			break;
		default:
			break;
		}
	}

	/**
	 * First step of wallet payment: asks the server for a pay key for the order, then opens the
	 * password dialog built around that key.
	 */
	private void GetWalletPayKey(String sn, final String price) {
		PromptUtil.createDialog(this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", sn);
		params.put("type", "1");
		params.put("version", "V3");
		params.put("userId",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "item_sn");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl(URL.SKILL, params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						// Only status 200 opens the dialog; any other status or a network error
						// ends the flow with a toast after closing the progress dialog.
						if (response.optInt("status") == 200) {
							mDialogWidget = new DialogWidget(
									PromotionPayActivity.this,
									getDecorViewDialog(
											response.optString("key"), price));
							mDialogWidget.show();
						} else {
							PromptUtil.showToast(PromotionPayActivity.this,
									R.string.Network_error);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);

	}

	/**
	 * Fetches the signed WeChat prepay fields for the order and passes them to the SDK.
	 */
	private void getPreparedId() {
		PromptUtil.createDialog(this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", sn);
		params.put("spbill_create_ip", "192.168.1.1");
		params.put("act", "item_sn");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl(URL.SKILL, params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 200) {
							PayReq req = new PayReq();
							// Each field is copied as returned; optString yields "" for any key
							// the response lacks.
							req.appId = response.optString("appid");
							req.partnerId = response.optString("partnerid");
							req.prepayId = response.optString("prepayid");
							req.nonceStr = response.optString("noncestr");
							req.timeStamp = response.optString("timestamp");
							req.packageValue = response.optString("package");
							req.sign = response.optString("sign");
							api.sendReq(req);
							// The activity finishes right after handing the request to WeChat, so
							// it does not wait for the payment outcome.
							PromotionPayActivity.this.finish();
						} else {
							PromptUtil.showToast(PromotionPayActivity.this,
									R.string.Network_error);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only results that carry extras; getExtras and pay_result are read without null
		// checks.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			Log.d("zftphone", "2 " + data.getExtras().getString("pay_result"));
			if (str.equalsIgnoreCase("success")) {
			} else if (str.equalsIgnoreCase("fail")) {
			} else if (str.equalsIgnoreCase("cancel")) {
			}
			// Finishes whenever data is returned, whatever pay_result holds.
			finish();
		}
	}

	/**
	 * 构建支付密码输入界面,密码校验正确后提交钱包支付
	 */
	protected View getDecorViewDialog(final String payKey, final String total) {
		// The total is shown with a "¥" prefix; confirming runs the password check, cancelling
		// drops the dialog.
		return PayPasswordView.getInstance().getDecorView("技能推广", "" + total,
				"¥", this, new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String password) {
						new CheckPayPsd(PromotionPayActivity.this).Check(
								password, new CheckPayPsd.CheckResult() {
									@Override
									public void isRight(boolean isRight) {
										if (isRight) {
											// 支付密码正确 执行相应操作
											WalletPay(payKey);

										} else {
											// 支付密码错误
											mDialogWidget.dismiss();
											// Cleared so a retry builds a fresh dialog instead of
											// reusing the dismissed one.
											mDialogWidget = null;
											mMaterialDialog = new MaterialDialog(
													PromotionPayActivity.this)
													.setTitle("提示")
													.setMessage("支付密码错误,请重试")
													.setPositiveButton("忘记密码",
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	mMaterialDialog
																			.dismiss();
																	// 忘记密码
																	Intent i = new Intent(
																			PromotionPayActivity.this,
																			ForgetPaypsdActivity.class);
																	startActivity(i);

																}
															})
													.setNegativeButton("重试",
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	// Retry rebuilds the dialog with the same payKey and
																	// total, so no new key is fetched.
																	mDialogWidget = new DialogWidget(
																			PromotionPayActivity.this,
																			getDecorViewDialog(
																					payKey,
																					total));
																	mDialogWidget
																			.show();
																}
															});
											mMaterialDialog.show();

										}
									}

								});
					}

					@Override
					public void onCancelPay() {
						// Cancel dismisses and clears the dialog, ending the wallet flow with no
						// request.
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
				});
	}

	/**
	 * 钱包支付提交
	 * 
	 * @param PayKey
	 */
	private void WalletPay(final String PayKey) {
		// Final wallet step: POSTs the pay key with the user id as form fields.
		PromptUtil.createDialog(PromotionPayActivity.this).show();
		StringRequest stringRequest = new StringRequest(Method.POST, URL.SKILL,
				new Response.Listener<String>() {
					private JSONObject obj;

					@Override
					public void onResponse(String response) {
						// The body is parsed by hand because this is a StringRequest; a parse
						// failure shows the network error toast and stops.
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						try {
							obj = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
							PromptUtil.showToast(PromotionPayActivity.this,
									R.string.Network_error);
							return;
						}
						if (obj.optInt("status") == 200) {
							mDialogWidget.dismiss();
							mDialogWidget = null;
							PromptUtil.showToast(PromotionPayActivity.this,
									"支付成功");
							// Result code 100 tells the calling activity the wallet payment
							// succeeded.
							PromotionPayActivity.this.setResult(100);
							PromotionPayActivity.this.finish();
						} else {
							PromptUtil.showToast(PromotionPayActivity.this,
									obj.optString("status"));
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
				params.put("key", PayKey);
				params.put("act", "xianshi_pay");
				return params;
			}
		};
		MyApplication.getmQueue().add(stringRequest);
	}

	@Override
	protected void onResume() {
		// Refreshes the balance each time the activity comes to the front, e.g. after returning
		// from adding a card or resetting the pay password.
		super.onResume();
		getLeftMoney();
	}

	/**
	 * Loads the user's wallet balance into moneyLeft for the wallet-pay check.
	 */
	private void getLeftMoney() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userId",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("act", "wallet_detail");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl(URL.USER_PART, param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(response.toString());
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 200) {
							moneyLeft = response.optString("wallet");
						} else {
							// Resetting to "" keeps any earlier balance from being used after a
							// failed refresh.
							moneyLeft = "";
							PromptUtil.showToast(PromotionPayActivity.this,
									R.string.Network_error);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error moneyLeft keeps its previous value.
						PromptUtil.showToast(PromotionPayActivity.this,
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
}
