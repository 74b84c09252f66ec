/*
 * Launch screen that chooses between the guide and the main screen and may show an ad first. init
 * reads IS_FIRST, which defaults to true: first use posts GO_GUIDE, later launches post GO_HOME,
 * each two seconds later through mHandler. GO_HOME fetches the start image. With at least one
 * item, it shows the first image and runs a countdown in backHandler; with no items or an error,
 * it goes straight to MainActivity. During the countdown the skip text ends it early, and tapping
 * the ad opens its link in WebViewActivity, whose return leads to MainActivity.
 */
package com.jalribex.freetime.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmedex.network.URL;
import com.fenmedex.network.entity.Image;
import com.fenmedex.utils.applications.LocalDataApplication;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PromptUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.R;
import com.jalribex.freetime.application.MyApplication;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.net.JsonUTF8Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final long MAIN_DELAY_MILLIS = 2000;// 时间自定义
	private static final long GUIDE_DELAY_MILLIS = 2000;// 时间自定义
	private boolean isFirstUse;
	private ImageView iv_adv;
	/**
	 * Link of the first ad item, opened when the ad is tapped; it stays null until an ad is
	 * loaded.
	 */
	String url;
	private TextView tv_time;
	/**
	 * Countdown shown on the skip text. Starting at 3, the ticks show 3, 2 and 1, then navigate
	 * about three seconds after the ad appears.
	 */
	private int seconds = 3;
	private ImageView iv_welcome;
	private Handler backHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows the current value, decrements it and posts itself again a second
			// later; at 0 it stops posting.
			if (seconds > 0) {
				tv_time.setText("跳过" + seconds);
				seconds--;
				backHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				// When the ad link has been opened, navigation is left to onActivityResult.
				if (!isGotoWeb) {
					toMainActivity();

				}

			}

		}
	};
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				getAdvImage();
				break;
			case GO_GUIDE:
				// 去引导页
				startActivity(new Intent(SplashActivity.this, GuideActivity.class));
				SplashActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		};
	};
	private SharedPreferences mSharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init() reads mSharedPreference, so it is fetched ahead of super.onCreate.
		LocalDataApplication.getInstance(getApplicationContext());
		mSharedPreference = LocalDataApplication.getmSharedPreference();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {// 入口方法
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.HUNTER_AUDIO, true);
		iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
		iv_adv = (ImageView) findViewById(R.id.iv_adv);

		tv_time = (TextView) findViewById(R.id.tv_time);
		init();
			iv_adv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (url != null && !TextUtils.isEmpty(url.trim())) {
						Intent it = new Intent(SplashActivity.this, WebViewActivity.class);
						it.putExtra("url", url);
						startActivityForResult(it, 1);
						// Set so that the end of the countdown does not also open the main screen
						// while the web page is up.
						isGotoWeb = true;
					}
				}
			});

		tv_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping only zeroes the counter; the next scheduled tick, within a second, then
				// navigates.
				seconds = 0;
			}
		});
	}

	boolean isGotoWeb = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the ad page; any result from it leads on to the main screen.
		if (requestCode == 1) {
			toMainActivity();
		}
	}

	private void getAdvImage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "start_image");
		// This local url shadows the field, which receives the ad link further down.
		String url = URL.getUrl(URL.USER_PART, params);
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(response.toString());
				int status = response.optInt("status");
				if (status == 200) {
					Gson gson = new Gson();
					if (response.optJSONArray("items") != null) {
						ArrayList<Image> imgs = gson.fromJson(response.optJSONArray("items").toString(),
								new TypeToken<ArrayList<Image>>() {
								}.getType());
						if (imgs.size() > 0) {
							Glide.with(SplashActivity.this).load(imgs.get(0).getImage()).into(iv_adv);
							iv_welcome.setVisibility(View.GONE);
							backHandler.sendEmptyMessage(0);// 启动计时
							if (imgs.size() > 0) {
								// A null or blank link makes a tap on the ad do nothing.
								SplashActivity.this.url = imgs.get(0).getH5Url();
							}
						} else {
							toMainActivity();
						}
					} else {
						toMainActivity();

					}
				} else {
					toMainActivity();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				toMainActivity();
				// The application context is used because the activity has just been finished.
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
			}
		});
		MyApplication.getmQueue().add(request);
	}

	private void toMainActivity() {
		// Reuses the launch intent, so its extras and data travel on to MainActivity.
		Intent mainIntent = getIntent();
		mainIntent.setClass(SplashActivity.this, MainActivity.class);
		startActivity(mainIntent);
		this.finish();
	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// 忽略屏幕方向设置
	}

	private void init() {
		// 读取SharedPreferences中需要的数据
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstUse = mSharedPreference.getBoolean(SharedPreferenceConstant.IS_FIRST, true);
		// 判断程序与第几次运行（如果是第一次运行则跳转到引导界面，否则跳转到主界面）
		if (isFirstUse) {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, GUIDE_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_HOME, MAIN_DELAY_MILLIS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
