/*
 * Adds empty space under every RecyclerView item, equal to mHeight dp converted to pixels; nothing
 * is drawn.
 */
package com.jalribex.freetime.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalribex.freetime.utils.UiOps;

public class DividerItemLinearLayoutDecoration extends RecyclerView.ItemDecoration {

    /**
     * Defaults to 5 dp. It is converted on every getItemOffsets call, so setDividerHeight applies
     * at the next layout pass.
     */
    int mHeight = 5;

    Context mContext;

    public DividerItemLinearLayoutDecoration(Context context) {
        mContext = context;
    }

    public void setDividerHeight(int height) {
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int dp5 = UiOps.dip2px(mContext,mHeight);
        outRect.bottom = dp5;
    }
}
