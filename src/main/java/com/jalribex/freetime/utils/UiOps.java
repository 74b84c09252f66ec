/*
 * Provides screen and system-bar measurements and unit conversions for layout code. Methods given
 * an Activity read metrics through its window manager. Otherwise they fall back to the
 * WindowManager or resources of MyApplication.getInstance(). Bar heights come from framework
 * dimension resources looked up by name, and are 0 when these are not found.
 */
package com.jalribex.freetime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalribex.freetime.application.MyApplication;

public class UiOps {

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if(context!=null&&context instanceof Activity){
            //这个方法获取可能不是真实屏幕的高度
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }else {
            // A non-Activity context is used if one is given, otherwise the application; if no
            // WindowManager comes back, the metrics stay at 0 and so does the result.
            WindowManager windowManager= (WindowManager) (context!=null?context:MyApplication.getInstance()).getSystemService(Context.WINDOW_SERVICE);
            if(windowManager!=null){
                //这个方法获取可能不是真实屏幕的高度
                windowManager.getDefaultDisplay().getMetrics(metrics);
            }

        }

        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if(context!=null&&context instanceof Activity){
            //这个方法获取可能不是真实屏幕的宽度
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }else {
            ((WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        }
        return metrics.widthPixels;
    }

    /**
     * These read resource display metrics, so they need no Context but depend on
     * MyApplication.getInstance() returning the application.
     */
    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the framework has no such dimen or the lookup throws.
        int statusBarHeight = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取虚拟按键的高度
     *
     * @return 末尾按钮导航高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            Resources res = context.getResources();
            // When the name is not found the id is 0, getDimensionPixelSize throws, the catch runs
            // and the result stays 0. The value is returned whether or not the device actually
            // shows a bar.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取NavigationBar的高度
            result = res.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    public static int dip2px(Context context, float dipValue) {
        float scale = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics()
        );
        // scale already holds the pixel value; adding 0.5 before the int cast rounds positive
        // values to the nearest pixel. Example: 42 dp at density 2.75 gives 115.5, which is
        // returned as 116.
        return (int) (scale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        final float fontScale = MyApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // Divides by the font scaled density and rounds; for example, 48 px with a scaledDensity
        // of 3 gives 16.
        return (int) (pxValue / fontScale + 0.5f);
    }


    public static boolean isSupportTranslucentStatus(Context context) {
        // True only when a status bar height was found and the platform is KitKat or later.
        return UiOps.getStatusBarHeight(context) > 0 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void fitStatusBar(Context context, View targetView) {
        if (targetView == null) return;
        targetView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        // Turns the view into a spacer exactly as tall as the status bar; the view must already
        // have layout params.
        layoutParams.height = UiOps.getStatusBarHeight(context);
        targetView.setLayoutParams(layoutParams);
    }


    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // A navigation bar is assumed only when the device has neither a permanent menu key nor a
        // hardware back key.
        if (!hasMenuKey && !hasBackKey) {
            // 这个设备有一个导航栏
            hasNavigationBar = true;
        }

        return hasNavigationBar;
    }

    public static int getPicHeight(Context context) {
        // Gives a 16:9 height for the full screen width using integer division; for example, a
        // width of 1080 gives 607.
        return getScreenWidth(context) * 9 / 16;
    }

    public static int getTitleBarHeight(Context context) {
        // A fixed 42 dp title bar, converted to pixels.
        return dip2px(context, 42);
    }


}
