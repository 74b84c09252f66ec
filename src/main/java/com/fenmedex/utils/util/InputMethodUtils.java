package com.fenmedex.utils.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Soft-keyboard helpers: hiding it, and keeping an input bar above it.
 */
public class InputMethodUtils {

    public static void hide(Activity activity) {
        CommonUtils.hide(activity);
    }

    /**
     * Lifts inputLayout above the soft keyboard while the keyboard is open. bottomOffset is the
     * height of what already sits below the bar's container (such as a tab bar), which the
     * keyboard covers too. The bar drops back and the watch ends once the keyboard closes.
     */
    public static void resetInputHeight(Activity activity, final View inputLayout, final int bottomOffset) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean opened;
            private int base = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int gap = decor.getRootView().getHeight() - visible.bottom;
                if (base < 0 || gap < base) {
                    base = gap;
                }
                int keyboard = gap - base;
                if (keyboard > 0) {
                    opened = true;
                    inputLayout.setTranslationY(-Math.max(keyboard - bottomOffset, 0));
                } else if (opened) {
                    inputLayout.setTranslationY(0);
                    decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }
}
