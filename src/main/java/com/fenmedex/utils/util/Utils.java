/*
 * Stateless static helpers used across the app. They cover decimal-exact arithmetic on doubles and
 * strings through BigDecimal, connectivity checks, detecting vendor ROMs by system properties or
 * reflection, a days-and-hours countdown for an order, the name of the top activity, and
 * formatting and parsing dates.
 */
package com.fenmedex.utils.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @说明: 通用类
 */

public class Utils {

	public static final String TAG = "PushDemoActivity";

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// Double.toString gives the shortest decimal form, so 0.1 + 0.2 becomes "0.1" + "0.2" =
		// 0.3 exactly, instead of the 0.30000000000000004 that plain double addition gives.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public static BigDecimal add(String v1, String v2) {
		// The String overloads return the exact BigDecimal without converting back to double. A
		// malformed string throws NumberFormatException.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2);
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// For example, 1.1 * 3 gives 3.3 here, whereas plain double multiplication gives
		// 3.3000000000000003.
		return b1.multiply(b2).doubleValue();
	}

	public static BigDecimal mul(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2);
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static double sub(double v1, double v2) {
		// String.valueOf(double) yields the same text as Double.toString, so this follows the same
		// rule as add.
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		return b1.subtract(b2).doubleValue();
	}

	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network counts. A mobile connection still gives false.
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo != null && wifiInfo.isConnected();
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @param context
	 *            application的context
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			try {
				// A network of any type that is connected gives true. Any exception is swallowed
				// and the result is false.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo anInfo : info) {
						if (anInfo.isConnected()) {
							return true;
						}
					}
				}
			} catch (Exception e) {

			}
		}
		return false;
	}

	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
	private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";

	public static boolean isEMUI() {
		boolean result = false;
		try {
			BuildProperties prop = BuildProperties.newInstance();
			// The default argument is null, so a null result means the key is absent. An
			// IOException leaves the result false.
			result = prop.getProperty(KEY_EMUI_VERSION_CODE, null) != null;
		} catch (IOException e) {

		}
		return result;
	}

	public static boolean isMIUI() {
		boolean result = false;
		try {
			BuildProperties prop = BuildProperties.newInstance();
			// Any one of the three keys being present is enough.
			result = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
					|| prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
					|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
		} catch (IOException e) {

		}
		return result;
	}

	public static boolean isFlyme() {
		boolean result = false;
		try {
			// getMethod throws NoSuchMethodException instead of returning null, so the result is
			// true exactly when Build declares a public hasSmartBar method.
			Method method = Build.class.getMethod("hasSmartBar");
			if (method != null) {
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	/** 计算订单过期时间显示 */

	public final static String countDownFormat(long callBakLongTime, int useDays) {

		long currTimeMillis = Calendar.getInstance().getTimeInMillis();
		// callBakLongTime is a start time in epoch milliseconds. A start at or after the current
		// time gives null.
		long resultMillis = currTimeMillis - callBakLongTime;
		// 已过去的时间
		if (resultMillis <= 0) {
			return null;
		}
		// Elapsed time is truncated to whole hours.
		int passHours = (int) (resultMillis / 1000) / 60 / 60;
		if (passHours == 0) {
			// Less than one elapsed hour shows the full period as (useDays - 1) days plus 24
			// hours.
			return (useDays - 1) + "天24小时";
		}
		int passDays = passHours / 24;
		// Once the elapsed whole days reach useDays, the period is over and null is returned.
		if (useDays <= passDays) {
			return null;
		}
		if ((useDays - 1) == passDays) {
			// On the last day only the hours are shown. With useDays 3 and 50 elapsed hours, that
			// gives 24 - 2 = 22 hours.
			return (24 - passHours % 24) + "小时";
		}
		if (passHours == 0) {
			return (useDays - passDays - 2) + "天24小时";
		}
		// With useDays 3 and 30 elapsed hours, passDays is 1, giving 1 day and 24 - 6 = 18 hours,
		// which equals 72 - 30 = 42 hours left.
		return (useDays - passDays - 1) + "天" + (24 - passHours % 24) + "小时";
	}

	/**
	 * 获取正在运行的activity
	 */
	public static String getTopActivity(Activity activity) {

		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks the system for just the most recent task and returns the class name of its top
		// activity.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null)
			return (runningTaskInfos.get(0).topActivity).getClassName();
		else
			return null;
	}

	/**
	 * 将date转化为pattern格式的字符串
	 */
	public static String getFormatDate(Date date, String pattern) {
		// A new formatter on each call uses the default locale. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * 将一个日期字符串转成TimeStamp，解析失败返回0
	 */
	public static long getTimeStampFromFormatDate(String format, String pattern) {
		// Parse failure returns 0, which cannot be told apart from a real timestamp at the epoch.
		long timeStamp = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			Date date = sdf.parse(format);
			timeStamp = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}
}
