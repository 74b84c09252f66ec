package com.jalribex.freetime.view;

import android.content.Context;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Post text that is cut to a few lines with a "全文" toggle under it; the toggle expands the
 * text and then reads "收起" to collapse it again. The toggle shows only for long texts.
 */
public class ExpandableTextView extends LinearLayout {

    /** Lines shown while collapsed. */
    private static final int COLLAPSED_LINES = 6;

    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(0xFF333333);
        content.setMaxLines(COLLAPSED_LINES);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggle = new TextView(context);
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggle.setTextColor(0xFF576B95);
        toggle.setText("全文");
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows new text collapsed; whether a toggle is needed is known once it is laid out. */
    public void setText(CharSequence text) {
        expanded = false;
        content.setText(text);
        toggle.setVisibility(GONE);
        applyState();
        content.post(new Runnable() {
            @Override
            public void run() {
                toggle.setVisibility(fullLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }

    /** Lines the whole text takes at the current width (the shown layout is capped). */
    private int fullLineCount() {
        int width = content.getWidth() - content.getPaddingLeft() - content.getPaddingRight();
        CharSequence text = content.getText();
        if (width <= 0 || text == null) {
            return 0;
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), content.getPaint(), width)
                .build().getLineCount();
    }

    private void applyState() {
        content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggle.setText(expanded ? "收起" : "全文");
    }
}
