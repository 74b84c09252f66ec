package com.jalribex.freetime.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.util.HashMap;

public class VideoUtils {
   public static Bitmap  getVideoThumbnail(String url) {
        Bitmap bitmap = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // An empty header map is passed. If the source is bad, an IllegalArgumentException
                // is only printed and the method returns null.
                retriever.setDataSource(url, new HashMap());
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Release sits in finally so the retriever is freed even when setDataSource
                    // throws. Release is declared to throw IOException, so that exception is
                    // caught here.
                    retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Local videos are always scaled to 200 by 200, whatever size the caller wants.
            bitmap = getVideoThumbnailLocal(url, 200,200,
                    2);

        }
        return bitmap;
    }
    public static Bitmap getVideoThumbnailLocal(String videoPath, int width, int height,
                                                int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // OPTIONS_RECYCLE_INPUT recycles the full frame after scaling, so only the scaled copy is
        // returned.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }


}
