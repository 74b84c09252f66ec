/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): plain-Android picker. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * TakePhoto on the system pickers: each picked item is copied into the app's cache, then cropped
 * and compressed as asked, and the listener gets the resulting file paths.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final String TAG = "TakePhotoImpl";
    static final int RC_PICK_IMAGES = 1101;
    static final int RC_PICK_VIDEO = 1102;
    static final int RC_PICK_CROP = 1103;
    /** Quality compression lowers the JPEG quality until the file is at most this size. */
    private static final int MAX_COMPRESSED_SIZE = 100 * 1024;
    private static final String KEY_LIMIT = "takephoto_limit";
    private static final String KEY_CROP = "takephoto_crop";
    private static final String KEY_OUT = "takephoto_out";
    private static final String KEY_COMPRESS = "takephoto_compress";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private int limit = 1;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        // This stub hands the pick to the system content picker, which EXTRA_ALLOW_MULTIPLE cannot
        // cap, so items past the limit are dropped in pickedUris; TakePhoto opens its own album
        // screen that stops the user at the limit.
        this.limit = Math.max(1, limit);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (this.limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, RC_PICK_IMAGES);
    }

    @Override
    public void onPickFromGallery() {
        limit = 1;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, RC_PICK_IMAGES);
    }

    @Override
    public void onPickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        start(intent, RC_PICK_VIDEO);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        // No crop screen is shown here: the picked image is cut to a centred area of the asked
        // aspect ratio, and of the options only aspectX and aspectY are read; TakePhoto lets the
        // user choose the area in a crop screen and also applies the output size.
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, RC_PICK_CROP);
    }

    /**
     * The compression runs inline before takeSuccess, so there is no progress to show and
     * {@code showCompressDialog} has no effect.
     */
    @Override
    public TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // TakePhoto shows a progress dialog during compression when showCompressDialog is true.
        this.compressConfig = config;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        outPutUri = savedInstanceState.getParcelable(KEY_OUT);
        cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
        compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LIMIT, limit);
        outState.putParcelable(KEY_OUT, outPutUri);
        outState.putSerializable(KEY_CROP, cropOptions);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_IMAGES && requestCode != RC_PICK_VIDEO && requestCode != RC_PICK_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        List<Uri> uris = pickedUris(data, requestCode == RC_PICK_IMAGES ? limit : 1);
        if (uris.isEmpty()) {
            listener.takeFail(TResult.of(images), "The picker returned no file");
            return;
        }
        try {
            for (Uri uri : uris) {
                File file = toLocalFile(uri, requestCode == RC_PICK_VIDEO);
                if (requestCode == RC_PICK_CROP) {
                    file = crop(file);
                }
                if (requestCode != RC_PICK_VIDEO && compressConfig != null) {
                    file = compress(file);
                }
                images.add(new TImage(file.getPath()));
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "pick failed", e);
            listener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().startActivityForResult(intent, requestCode);
            } else {
                contextWrap.getActivity().startActivityForResult(intent, requestCode);
            }
        } catch (android.content.ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), "No app can pick this kind of file");
        }
    }

    private Context context() {
        return contextWrap.getActivity();
    }

    /** The picked items: several in the clip data, else the single data Uri. */
    private static List<Uri> pickedUris(Intent data, int max) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** A file Uri is used in place; any other Uri is copied into the cache. */
    private File toLocalFile(Uri uri, boolean video) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new IOException("No such file: " + file);
            }
            return file;
        }
        ContentResolver resolver = context().getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        if (extension == null) {
            extension = video ? "mp4" : "jpg";
        }
        File out = newCacheFile("." + extension);
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out;
    }

    /** Cuts the largest centred area of the asked aspect ratio and writes it to the output Uri. */
    private File crop(File source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int aspectX = cropOptions == null ? 0 : cropOptions.getAspectX();
        int aspectY = cropOptions == null ? 0 : cropOptions.getAspectY();
        if (aspectX > 0 && aspectY > 0) {
            int cropWidth = width;
            int cropHeight = (int) ((long) width * aspectY / aspectX);
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = (int) ((long) height * aspectX / aspectY);
            }
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    Math.max(1, cropWidth), Math.max(1, cropHeight));
        }
        File out;
        if (outPutUri != null && ContentResolver.SCHEME_FILE.equals(outPutUri.getScheme())) {
            out = new File(outPutUri.getPath());
            File parent = out.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
        } else {
            out = newCacheFile(".jpg");
        }
        Bitmap.CompressFormat format = out.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(format, 90, os);
        } finally {
            os.close();
        }
        return out;
    }

    /** Scales the longest side down to maxPixel and lowers the JPEG quality, as configured. */
    private File compress(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        boolean scale = compressConfig.isEnablePixelCompress() && longest > compressConfig.getMaxPixel();
        boolean quality = compressConfig.isEnableQualityCompress() && source.length() > MAX_COMPRESSED_SIZE;
        if (!scale && !quality) {
            return source;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return source;
        }
        if (scale) {
            float factor = compressConfig.getMaxPixel() / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                    Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int q = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, bytes);
        while (quality && bytes.size() > MAX_COMPRESSED_SIZE && q > 10) {
            q -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, bytes);
        }
        File out = newCacheFile(".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bytes.writeTo(os);
        } finally {
            os.close();
        }
        return out;
    }

    private File newCacheFile(String suffix) throws IOException {
        File dir = new File(context().getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return File.createTempFile("take_", suffix, dir);
    }
}
