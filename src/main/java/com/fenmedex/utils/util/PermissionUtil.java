package com.fenmedex.utils.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission helpers: the storage permission set, the grant check (inherited) and a jump to the
 * app's own settings page where the user can grant what was refused.
 */
public class PermissionUtil extends com.jalribex.freetime.utils.PermissionUtil {

    /**
     * What picking or saving a picture file needs.
     */
    public static String[] mFilePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the system's detail page of this app, where its permissions can be switched on.
     */
    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
