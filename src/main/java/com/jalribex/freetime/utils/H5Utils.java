package com.jalribex.freetime.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;

public class H5Utils {

	/**
	 * Appends model, system version and user id, starting with "&" if the URL already has "?".
	 * Values are URL-encoded, and a missing user id gives "userId=".
	 */
	public static String getUrl(String url) {
		String userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		if(url.contains("?")) {
			url += "&mobileModel=" + Uri.encode(DeviceUtils.getSystemModel())+"&SysVer="+Uri.encode(DeviceUtils.getSystemVersion())+"&userId="+(TextUtils.isEmpty(userId) ? "" : Uri.encode(userId));
		} else {
			url += "?mobileModel=" + Uri.encode(DeviceUtils.getSystemModel())+"&SysVer="+Uri.encode(DeviceUtils.getSystemVersion())+"&userId="+(TextUtils.isEmpty(userId) ? "" : Uri.encode(userId));
		}
		
		return url;
	}
	
	/**
	 * 打开外部的web浏览器
	 * @param context
	 */
	public static void gotoSystemBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}
}
