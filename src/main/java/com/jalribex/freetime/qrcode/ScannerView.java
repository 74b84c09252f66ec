/*
 * Runs a QR scan on a SurfaceView preview. onResume opens the camera and arms a one-shot preview
 * callback, and onPreviewFrame decodes that single frame, arming the callback again when no code
 * is found. After a decode nothing arms it again, and onResume returns early while the camera is
 * open, so scanning restarts only after onPause and then onResume. Results reach the listener
 * through a main-thread Handler, and dispatchDraw paints the scan frame over the preview.
 */
package com.jalribex.freetime.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ResultParser;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner: shows the camera preview under a laser frame and decodes preview frames with zxing
 * until one holds a QR code, then reports it to the listener on the main thread.
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final SurfaceView preview;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader serves every frame; its hints are set once in the constructor and it is reset
     * after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private OnScannerCompletionListener listener;
    private int laserFrameBoundColor = Color.GREEN;
    /**
     * Corner length and width are in dp and are scaled by density when drawn.
     */
    private int laserFrameCornerLength = 20;
    private int laserFrameCornerWidth = 2;
    private Drawable laserGridLine;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        preview.getHolder().addCallback(this);
        setWillNotDraw(false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are searched for, so other barcode formats in view are not reported.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setLaserFrameBoundColor(int color) {
        laserFrameBoundColor = color;
        invalidate();
    }

    public void setLaserFrameCornerLength(int lengthDp) {
        laserFrameCornerLength = lengthDp;
        invalidate();
    }

    public void setLaserFrameCornerWidth(int widthDp) {
        laserFrameCornerWidth = widthDp;
        invalidate();
    }

    public void setLaserGridLineResId(int resId) {
        laserGridLine = getResources().getDrawable(resId);
        invalidate();
    }

    /** Opens the back camera and starts asking for frames; throws when the camera cannot be opened. */
    public void onResume() {
        if (camera != null) {
            return;
        }
        // Camera.open() with no id picks the first back-facing camera and returns null when there
        // is none.
        camera = Camera.open();
        if (camera == null) {
            throw new IllegalStateException("no camera");
        }
        // If the surface already exists it is attached now; otherwise surfaceCreated attaches it
        // when it appears.
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
            startPreview(preview.getHolder());
        } else {
            camera.startPreview();
        }
        // A one-shot callback delivers a single frame; onPreviewFrame arms it again after each
        // miss.
        camera.setOneShotPreviewCallback(this);
    }

    /** Stops the preview and gives the camera back. */
    public void onPause() {
        if (camera != null) {
            // The callback is cleared before release, and nulling camera makes a frame still in
            // flight return early.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Only the preview stops; the camera stays open and surfaceCreated restarts the
            // preview on the next surface.
            camera.stopPreview();
        }
    }

    /** Decodes one NV21 frame; on no code, asks for the next frame. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || camera == null) {
            return;
        }
        // The whole frame is used: the luminance source reads the Y plane of the NV21 data at the
        // current preview size, with no crop and no mirroring.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        final Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            camera.setOneShotPreviewCallback(this);
            return;
        } finally {
            // Runs on both paths, so state from one frame does not carry into the next.
            reader.reset();
        }
        // zxing's thumbnail halves each side, so a 640x480 frame gives a 320x240 bitmap.
        int[] pixels = source.renderThumbnail();
        final Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
        // Nothing arms the callback on success, so this is the last frame decoded until the camera
        // is reopened.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnScannerCompletion(result, ResultParser.parseResult(result), barcode);
                }
            }
        });
    }

    /** Draws the scan frame: a square in the middle, its corners in the bound colour, the grid line inside. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The frame is a centred square two thirds of the shorter side: on 1080x1920 the side is
        // 720 and the frame spans 180,600 to 900,1320.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        if (side <= 0) {
            return;
        }
        Rect frame = new Rect((getWidth() - side) / 2, (getHeight() - side) / 2,
                (getWidth() + side) / 2, (getHeight() + side) / 2);
        if (laserGridLine != null) {
            laserGridLine.setBounds(frame);
            laserGridLine.draw(canvas);
        }
        paint.setColor(laserFrameBoundColor);
        // At density 3 the default 20 by 2 dp corners become 60 by 6 px.
        int len = (int) (laserFrameCornerLength * density);
        int w = (int) (laserFrameCornerWidth * density);
        // Each corner is two bars inside the frame, one along the top or bottom edge and one down
        // the side, drawn over the grid line.
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);
    }
}
