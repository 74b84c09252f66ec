/*
 * Crops each bitmap Glide loads to a circle whose diameter is the source's shorter side, drawing
 * it through a shader into a square bitmap taken from Glide's pool. All instances compare equal
 * and feed the same fixed id into the disk cache key, so Glide treats any two of them as one
 * transformation when caching.
 */
package com.jalribex.freetime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops a loaded image to a centred circle (round avatars).
 */
public class GlideCircleImageView extends BitmapTransformation {

    /**
     * Fixed id shared by hashCode and updateDiskCacheKey; changing it changes the key, so earlier
     * cached circles no longer match.
     */
    private static final String ID = "com.jalribex.freetime.view.GlideCircleImageView";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    public GlideCircleImageView(Context context) {
        super();
    }

    /**
     * The circle's diameter is the shorter side of the source; the longer side is centred.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used. For a 300x200 source, size is 200, dx is 50 and dy
        // is 0, so source columns 50 to 250 fill the result.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        float dx = (toTransform.getWidth() - size) / 2f;
        float dy = (toTransform.getHeight() - size) / 2f;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-dx, -dy);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Detaches the canvas from the result before it is handed back.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleImageView;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
