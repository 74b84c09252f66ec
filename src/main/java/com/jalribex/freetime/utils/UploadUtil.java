package com.jalribex.freetime.utils;

/**
 * The multipart file uploader, as used by the profile screens; everything is shared with
 * com.fenmedex.utils.util.UploadUtil, this class only gives it its own single instance.
 */
public class UploadUtil extends com.fenmedex.utils.util.UploadUtil {

    private static UploadUtil uploadUtil;

    private UploadUtil() {
    }

    public static UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }
}
