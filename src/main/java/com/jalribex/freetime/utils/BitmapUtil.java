package com.jalribex.freetime.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the listing screens: the shared ones plus saving a video thumbnail for upload.
 */
public class BitmapUtil extends com.fenmedex.utils.util.BitmapUtil {

    /**
     * Writes the bitmap to dir/fileName.png (creating dir) without announcing it to the gallery.
     */
    public static void saveBmpToSd(Bitmap bitmap, String fileName, String dir) {
        writePng(bitmap, fileName, dir);
    }
}
