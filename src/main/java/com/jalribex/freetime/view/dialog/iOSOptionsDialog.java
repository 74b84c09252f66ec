/*
 * Builds an action sheet pinned to the bottom of the screen at full width: a padded column holding
 * a rounded white block of options and, below a gap, a separate rounded cancel row. setOptions
 * fills the block with one row per string and a 1-pixel line between rows; tapping a row dismisses
 * the sheet and then passes its index and text to the listener read at tap time. Cancel and
 * outside taps only dismiss.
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
 * iOS-style action sheet at the bottom of the screen: a block of options and a separate
 * "取消" button. Choosing an option closes the sheet and reports it.
 */
public class iOSOptionsDialog extends Dialog {

    /**
     * Holds only the option rows and their divider lines; the cancel row sits outside it.
     */
    private final LinearLayout optionsBlock;
    /**
     * May be null; then choosing an option only closes the sheet.
     */
    private OnOptionsItemSelectedListener listener;

    public iOSOptionsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 10dp gap used for the side and bottom padding and the space above cancel, e.g. 30 px at
        // density 3.0.
        int margin = (int) (10 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // No top padding, so the sheet's top edge is the top of the options block.
        root.setPadding(margin, 0, margin, margin);

        optionsBlock = new LinearLayout(context);
        optionsBlock.setOrientation(LinearLayout.VERTICAL);
        // rounded() is called per view, so the block and the cancel row each get their own
        // drawable instance.
        optionsBlock.setBackground(rounded(density));
        root.addView(optionsBlock, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Styled like an option but never reported to the listener.
        TextView cancel = item(context, "取消", density);
        cancel.setBackground(rounded(density));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Separates the cancel row from the options block.
        lp.topMargin = margin;
        root.addView(cancel, lp);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity plus MATCH_PARENT width places the sheet along the screen's lower
            // edge; the root padding keeps it off the sides.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * White fill with a 10dp corner radius.
     */
    private static GradientDrawable rounded(float density) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        return bg;
    }

    /**
     * 18sp blue centred text with 14dp above and below; no side padding is needed because the text
     * is centred in a full-width row.
     */
    private static TextView item(Context context, String text, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(0xFF007AFF);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    /** Replaces the options, shown top to bottom in the given order. */
    public void setOptions(final String[] options) {
        // Replaces, not appends, on repeated calls; an empty array leaves an empty rounded block
        // above cancel.
        optionsBlock.removeAllViews();
        float density = getContext().getResources().getDisplayMetrics().density;
        for (int i = 0; i < options.length; i++) {
            // n options give n-1 lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(0xFFE5E5E5);
                optionsBlock.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Final copy of the index for the click listener.
            final int position = i;
            TextView option = item(getContext(), options[i], density);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        // The text is read from the array at tap time, so a later change to an
                        // element of that array changes the reported text.
                        listener.onItemSelected(position, options[position]);
                    }
                }
            });
            optionsBlock.addView(option, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Can be set before or after setOptions, since rows read the field when tapped.
     */
    public void setOnOptionsItemSelectedListener(OnOptionsItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Told the index and text of the chosen option. */
    public interface OnOptionsItemSelectedListener {
        void onItemSelected(int position, String item);
    }
}
