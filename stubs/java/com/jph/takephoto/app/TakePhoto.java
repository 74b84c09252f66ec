/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): the picker API the app calls. */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Picks images or a video with the system pickers and reports the picked files to a
 * {@link TakeResultListener}.
 */
public interface TakePhoto {

    /** Picks up to {@code limit} images. */
    void onPickMultiple(int limit);

    /** Picks one image from the gallery. */
    void onPickFromGallery();

    /** Picks one local video. */
    void onPickVideo();

    /** Picks one image from the documents picker, crops it and writes it to {@code outPutUri}. */
    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses the images of the following picks with {@code config}. */
    TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Restores a pick that was pending when the host was recreated. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Handles the picker results; the host passes every result here. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Receives the outcome of a pick. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
