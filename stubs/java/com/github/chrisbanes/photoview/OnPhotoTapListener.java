/* Stand-in for the PhotoView library (com.github.chrisbanes.photoview, not served): tap callback. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Told about a single tap on the photo. */
public interface OnPhotoTapListener {
    /**
     * @param view the PhotoView
     * @param x where the tap fell, as a fraction (0..1) of the shown photo's width
     * @param y the same for the height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
