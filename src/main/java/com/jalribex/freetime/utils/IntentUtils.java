/*
 * Opens screens through explicit intents: video playback with a path and a centering flag, a web
 * view with a URL and a title flag, and a shop centre page for a given user id. The extra keys
 * must match the ones the target activities read.
 */
package com.jalribex.freetime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenmedex.network.response.map.ShopBean;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.freetime.R;
import com.jalribex.freetime.ui.PlayActivity;
import com.jalribex.freetime.ui.WebViewActivity;

public class IntentUtils {
	
	/**
	 * 播放视频的Intent的参数
	 */
	public final static String FLAG_PATH = "path";
	public final static String FLAG_IS_CENTER = "center";
	
	/**
	 * 播放视频
	 *
	 * @param path
	 */
	public static void gotoPlayVideo(Context context, String path, boolean center) {
		Intent intent = new Intent(context, PlayActivity.class);
		intent.putExtra(FLAG_PATH, path);
		intent.putExtra(FLAG_IS_CENTER, center);
		// context must be an Activity. After the player starts it is cast to set the fade
		// transition, and any other Context throws ClassCastException.
		context.startActivity(intent);
		// 设置activity切换动画
		((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	/**
	 * 打开新的WEBVIEW
	 * @param url
	 */
	public static void gotoWebActivity(Context context, String url, boolean hideTitle) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("hideTitle", hideTitle);
		context.startActivity(intent);
	}

	public static void gotoOtherIndex(Context context, String userId) {
		Intent intent = new Intent(context, ShopCenterActivity.class);
		// Only the claim user id is filled in on the ShopBean handed to the shop centre.
		ShopBean shopBean = new ShopBean();
		shopBean.setClaimUserId(userId);
		intent.putExtra("shopBean", shopBean);
		context.startActivity(intent);
	}
}
