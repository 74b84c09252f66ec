package com.jalribex.freetime.utils;

/**
 * Image file helpers (EXIF rotation); shared with com.fenmedex.utils.util.ImageUtils.
 */
public class ImageUtils extends com.fenmedex.utils.util.ImageUtils {
}
