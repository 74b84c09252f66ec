/*
 * An EditText that asks its parent to stop intercepting touch events while its laid-out text is
 * taller than its content area, so the text can scroll inside a scrolling container.
 * dispatchTouchEvent checks editScroll on each event and clears the request again on ACTION_UP.
 */
package cn.jiguang.imui.chatinput.emoji.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    // Keeps the parent from intercepting touches while the text itself can scroll
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (editScroll(MyEditText.this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Clearing the request on ACTION_UP lets the parent intercept again from the next
            // gesture on.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean editScroll(EditText et_samples) {
        int scrollY = et_samples.getScrollY();
        // Scrollable range is layout height minus the visible content height; e.g. layout 400,
        // view 300, paddings 20 and 20 gives 400 - 260 = 140.
        int scrollHeight = (et_samples.getLayout().getHeight()) - (et_samples.getHeight() - et_samples.getCompoundPaddingTop() - et_samples.getCompoundPaddingBottom());
        if (scrollHeight == 0) {
            return false;
        } else {
            // With range 140 and scrollY 0 this is true, since 0 < 139.
            return scrollY > 0 || scrollY < scrollHeight - 1;
        }
    }
}
