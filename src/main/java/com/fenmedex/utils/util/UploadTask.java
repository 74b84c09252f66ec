package com.fenmedex.utils.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.URL;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads pictures, videos and voice clips to the app's OSS bucket (endpoint and keys from URL,
 * which app_param fills in). Each upload's object key is what callers store: they read it back as
 * request.getObjectKey(). Every callback arrives on the main thread.
 */
public class UploadTask {

    /**
     * The bucket all uploads go to. An endpoint host that is not Aliyun's own is taken by the SDK
     * as the bucket's domain, so objects are then PUT to endpoint/key.
     */
    public static final String BUCKET = "freetime";

    protected final Context context;
    private final boolean showProgress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OSS oss;

    public UploadTask(Context context) {
        this(context, true);
    }

    /**
     * showProgress: whether the shared loading dialog is shown when an upload starts (and closed
     * when one fails; on success the caller closes it after its own follow-up request).
     */
    public UploadTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    /**
     * One picture from a local path, under "t_image/".
     */
    public void UploadOneImage(String path, OnUploadListener listener) {
        put(new PutObjectRequest(BUCKET, newKey("t_image/", path), path), listener);
    }

    /**
     * A bitmap as PNG, under "t_image/".
     */
    public void UploadBitmap(Bitmap bitmap, OnUploadListener listener) {
        UploadBitmap(bitmap, listener, "t_image");
    }

    /**
     * A bitmap as PNG, in the given folder (named without a trailing slash).
     */
    public void UploadBitmap(Bitmap bitmap, OnUploadListener listener, String folder) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        put(new PutObjectRequest(BUCKET, folder + "/" + System.currentTimeMillis() + ".png", out.toByteArray()), listener);
    }

    /**
     * A local video file, under "t_video/".
     */
    public void UploadVideo(String path, OnUploadListener listener) {
        put(new PutObjectRequest(BUCKET, newKey("t_video/", path), path), listener);
    }

    /**
     * A recorded voice clip, under "t_audio/".
     */
    public void UploadAudio(String path, OnUploadCallBack callBack) {
        put(new PutObjectRequest(BUCKET, newKey("t_audio/", path), path), wrap(callBack));
    }

    /**
     * A local file under the key dir + name + the file's extension, e.g. ("t_user/", "123",
     * "/x/a.jpg") gives "t_user/123.jpg".
     */
    public void UploadImage(String dir, String name, String path, OnUploadCallBack callBack) {
        put(new PutObjectRequest(BUCKET, dir + name + extension(path), path), wrap(callBack));
    }

    /**
     * The same as UploadImage, for pictures picked inside an H5 page.
     */
    public void UploadWebviewImage(String dir, String name, String path, OnUploadCallBack callBack) {
        UploadImage(dir, name, path, callBack);
    }

    /**
     * Several pictures, one after another, under "t_found/". onSuccess comes once, after the last,
     * with all keys in the order of paths (an empty list succeeds at once); the first failure
     * stops the batch and is reported instead.
     */
    public void UploadImages(ArrayList<String> paths, OnUploadImagesCallBack callBack) {
        long time = System.currentTimeMillis();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            keys.add("t_found/" + (time + i) + extension(paths.get(i)));
        }
        uploadAll(keys, paths, callBack);
    }

    /**
     * Uploads paths.get(i) under keys.get(i) in order, then reports as UploadImages does.
     */
    protected void uploadAll(final List<String> keys, final List<String> paths, final OnUploadImagesCallBack callBack) {
        uploadNext(0, keys, paths, new ArrayList<String>(), null, null, callBack);
    }

    private void uploadNext(final int index, final List<String> keys, final List<String> paths, final List<String> done,
                            PutObjectRequest lastRequest, PutObjectResult lastResult, final OnUploadImagesCallBack callBack) {
        if (index >= paths.size()) {
            final PutObjectRequest request = lastRequest;
            final PutObjectResult result = lastResult;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(request, result, done);
                }
            });
            return;
        }
        put(new PutObjectRequest(BUCKET, keys.get(index), paths.get(index)), new OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                done.add(request.getObjectKey());
                uploadNext(index + 1, keys, paths, done, request, result, callBack);
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure(request, clientException, serviceException);
            }
        });
    }

    /**
     * Key prefix + current time + the file's extension.
     */
    protected static String newKey(String prefix, String path) {
        return prefix + System.currentTimeMillis() + extension(path);
    }

    /**
     * ".jpg" for "/x/a.jpg"; "" when the file name has no dot.
     */
    protected static String extension(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    private OnUploadListener wrap(final OnUploadCallBack callBack) {
        return new OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callBack.onSuccess(request, result);
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure(request, clientException, serviceException);
            }
        };
    }

    private OSS client() {
        if (oss == null) {
            oss = new OSSClient(context.getApplicationContext(), URL.endpoint,
                    new OSSPlainTextAKSKCredentialProvider(URL.accessId, URL.accesskey));
        }
        return oss;
    }

    /**
     * Starts one upload; progress, success and failure are posted to the main thread.
     */
    protected void put(PutObjectRequest request, final OnUploadListener listener) {
        if (showProgress && context instanceof Activity) {
            PromptUtil.createDialog(context).show();
        }
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest req, long currentSize, long totalSize) {
                final float percent = totalSize > 0 ? currentSize * 100f / totalSize : 0f;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
        });
        LogUtil.d("UploadTask", "upload " + request.getObjectKey());
        client().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest req, final PutObjectResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(req, result);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest req, final ClientException clientException, final ServiceException serviceException) {
                LogUtil.e("UploadTask", "upload of " + req.getObjectKey() + " failed: "
                        + (clientException != null ? clientException : serviceException));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showProgress) {
                            PromptUtil.closeProgressDialog();
                        }
                        listener.onFailure(req, clientException, serviceException);
                    }
                });
            }
        });
    }

    /**
     * Result of one upload, with progress in percent.
     */
    public interface OnUploadListener {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onProgress(float progress);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    /**
     * Result of one upload.
     */
    public interface OnUploadCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    /**
     * Result of a batch: the last request and result, and every uploaded key in order.
     */
    public interface OnUploadImagesCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> keys);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }
}
