package com.jalribex.freetime.utils;

import android.os.Build;

import com.jalribex.freetime.application.MyApplication;

/**
 * Device identity for requests and H5 pages: the OAID and the phone's model and system version.
 */
public class DeviceUtils {

    /**
     * The OAID that MiitHelper reported to MyApplication, or null while none is known.
     */
    public static String getOaid() {
        return MyApplication.getOaid();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
