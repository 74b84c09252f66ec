package com.jalribex.freetime.view;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for comment lines: a pressed clickable span (a name or the content) gets a
 * pressed background, and a touch outside the spans tints the whole line instead. A tap on a
 * span fires only that span, not the line's own click listener.
 */
public class CircleMovementMethod extends LinkMovementMethod {

    /** Background of the span being pressed. */
    private final int spanPressedColor;
    /** Background of the whole TextView when pressed outside any span. */
    private final int textPressedColor;

    private ClickableSpan pressedSpan;
    private BackgroundColorSpan pressedBackground;
    private boolean textPressed;
    /** The line's own background, put back when the press ends. */
    private Drawable savedBackground;

    public CircleMovementMethod(int spanPressedColor, int textPressedColor) {
        this.spanPressedColor = spanPressedColor;
        this.textPressedColor = textPressedColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedBackground = new BackgroundColorSpan(spanPressedColor);
                buffer.setSpan(pressedBackground, buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                textPressed = true;
                savedBackground = widget.getBackground();
                widget.setBackgroundColor(textPressedColor);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Sliding off the pressed span cancels it.
            if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                clearPressed(widget, buffer);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = pressedSpan;
            boolean onSpan = span != null && findSpan(widget, buffer, event) == span;
            clearPressed(widget, buffer);
            if (onSpan) {
                // Drops the row click that TextView has already queued for this tap.
                widget.cancelPendingInputEvents();
                span.onClick(widget);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(widget, buffer);
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void clearPressed(TextView widget, Spannable buffer) {
        if (pressedBackground != null) {
            buffer.removeSpan(pressedBackground);
            pressedBackground = null;
        }
        pressedSpan = null;
        if (textPressed) {
            textPressed = false;
            widget.setBackground(savedBackground);
            savedBackground = null;
        }
        Selection.removeSelection(buffer);
    }

    /** The clickable span under the touch point, or null. */
    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
