/*
 * Callback that hands back an image view together with the bitmap produced for it.
 */
package com.jalribex.freetime.imagechoose;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
    void resultImgCall(ImageView view, Bitmap bitmap);
}
