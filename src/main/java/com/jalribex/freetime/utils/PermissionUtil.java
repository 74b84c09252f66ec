package com.jalribex.freetime.utils;

import android.content.pm.PackageManager;

/**
 * @描述 请求权限工具类.
 */
public abstract class PermissionUtil {

    /**
     * True only if the array is non-empty and every entry is PERMISSION_GRANTED. An empty result
     * counts as not granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
