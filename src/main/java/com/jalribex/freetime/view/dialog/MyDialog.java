package com.jalribex.freetime.view.dialog;

import android.content.Context;

/**
 * Dialog with the fluent content/gravity/size builder; the same dialog as the fenmedex widget one.
 */
public class MyDialog extends com.fenmedex.widget.dialog.MyDialog {

    public MyDialog(Context context) {
        super(context);
    }
}
