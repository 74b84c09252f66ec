package com.fenmedex.utils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: shrinking before upload, saving as PNG, snapshotting a view and making a saved
 * picture known to the gallery.
 */
public class BitmapUtil {

    /**
     * Longest side, in pixels, that zoomImg leaves a picture with.
     */
    private static final int MAX_SIDE = 1080;

    /**
     * Scales the bitmap down so its longer side is at most 1080 px; a smaller one is returned as
     * it is. filter chooses bilinear filtering for the scaling.
     */
    public static Bitmap zoomImg(Bitmap bm, boolean filter) {
        int longer = Math.max(bm.getWidth(), bm.getHeight());
        if (longer <= MAX_SIDE) {
            return bm;
        }
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * scale), Math.round(bm.getHeight() * scale), filter);
    }

    /**
     * The shared pictures folder, where saved pictures show up in the gallery.
     */
    public static String getVideoImageDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * Writes the bitmap to dir/fileName.png (creating dir), announces it to the media scanner and
     * returns its path; null when it could not be written.
     */
    public static String saveBmpToSd(Context context, Bitmap bitmap, String fileName, String dir) {
        File file = writePng(bitmap, fileName, dir);
        if (file == null) {
            return null;
        }
        refreshImage(context, file);
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap to dir/fileName.png, creating dir; null when it could not be written.
     */
    protected static File writePng(Bitmap bitmap, String fileName, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "cannot write " + file + ": " + e);
            return null;
        }
    }

    /**
     * Draws the view, as laid out now, into a new bitmap of its size.
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Asks the media scanner to index the file, so the gallery lists it at once.
     */
    public static void refreshImage(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
