/* Stand-in for the PhotoView library (com.github.chrisbanes.photoview, not served): zoom/pan callback. */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/** Told each time the photo is zoomed or moved. */
public interface OnMatrixChangedListener {
    /** @param rect where the photo is now drawn, in view coordinates */
    void onMatrixChanged(RectF rect);
}
