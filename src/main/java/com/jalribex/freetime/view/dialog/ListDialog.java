/*
 * Builds a title-less dialog whose content is one vertical LinearLayout, which setOptions fills
 * with a tappable row per string and a 1-pixel line between rows. The constructor fixes the window
 * to 75% of the screen width and makes the window background transparent so the white rounded
 * drawable shapes the visible box. The listener field is read only when a row is tapped, so it can
 * be set before or after setOptions. Calling setOptions again rebuilds the rows.
 */
package com.jalribex.freetime.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred list of options (for example the long-press "删除" menu). Tapping an option closes
 * the dialog and reports its index.
 */
public class ListDialog extends Dialog {

    /**
     * Parent of both the option rows and the divider lines; setOptions clears and refills it.
     */
    private final LinearLayout list;
    /**
     * May stay null, in which case a tap only closes the dialog.
     */
    private OnOptionSelectedListener listener;

    public ListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts dp to pixels: at density 2.0 the 6dp corner radius becomes 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        list.setBackground(bg);
        setContentView(list);
        // An outside tap closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background the default window frame would show around
            // the rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // For example a 1080 px wide screen gives an 810 px wide dialog.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public void setOptions(String[] options) {
        // Clearing first makes a second call replace the rows instead of appending to them.
        list.removeAllViews();
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        for (int i = 0; i < options.length; i++) {
            // Lines go only between rows, so n options give n-1 lines; an empty array leaves an
            // empty box.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(0xFFE5E5E5);
                list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Copied into a final local because the loop variable cannot be captured by the click
            // listener.
            final int which = i;
            TextView option = new TextView(getContext());
            option.setText(options[i]);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            option.setTextColor(0xFF333333);
            option.setGravity(Gravity.CENTER_VERTICAL);
            option.setPadding(pad, pad, pad, pad);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is already dismissed when the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(which);
                    }
                }
            });
            list.addView(option, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /** Told the index of the chosen option. */
    public interface OnOptionSelectedListener {
        void onSelected(int which);
    }
}
