package com.fenmedex.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenmedex.utils.applications.LocalDataApplication;
import com.fenmedex.utils.constract.SharedPreferenceConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers over the app's default SharedPreferences, plus login, network, size, age,
 * video-thumbnail and soft-keyboard helpers.
 */
public class CommonUtils {

    private static SharedPreferences sp() {
        return LocalDataApplication.getmSharedPreference();
    }

    /**
     * A missing key reads as "".
     */
    public static String getStringFromSP(String key) {
        return sp().getString(key, "");
    }

    /**
     * A missing key reads as 0.
     */
    public static int getIntFromSP(String key) {
        return sp().getInt(key, 0);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBooleanFromSP(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putString2SP(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt2SP(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putBoolean2SP(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * True once a login has stored IS_LOGIN = true.
     */
    public static boolean isLogin() {
        return getBooleanFromSP(SharedPreferenceConstant.IS_LOGIN);
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Whole years from a "yyyy-MM-dd" (or "yyyy-M-d") birthday to today. An empty or unreadable
     * birthday, or one in the future, gives 0.
     */
    public static int getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
            birth.setTime(format.parse(birthday.trim()));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Not yet had this year's birthday.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Thumbnail of a local video scaled to width x height (null when no frame can be read); kind
     * is a MediaStore thumbnail kind.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // Recycles the full-size frame; only the scaled copy stays usable.
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void show(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
