package com.jalribex.freetime.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The OSS uploader of the listing screens: the shared uploader plus video upload and batch uploads
 * under a chosen folder (or chosen keys). Callbacks are the shared ones (OnUploadCallBack,
 * OnUploadImagesCallBack) and arrive on the main thread.
 */
public class UploadTask extends com.fenmedex.utils.util.UploadTask {

    public UploadTask(Context context) {
        super(context);
    }

    /**
     * A listing's video, under "t_skill/".
     */
    public void UploadVedio(String path, OnUploadCallBack callBack) {
        UploadImage("t_skill/", String.valueOf(System.currentTimeMillis()), path, callBack);
    }

    /**
     * Several pictures in order under dir, each named by the current time plus its index, e.g.
     * "t_skill/1700000000001.jpg". onSuccess comes once with every key in order (an empty list
     * succeeds at once); the first failure stops the batch.
     */
    public void UploadImages(String dir, List<String> paths, OnUploadImagesCallBack callBack) {
        long time = System.currentTimeMillis();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            keys.add(dir + (time + i) + extension(paths.get(i)));
        }
        uploadAll(keys, paths, callBack);
    }

    /**
     * Uploads paths.get(i) under the caller's keys.get(i), in order; reported like the other
     * batch. The keys are complete as given, so dir is not added to them.
     */
    public void UploadImages(String dir, List<String> keys, List<String> paths, OnUploadImagesCallBack callBack) {
        uploadAll(keys, paths, callBack);
    }
}
