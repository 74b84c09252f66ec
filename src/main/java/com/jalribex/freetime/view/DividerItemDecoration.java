/*
 * Reserves room below each RecyclerView item, and beside it in a grid, then paints the divider
 * drawable into that room. getItemOffsets and onDraw use the same column test, so the painted
 * lines match the space that was reserved.
 */
package com.jalribex.freetime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView divider: a line under every item and, in a grid, also between the columns.
 * It uses the theme's list divider, or a 1px light grey line when the theme has none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int size;

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read.
        a.recycle();
        if (d == null) {
            d = new ColorDrawable(0xFFE5E5E5);
        }
        divider = d;
        // A ColorDrawable has no intrinsic size (-1), so the grey fallback gives a thickness of
        // 1px.
        size = Math.max(1, Math.max(d.getIntrinsicHeight(), d.getIntrinsicWidth()));
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager that is not a grid counts as a single column, so no vertical lines
        // are drawn.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = size;
        // The last column of a grid has no line on its right.
        if (spans > 1 && position != RecyclerView.NO_POSITION && (position % spans) != spans - 1) {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount(parent);
        // Only the children attached at this moment are painted, so the work grows with what is on
        // screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getBottom() + lp.bottomMargin;
            int position = parent.getChildAdapterPosition(child);
            boolean rightLine = spans > 1 && position != RecyclerView.NO_POSITION && (position % spans) != spans - 1;
            // When a vertical line follows, the bottom line is extended by size so that the two
            // lines meet at the corner.
            divider.setBounds(left, top, right + (rightLine ? size : 0), top + size);
            divider.draw(c);
            if (rightLine) {
                int x = child.getRight() + lp.rightMargin;
                divider.setBounds(x, child.getTop() - lp.topMargin, x + size, child.getBottom() + lp.bottomMargin);
                divider.draw(c);
            }
        }
    }
}
