/*
 * Places a header text view above the list and shifts both down by offset while the user drags, so
 * pulling the list from its top reveals the header. onInterceptTouchEvent claims the gesture once
 * the finger moves down past the touch slop with the list at its top. onTouchEvent then turns half
 * the finger's travel into offset, and setOffset applies it through requestLayout and onLayout. A
 * release with the header fully shown pins it, sets refreshing and calls the PtrHandler, while a
 * shorter release springs back. Drags do nothing until refreshComplete() clears refreshing.
 */
package cn.jiguang.imui.messages.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps the message list: pulling it down from its top shows a header and, once the header
 * is fully out, asks the PtrHandler to load older messages. The header stays until
 * refreshComplete().
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Shown while the pull is shorter than headerHeight, and again after refreshComplete().
     */
    private static final String TEXT_PULL = "下拉加载更多";
    /**
     * Shown once the pull reaches headerHeight, when a release would start a load.
     */
    private static final String TEXT_RELEASE = "松开加载更多";
    /**
     * Shown from the release that starts a load until refreshComplete().
     */
    private static final String TEXT_LOADING = "正在加载...";

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private PtrHandler ptrHandler;
    /**
     * Set by a release that starts a load; while true, moves leave offset alone and releases don't
     * reset it.
     */
    private boolean refreshing;
    private boolean dragging;
    /**
     * Set again when dragging starts, so the slop distance is not counted in the pull.
     */
    private float downY;
    /** How far the content is pulled down, in px. */
    private int offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 48dp in px, e.g. 144 at density 3.0; it is both the pull needed to load and the offset
        // kept while loading.
        headerHeight = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.setTextColor(0xFF999999);
        header.setText(TEXT_PULL);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /** Ends a load: the header slides away. */
    public void refreshComplete() {
        refreshing = false;
        header.setText(TEXT_PULL);
        setOffset(0);
    }

    /** The list inside: the first child that is not the header. */
    private View content() {
        // The header is added in the constructor, before any XML children, so this normally
        // returns child 1; later children are never measured or laid out.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setOffset(int value) {
        offset = value;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(content != null ? content.getMeasuredHeight() : height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // At offset 0 the header spans -headerHeight..0, above the visible area; at offset 144
        // with headerHeight 144 it spans 0..144 and is fully shown.
        header.layout(0, offset - headerHeight, width, offset);
        View content = content();
        if (content != null) {
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
        }
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move longer than the slop, while not loading and with the list
                // unable to scroll up, is taken from the list.
                if (!refreshing && ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    return true;
                }
                // The list follows half the finger's travel.
                int pulled = Math.max(0, (int) ((ev.getY() - downY) / 2));
                // E.g. with headerHeight 144, a 300px move gives pulled 150, so the release text
                // shows; a 200px move gives 100 and keeps the pull text.
                header.setText(pulled >= headerHeight ? TEXT_RELEASE : TEXT_PULL);
                setOffset(pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // ACTION_CANCEL never starts a load; the offset left by the last move, not the up
                // event's position, decides.
                if (!refreshing && offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setText(TEXT_LOADING);
                    setOffset(headerHeight);
                    if (ptrHandler != null) {
                        ptrHandler.onRefreshBegin(this);
                    }
                } else if (!refreshing) {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }
}
