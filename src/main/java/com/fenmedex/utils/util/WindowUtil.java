/*
 * Passes screen width and height through to UiOps, and turns dp into whole pixels for the
 * Resources it is given.
 */
package com.fenmedex.utils.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.jalribex.freetime.utils.UiOps;

/**
 * Screen size and dp conversion helpers (backed by UiOps).
 */
public class WindowUtil {

    public static int getWindowWidth(Context context) {
        return UiOps.getScreenWidth(context);
    }

    public static int getWindowHight(Context context) {
        return UiOps.getScreenHeight(context);
    }

    public static int dp2px(Resources res, int dp) {
        // Adds 0.5 before the int cast so that positive values round to the nearest pixel: at
        // density 2.75, 10 dp gives 27.5, and that becomes 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()) + 0.5f);
    }
}
