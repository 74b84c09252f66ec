package com.jalribex.freetime.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.interfaces.DialogViewClickListener;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate fixes portrait, lets the screen build itself in initWidget
 * (where it calls setContentView) and then binds its @Bind fields; clicks given to this activity go
 * to widgetClick. It also fills the shared title bar (tv_title, btn_right_tv, btn_right, left_btn),
 * shows the app's prompt dialogs, and owns a TakePhoto whose results arrive in takeSuccess,
 * takeFail and takeCancel.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;
    /**
     * The TakePhoto call held back while its permissions are being asked for.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getTakePhoto().onCreate(savedInstanceState);
        initWidget();
        ButterKnife.bind(this);
    }

    /**
     * Builds the screen: sets the content view and wires the widgets.
     */
    public abstract void initWidget();

    /**
     * Handles a click on a view whose listener is this activity.
     */
    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * Closes the screen; animate false closes it without a transition.
     */
    public void finish(boolean animate) {
        finish();
        if (!animate) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * This screen's picker; each call first passes the permission check of invoke.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(TContextWrap.of(this), this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Also shows the title in the title bar's tv_title, when the layout has one.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * The title bar's right-hand text button, or null when the layout has none.
     */
    public TextView getTv_right() {
        return (TextView) findViewById(R.id.btn_right_tv);
    }

    public void setRightText(String text) {
        TextView tv = getTv_right();
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setRightTextVisible() {
        setVisibility(R.id.btn_right_tv, View.VISIBLE);
    }

    public void setRightTextGone() {
        setVisibility(R.id.btn_right_tv, View.GONE);
    }

    public void setRightButtonVisible() {
        setVisibility(R.id.btn_right, View.VISIBLE);
    }

    public void setRightButtonGone() {
        setVisibility(R.id.btn_right, View.GONE);
    }

    /**
     * Shows drawableRes in the title bar's right-hand image button.
     */
    public void setRightButtonDrawable(int drawableRes) {
        ImageView btn = (ImageView) findViewById(R.id.btn_right);
        if (btn != null) {
            btn.setImageResource(drawableRes);
        }
    }

    public void setLeftButtonText(String text) {
        TextView tv = (TextView) findViewById(R.id.left_btn);
        if (tv != null) {
            tv.setText(text);
        }
    }

    private void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A notice with a single "知道了" button.
     */
    public void showDialog(CharSequence msg) {
        PromptUtil.showDialog(this, String.valueOf(msg));
    }

    /**
     * Asks with confirmText and "取消"; confirming reports 1 to the listener.
     */
    public void showDialog(String msg, String confirmText, DialogViewClickListener listener) {
        showConfirmDialog(msg, confirmText, "取消", 0, listener);
    }

    /**
     * Asks with confirmText and cancelText; confirming reports 1 to the listener.
     */
    public void showDialog(String msg, String confirmText, String cancelText, DialogViewClickListener listener) {
        showConfirmDialog(msg, confirmText, cancelText, 0, listener);
    }

    /**
     * Asks with confirmText, drawn in colorRes, and "取消"; confirming reports 1 to the listener.
     */
    public void showDialog(String msg, String confirmText, int colorRes, DialogViewClickListener listener) {
        showConfirmDialog(msg, confirmText, "取消", colorRes, listener);
    }

    /**
     * Both buttons close the dialog; only confirm calls the listener (with 1). colorRes 0 keeps
     * the layout's confirm colour.
     */
    private void showConfirmDialog(String msg, String confirmText, String cancelText, int colorRes,
                                   final DialogViewClickListener listener) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvMsg.setText(msg);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(confirmText);
        if (colorRes != 0) {
            tvConfirm.setTextColor(ContextCompat.getColor(this, colorRes));
        }
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.OnClickListener(1);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
