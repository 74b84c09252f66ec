/*
 * Builds a title-less alert whose root column holds a content frame, which shows messageView until
 * addContentView swaps it out, above a button bar made of a 1-pixel line and a row of cancel,
 * divider and confirm. Each setter changes one of the views built in the constructor and returns
 * this so calls can be chained. The two button handlers read the stored listeners at tap time:
 * with no listener a tap dismisses, and with one the listener alone decides whether the dialog
 * closes. The window is 80% of the screen width with a transparent background so only the rounded
 * white box shows.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred alert with a message (or a custom content view) over a "取消 | 确定" button row.
 * A button without a listener just closes the dialog; a listener decides itself.
 */
public class MyAlertDialog extends Dialog {

    /**
     * Default content; after addContentView it is no longer in the frame, so setMessage then
     * changes a view that is not shown.
     */
    private final TextView messageView;
    /**
     * The single slot whose child is either messageView or the view passed to addContentView.
     */
    private final FrameLayout contentFrame;
    /**
     * Wraps the top line and the button row so setConfirmEnable hides both at once.
     */
    private final LinearLayout buttonBar;
    private final TextView cancelButton;
    private final TextView confirmButton;
    /**
     * Hidden together with cancelButton in single-button mode.
     */
    private final View buttonDivider;
    /**
     * Null means a confirm tap just dismisses.
     */
    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onCancelListener;

    public MyAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        contentFrame = new FrameLayout(context);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(0xFF333333);
        messageView.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        // 20dp at the sides and 28dp above and below; at density 3.0 that is 60 px and 84 px.
        messageView.setPadding(pad, (int) (28 * density), pad, (int) (28 * density));
        contentFrame.addView(messageView);
        root.addView(contentFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.VERTICAL);
        // The separator is 1 pixel high on every density, not scaled.
        buttonBar.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = button(context, "取消", 0xFF666666);
        confirmButton = button(context, "确定", 0xFFFF6A00);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        int height = (int) (48 * density);
        // Width 0 with weight 1 on both buttons splits the row evenly around the 1 px divider;
        // when cancel is GONE, confirm takes the full width. Height is 48dp, e.g. 144 px at
        // density 3.0.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, height, 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, height));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, height, 1));
        buttonBar.addView(buttons);
        root.addView(buttonBar);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so it must call dismiss itself if
                // the dialog should close.
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // For example a 1080 px wide screen gives an 864 px wide dialog.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Makes a centred label with no background or padding; its size comes entirely from the layout
     * params it is added with.
     */
    private static TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Sets the message with its size in sp, a colour resource (0 keeps the default colour)
     * and its gravity.
     */
    public MyAlertDialog setMessage(String text, int sizeSp, int colorRes, int gravity) {
        messageView.setText(text);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // A colour of 0 keeps whatever colour the message has now, the 0xFF333333 default or one
        // set earlier.
        if (colorRes != 0) {
            messageView.setTextColor(getContext().getResources().getColor(colorRes));
        }
        messageView.setGravity(gravity);
        return this;
    }

    /** Shows the given view in place of the message. */
    public MyAlertDialog addContentView(View view) {
        // Removes messageView as well; calling again replaces the previous custom view.
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MyAlertDialog setConfirmButtonText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public MyAlertDialog setCancelButtonText(String text) {
        cancelButton.setText(text);
        return this;
    }

    /**
     * Setting this turns off the automatic dismiss on confirm; passing null restores it.
     */
    public MyAlertDialog setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
        return this;
    }

    /**
     * Same rule as the confirm listener: once set, closing the dialog is up to the listener.
     */
    public MyAlertDialog setOnCancelListener(View.OnClickListener listener) {
        onCancelListener = listener;
        return this;
    }

    /** true leaves only the confirm button. */
    public MyAlertDialog setSingleButton(boolean single) {
        // GONE, not INVISIBLE, removes cancel and the divider from the layout so confirm widens.
        cancelButton.setVisibility(single ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    /** false hides the button row, for a dialog whose content view has its own actions. */
    public MyAlertDialog setConfirmEnable(boolean enable) {
        // Hides the separator line and both buttons together.
        buttonBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }
}
