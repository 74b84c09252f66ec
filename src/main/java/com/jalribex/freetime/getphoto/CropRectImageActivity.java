/*
 * Activity that shows an image in a ClipRectImageLayout, saves the cropped area and hands the
 * saved path back to its caller. initWidget sets the layout, binds the view and calls init, which
 * loads the image and wires the two buttons. clipPhoto writes the crop, shows a dialog and, two
 * seconds later, finishes with RESULT_OK and the path under "imgPath".
 */
package com.jalribex.freetime.getphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmedex.utils.util.PromptUtil;
import com.jalribex.freetime.R;
import com.jalribex.freetime.base.BaseActivity;
import com.jalribex.freetime.getphoto.widget.BitmapUtil;
import com.jalribex.freetime.getphoto.widget.ClipRectImageLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropRectImageActivity extends BaseActivity {

    @Bind(R.id.crop_image_view)
    public ClipRectImageLayout mCropImageView;
    public Uri mUri;

    public void init() {
        // The starting intent must carry a Bundle extra "bundle" with a string "imgPath"; if
        // either is absent this method throws.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        mUri = Uri.parse(bundle.getString("imgPath"));
        mCropImageView.setImageSrc(mUri);
        findViewById(R.id.getPicBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipPhoto();
            }
        });
        findViewById(R.id.topBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String getPhotoFileName() {
        // The name has one-second resolution, so two saves within the same second get the same
        // name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    public void clipPhoto() {
        File root = new File(Environment.getExternalStorageDirectory() + "/xianshi/", getPhotoFileName());
        if(!root.exists() || !root.isDirectory()) {
            root.mkdirs();
        }
        Bitmap clipBitmap = mCropImageView.clip();
        final String currentPath = root.getPath();
        // This overload writes JPEG at quality 100. If it returns false, a toast is shown and the
        // activity stays open.
        if (!BitmapUtil.outputImage(currentPath,clipBitmap,100)) {
            PromptUtil.showToast(this, "图片保存失败");
            return;
        }
        BitmapUtil.recycleBitmap(clipBitmap);
        PromptUtil.createDialog(this).show();
        // The Handler is created in a click callback, so the delayed runnable runs on that same
        // thread after 2000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("imgPath",currentPath);
                setResult(RESULT_OK,intent);
                finish();
            }
        },2000);
    }

    @Override
    public void initWidget() {

        // The layout must be set before ButterKnife.bind can find crop_image_view, and init reads
        // mCropImageView, so it has to run after binding.
        setContentView(R.layout.fragment_crop_rect_layout);
        ButterKnife.bind(this);

        init();

    }

    @Override
    public void widgetClick(View v) {

    }
}
