/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): file name helper. */
package com.jph.takephoto.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** File helpers of TakePhoto. */
public class TFileUtils {

    /** A photo file name made from the current time, e.g. IMG_20240131_154502.jpg. */
    public static String getPhotoFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }
}
