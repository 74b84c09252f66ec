/*
 * Provides the app's prompts: a full-screen loading dialog kept as one shared instance, toasts,
 * one-button and two-button alert dialogs, a privacy-agreement dialog, and a Luhn check-digit
 * helper. createDialog stores the loading instance in a static field, and init points static
 * fields at that instance's text and animation views. setProgress writes into the shared text
 * view, and closeProgressDialog dismisses and clears the instance unless isALLOFOVER is set. The
 * one-button prompt and the privacy prompt both store themselves in the static customDialog field.
 * showPrivateDialog reads that field to avoid opening while a stored prompt is showing on the same
 * screen. Button and link results reach callers as integer codes through DialogClickListener.
 */
package com.fenmedex.utils.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.widget.dialog.DialogClickListener;
import com.jalribex.freetime.R;

/**
 * The class itself is the loading dialog, and its static members also serve as prompt helpers that
 * need no instance.
 */
public class PromptUtil extends Dialog {

    public PromptUtil(Context context) {
        // Construction clears the shared customDialog field only when that dialog is not showing,
        // so the guard in showPrivateDialog still sees a prompt that is open.
        super(context, R.style.CustomProgressDialog);
        // init must run before tv_progress or drawable are read, because it points those static
        // fields at this instance's views.
        this.init();
        if (this.customDialog != null && !this.customDialog.isShowing()) {
            this.customDialog = null;
        }
    }

    /**
     * Created lazily by createDialog and reset to null by closeProgressDialog, so the next
     * createDialog builds a fresh dialog with the context passed at that time.
     */
    private static PromptUtil customProgressDialog = null;
    /**
     * Frame animation of the loading image, taken from the most recently constructed instance.
     */
    private static AnimationDrawable drawable;

    /**
     * Message view of the most recently constructed instance; setProgress writes to it.
     */
    private static TextView tv_progress;

    /**
     * Stretches the window to fill its parent in both directions, centers it, then caches the
     * views the static helpers use. The layout must hold an ImageView whose drawable is an
     * AnimationDrawable, or the cast fails.
     */
    private void init() {
        this.setContentView(R.layout.customprogressdialog);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(localLayoutParams);
        tv_progress = (TextView) findViewById(R.id.id_tv_loadingmsg);
        ImageView im_up = (ImageView) findViewById(R.id.loadingImageView);
        drawable = (AnimationDrawable) im_up.getDrawable();
    }

    /**
     * Returns the shared instance and builds it on first use; a later call with another context
     * still gets the dialog built with the first context until closeProgressDialog clears it. The
     * animation is restarted on every call.
     */
    @SuppressLint("InlinedApi")
    public static PromptUtil createDialog(Context context) {
        if (customProgressDialog == null) {
            customProgressDialog = new PromptUtil(context);
        }
        drawable.start();
        return customProgressDialog;
    }

    /**
     * 设置进度框内容
     *
     * @param strMsg
     * @return customProgressDialog
     */
    public static PromptUtil setProgress(String strMsg) {
        // A null message leaves the text and its visibility untouched; any other value, empty
        // included, is shown and makes the view visible. tv_progress is set only in init, so
        // createDialog must have run first.
        if (strMsg != null) {
            if (tv_progress.getVisibility() == View.GONE) {
                tv_progress.setVisibility(View.VISIBLE);
            }
            tv_progress.setText(strMsg);
        }
        return customProgressDialog;
    }

    @Override
    public void show() {
        // After closeProgressDialog has cleared the shared instance, show does nothing, and a
        // dialog already on screen is not shown again.
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            super.show();
        }
    }

    /**
     * 弹出Toast提示
     *
     * @param context 上下文
     * @param info    显示的信息
     */
    public static void showToast(Context context, String info) {
        // The toast is built from the application context instead of the passed one; context
        // itself must not be null.
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }


    /**
     * Holds the latest one-button or privacy dialog; the constructor and showPrivateDialog read
     * it.
     */
    public static Dialog customDialog;

    /**
     * 弹出自定义提示框
     *
     * @param context 上下文
     * @param info    提示信息
     */
    public static void showDialog(Context context, String info) {
        // This prompt is stored in the shared field, so showPrivateDialog will not open on its
        // screen while it is showing.
        customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView tvConfirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg = (TextView) customDialog.findViewById(R.id.tv_msg);
        // The divider and confirm button are hidden, leaving tvCancel as the single button,
        // labelled 知道了, which only dismisses; no listener is involved.
        customDialog.findViewById(R.id.line).setVisibility(View.GONE);
        tvMsg.setText(info);
        tvConfirm.setVisibility(View.GONE);
        tvCancel.setText("知道了");
        tvCancel.setTextColor(Color.BLACK);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Codes passed to DialogClickListener: the two-button showDialog reports 1 for tvConfirm and 2
     * for tvCancel, and showPrivateDialog reports 1 on agree and 3 or 4 for its two linked spans.
     */
    public final static int TYPE_OK = 1;
    public final static int TYPE_CANCEL = 2;
    /**
     * context must be an Activity because the cancel button casts it in order to finish the
     * screen; listener is called without a null check by the confirm button and both spans.
     */
    public static void showPrivateDialog(final Context context, final DialogClickListener listener) {
        // Only one privacy prompt at a time; a dialog in the shared field that is showing on this
        // screen blocks a new one.
        if (customDialog != null && customDialog.isShowing()
                && ((ContextWrapper) customDialog.getContext()).getBaseContext() == context){
            // A Dialog's context is a theme wrapper around the context it was built with, so this
            // compares that base context with the passed one by identity.
            return;
        }
        customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_private);
        TextView tvConfirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg = (TextView) customDialog.findViewById(R.id.tv_msg);
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());


        customDialog.findViewById(R.id.line).setVisibility(View.GONE);
        // Neither the back key nor an outside tap closes it, so the user must press one of the two
        // buttons.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("感谢您选择闲时赚钱App！\n" +
                "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《闲时赚钱用户协议》与《闲时赚钱隐私政策》内的所有条款，尤其是：\n" +
                "1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款；\n" +
                "2.约定我们的限制责任、免责条款；\n" +
                "3.其他以颜色或加粗字体重点表示的重要条款。\n" +
                "如您对以上协议有任何疑问，可通过人工客服或发邮件至support@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n" +
                "如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务！");
        ClickableSpan clickableSpan0 = new ClickableSpan() { // 单独处理某些文字的点击事件
            @Override
            public void onClick(View widget) {
                listener.onClick(3);
            }

        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(4);
            }
        };
        // Offsets count chars of the text appended above: 64 to 74 reports 3 and 75 to 85 reports
        // 4, and both ranges are colored #3C69E4. Editing that text means moving these offsets to
        // keep the spans on the intended words.
        ssb.setSpan(clickableSpan0, 64, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(ssb);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#3C69E4")), 64, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        ssb.setSpan(clickableSpan1, 75, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(ssb);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#3C69E4")), 75, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        // LinkMovementMethod replaces the scrolling method set earlier and still scrolls; without
        // it, taps on the ClickableSpans would not reach onClick.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again so the view ends up with text carrying all four spans.
        tvMsg.setText(ssb);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and finishes the activity without calling the
                // listener.
                customDialog.dismiss();
                ((Activity) context).finish();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the dialog is still showing.
                listener.onClick(TYPE_OK);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 弹出自定义提示框
     *
     * @param context 上下文
     * @param info    提示信息
     */
    public static void showDialog(Context context, String info,
                                  final DialogClickListener dialogClickListener) {
        // Passes 确定 as cancle_str, which labels tvConfirm, the button that reports 1.
        showDialog(context, info, "确定", dialogClickListener);
    }

    public static void showDialog(Context context, String info, String cancle_str,
                                  final DialogClickListener dialogClickListener) {
        // Passes 取消 as confirm_str, which labels tvCancel, the button that reports 2.
        showDialog(context, info, cancle_str, "取消", dialogClickListener);
    }

    /**
     * Builds a new dialog on each call, never stored in customDialog. confirm_str becomes the text
     * of tvCancel and cancle_str the text of tvConfirm; a null or empty cancle_str keeps the
     * layout's own tvConfirm text.
     */
    public static void showDialog(Context context, String info, String cancle_str, String confirm_str,
                                  final DialogClickListener dialogClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        tvMsg.setText(info);
        tvConfirm.setVisibility(View.VISIBLE);
        tvCancel.setText(confirm_str);
        if (!TextUtils.isEmpty(cancle_str)) {
            tvConfirm.setText(cancle_str);
        }
        tvCancel.setTextColor(Color.BLACK);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first and then reports, so the listener sees the dialog
                // already closed; with a null listener the button only closes it.
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(2);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(1);
                }
            }
        });
        // Outside taps do not close it, but setCancelable keeps its default, so the back key can
        // still dismiss it without any listener call.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 弹出自定义提示框
     *
     * @param context 上下文
     * @param info    提示信息
     */
    public static Dialog showDialogNoCancel(Context context, String info, String cancle_str,
                                            final DialogClickListener dialogClickListener) {
        // Only tvConfirm is shown, labelled cancle_str, and the back key and outside taps are both
        // disabled.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        tvMsg.setText(info);
        tvConfirm.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setText(cancle_str);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports 1 but does not dismiss, so the caller must close the returned
                // dialog; repeated taps report 1 again.
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(1);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 弹出Toast提示
     *
     * @param context 上下文
     * @param resID   显示的信息资源ID
     */
    public static void showToast(Context context, int resID) {
        // A null context is skipped silently; otherwise the resource ID is resolved to a string
        // and passed to the String overload.
        if (context != null) {
            showToast(context, context.getString(resID));
        }
    }


    /**
     * While true, closeProgressDialog leaves the loading dialog open and keeps the shared
     * instance.
     */
    public static boolean isALLOFOVER;

    /**
     * 关闭进度框
     */
    public static void closeProgressDialog() {
        // Dismisses and drops the shared instance so the next createDialog builds a new one;
        // nothing happens while isALLOFOVER is true or when no dialog exists.
        if (customProgressDialog != null) {
            if (!isALLOFOVER) {
                customProgressDialog.dismiss();
                customProgressDialog = null;
            }
        }
    }

    //居中提示
    public static void showToastCenter(Context context, String info) {
        // Unlike showToast, this uses the passed context directly and centers the toast with no
        // offset.
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 由卡号数字计算出银行卡校验码
     *
     * @param icardNo
     * @return 校验码
     */
    public static char getBankCardCheckCode(String icardNo) {
        // Null, blank or any input containing a non-digit returns 'N', so the result is always 'N'
        // or a digit.
        if (icardNo == null || icardNo.trim().length() == 0
                || !icardNo.matches("\\d+")) {
            //垃圾输入
            return 'N';
        }

        char[] chs = icardNo.trim().toCharArray();
        int luhmSum = 0;
        // Computes the Luhn digit for a number that lacks it: walking from the rightmost digit,
        // positions j = 0, 2, 4 and so on are doubled.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                //偶数位
                k *= 2;
                // Adds the two digits of the doubled value, for example 8 becomes 16 and then 1 +
                // 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Picks the digit that brings the sum to a multiple of ten: for 7992739871 the sum is 67,
        // so 10 - 7 gives '3'; a sum already ending in 0 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
