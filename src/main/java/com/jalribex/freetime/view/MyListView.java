package com.jalribex.freetime.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height ListView for use inside a ScrollView; the same view as the fenmedex widget one.
 */
public class MyListView extends com.fenmedex.widget.views.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
