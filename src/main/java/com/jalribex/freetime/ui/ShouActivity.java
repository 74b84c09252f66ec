/*
 * Shows a QR code with the stored face image, loaded through Glide, set in its centre. The code's
 * content is the "codeStr" extra when the intent has one; otherwise it is built from the stored
 * user details. Tapping the image rebuilds it from the stored details, and the back button closes
 * the screen. The codeStr field hands the extra from onCreate to the Runnable that is posted
 * later.
 */
package com.jalribex.freetime.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.CommonUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.utils.QrCodeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;

public class ShouActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.iv_qrocde)
    ImageView ivQrocde;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_shou);
        // If the intent has no "title" extra, getStringExtra returns null.
        setTitle(getIntent().getStringExtra("title"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Glide callbacks below use ivQrocde, so the fields must be bound before any load
        // starts.
        ButterKnife.bind(this);
        if(getIntent().hasExtra("codeStr")){
            codeStr = getIntent().getStringExtra("codeStr");
            Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                            // post runs the drawing on the view's message queue; resource must be
                            // a BitmapDrawable for the cast to succeed.
                            ivQrocde.post(new Runnable() {
                                public void run() {

                                    // This builds a 500 by 500 pixel code from the extra's text,
                                    // with the face bitmap in the middle.
                                    Bitmap bitmap = QrCodeUtil.createImage(codeStr, 500, 500, ((BitmapDrawable)resource).getBitmap());
                                    ivQrocde.setImageBitmap(bitmap);
                                }
                            });
                        }
                    });


        }else {
            getCodeString();
        }

    }

    @Override
    @OnClick({R.id.btn_back, R.id.iv_qrocde})
    public void onClick(View view) {
        // Tapping the QR image always rebuilds it from the stored details, even if it first showed
        // codeStr.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_qrocde:
                getCodeString();
                break;

        }
    }

    /**
     * This is only set when the intent carries "codeStr".
     */
    String codeStr;
    public void getCodeString() {
        Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                        ivQrocde.post(new Runnable() {
                            public void run() {
                                //设置二维码参数（二维码内容，二维码宽度，二维码高度, 是都需要中间的图标）
                                String content = "ScanType02" + "," + "1" + ","
                                        + CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME)
                                        + "," + CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)
                                        + "," + CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
                                // content holds five comma-separated values, for example
                                // ScanType02,1,name,imageUrl,memberId; a comma inside any stored
                                // value adds an extra field.
                                LogUtil.i(content);
                                Bitmap bitmap = QrCodeUtil.createImage(content, 500, 500, ((BitmapDrawable)resource).getBitmap());
                                ivQrocde.setImageBitmap(bitmap);
                            }
                        });
                    }
                });

    }

    /**
     * Empty, because clicks are handled by onClick through the binder.
     */
    @Override
    public void widgetClick(View view) {

    }


}
