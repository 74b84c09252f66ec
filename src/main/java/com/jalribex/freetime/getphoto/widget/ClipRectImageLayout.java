/*
 * Lets the user choose part of a picture: an ImageView drawn through a Matrix sits under a
 * FrameView that dims everything except a centred 16:9 rectangle. setImageSrc decodes the picture
 * downsampled, and fitToFrame scales it to cover the frame. onSizeChanged recomputes the frame and
 * fits again, so the picture ends up fitted whether it is loaded before or after layout. Drags and
 * pinches change the matrix, and keepFrameCovered pulls it back after each change; clip renders
 * the image view and cuts out the frame rectangle.
 */
package com.jalribex.freetime.getphoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crop area for a picture: the picture can be dragged and pinched under a fixed 16:9 frame,
 * and clip() returns the part inside the frame. The picture always covers the frame.
 */
public class ClipRectImageLayout extends RelativeLayout {

    /** Longest side a picture is decoded at. */
    private static final int MAX_DECODE_SIDE = 1600;
    /** Frame height as a fraction of its width. */
    private static final float FRAME_RATIO = 9f / 16f;

    private final ImageView imageView;
    private final FrameView frameView;
    /**
     * In this view's coordinates; stays empty until the first onSizeChanged, and fitToFrame checks
     * for that.
     */
    private final RectF frame = new RectF();
    /**
     * Shared by fitToFrame, the pinch listener and the drag code; each change reaches the image
     * view through setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int horizontalPadding;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    /**
     * Finger count of the previous event, compared to detect a finger being added or lifted; set
     * back to 0 when the gesture ends.
     */
    private int lastPointerCount;

    public ClipRectImageLayout(Context context) {
        this(context, null);
    }

    public ClipRectImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp gap on each side of the frame, converted to pixels.
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameView = new FrameView(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the fingers' focus point so the spot under the fingers stays in
                // place; keepFrameCovered may then scale up or shift further.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /** Loads the picture (a file path or a content/file uri) and fits it to the frame. */
    public void setImageSrc(Uri uri) {
        // Null when the source can't be read; fitToFrame and keepFrameCovered then do nothing.
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    /** The part of the picture inside the frame, at screen resolution. */
    public Bitmap clip() {
        int width = getWidth();
        int height = getHeight();
        // Renders only the image view, not the dimming overlay, at this layout's size; the max
        // with 1 avoids a zero-size bitmap before layout.
        Bitmap whole = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whole);
        imageView.draw(canvas);
        // Clamped so the cut stays inside the bitmap; for example, a frame 1000 px wide starting
        // at 20 in a 1040 px view gives w = min(1000, 1020) = 1000.
        int left = Math.max(0, (int) frame.left);
        int top = Math.max(0, (int) frame.top);
        int w = Math.max(1, Math.min((int) frame.width(), whole.getWidth() - left));
        int h = Math.max(1, Math.min((int) frame.height(), whole.getHeight() - top));
        Bitmap clipped = Bitmap.createBitmap(whole, left, top, w, h);
        // createBitmap can return the source itself when the cut covers all of it, and recycling
        // it then would destroy the result.
        if (clipped != whole) {
            whole.recycle();
        }
        return clipped;
    }

    private Bitmap decode(Uri uri) {
        String scheme = uri.getScheme();
        // With no scheme the uri holds a plain path, so it is read directly like a file uri.
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, which are needed to pick the sample
            // size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass has already consumed the stream, so the stream is closed and
            // reopened for the real decode.
            IOUtil.closeAll(in);
            in = getContext().getContentResolver().openInputStream(uri);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtil.closeAll(in);
        }
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        // Doubles until the longer side fits within MAX_DECODE_SIDE; for a 4000 px side, 4000/2 =
        // 2000 still exceeds it but 4000/4 = 1000 fits, so the sample size is 4.
        while (Math.max(width, height) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame spans the width less the padding and is centred vertically; with w = 1080 and
        // 40 px padding it is 1000 wide and 562.5 tall.
        float frameWidth = w - 2f * horizontalPadding;
        float frameHeight = frameWidth * FRAME_RATIO;
        float top = (h - frameHeight) / 2f;
        frame.set(horizontalPadding, top, horizontalPadding + frameWidth, top + frameHeight);
        fitToFrame();
    }

    /** Scales the picture just enough to cover the frame and centres it on the frame. */
    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides reach the frame; a 2000x1000 picture in a 1000x562.5
        // frame gets max(0.5, 0.5625) = 0.5625, so it becomes 1125x562.5 and, once centred,
        // overhangs by 62.5 on each side.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        imageView.setImageMatrix(matrix);
    }

    /** Undoes a zoom or drag that would leave part of the frame uncovered. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // If the picture is smaller than the frame in either direction, it is scaled up about the
        // frame's centre by the factor the short side needs, and its bounds are mapped again for
        // the shift check.
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float scale = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = 0;
        float dy = 0;
        // Once the picture is at least as large as the frame, at most one edge per axis can fall
        // short, so the shift moves that edge onto the frame's edge.
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; while it reports a pinch in progress, move events
        // do not also drag.
        scaleDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers; it restarts when a finger is added or lifted.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // The centre of the fingers jumps when a finger is added or lifted, so the anchor is reset
        // then to avoid a sudden drag.
        if (count != lastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepFrameCovered();
        }
        lastX = x;
        lastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
        }
        // Consumes every event, including the first down, so the rest of the gesture reaches this
        // view.
        return true;
    }

    /** Dims everything outside the frame and outlines the frame. */
    private class FrameView extends View {
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        FrameView(Context context) {
            super(context);
            dimPaint.setColor(0xAA000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(0xFFFFFFFF);
            borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // With even-odd filling, the frame rectangle inside the full-view rectangle becomes a
            // hole, so only the area outside the frame is dimmed.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frame, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
