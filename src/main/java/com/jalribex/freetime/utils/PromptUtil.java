/*
 * Keeps one static full-screen loading dialog with an animated image and an optional message, plus
 * toast helpers and a bank card check-digit routine. createDialog builds the dialog on first use
 * and starts its animation, and setProgress fills in the message. closeProgressDialog stops the
 * animation, dismisses the dialog and clears the instance, so the next createDialog builds a fresh
 * one. The animation and message view are static and come from whichever instance ran init last.
 */
package com.jalribex.freetime.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalribex.freetime.R;

public class PromptUtil extends Dialog{

    private static PromptUtil customProgressDialog = null;
    private static AnimationDrawable drawable;
    private static TextView tv_progress;

    public PromptUtil(Context context){
        super(context, R.style.CustomProgressDialog);
        init();
    }

    private void init()
    {
        this.setContentView(R.layout.customprogressdialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        getWindow().setAttributes(params);
        // setProgress relies on these static references, so a dialog must have been built before
        // it is called.
        tv_progress = (TextView) findViewById(R.id.id_tv_loadingmsg);
        ImageView progress = (ImageView) findViewById(R.id.loadingImageView);
        drawable = (AnimationDrawable)progress.getDrawable();
    }

    @SuppressLint("InlinedApi")
	public static PromptUtil createDialog(Context context){
        // Later calls reuse the stored dialog and ignore the new context.
        if(customProgressDialog == null)
            customProgressDialog = new PromptUtil(context);
        drawable.start();
        return customProgressDialog;
    }

    public static PromptUtil setProgress(String progress){
        // A null message leaves the text as it was; a hidden message view is made visible before
        // the text is set.
        if(progress != null){
            if(tv_progress.getVisibility() == View.GONE)
                tv_progress.setVisibility(View.VISIBLE);
            tv_progress.setText(progress);
        }
        return customProgressDialog;
    }

    @Override
    public void show() {
        // The test uses the static instance, so calling show while that instance is visible does
        // nothing.
        if(customProgressDialog != null && !customProgressDialog.isShowing())
            super.show();
    }
    
    public static void showToast(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
    
    public static void showToast(Context context, int info) {
        // A null context is skipped here, since the resource string cannot be looked up without
        // it.
        if (context != null)
            showToast(context, context.getString(info));
    }
    
    public static void showToastCenter(Context context, String info) {
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
     
    public static void closeProgressDialog() {
        if(customProgressDialog != null){
            drawable.stop();
            customProgressDialog.dismiss();
            customProgressDialog = null;
        }
    }

    /**
     * Computes the Luhn check digit for a bank card number without its check digit.
     * 
     * @param nonCheckCodeCardId
     * @return the check digit, or 'N' if the input is not a digit string
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        if (nonCheckCodeCardId == null
                || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        String bankNo = nonCheckCodeCardId.trim();
        char[] chs = bankNo.trim().toCharArray();
        int flag = 0;
        int sum = 0;
        // Walks the digits from the right, doubling every other one starting with the rightmost
        // and adding the digits of a two-digit result, e.g. 7 doubles to 14, which counts as
        // 1+4=5.
        for (int i = chs.length - 1; i >= 0; i--) {
            int j = chs[i] - 48;
            if (flag % 2 == 0) {
                j *= 2;
                j = j % 10 + j / 10;
            }
            sum += j;
            flag++;
        }
        // The check digit tops the sum up to a multiple of ten: for "12", 2 doubles to 4, plus 1
        // gives 5, so the digit is '5'.
        sum = sum % 10 == 0 ? 0 : 10 - sum % 10;
        return (char) (sum + 48);
    }
}
