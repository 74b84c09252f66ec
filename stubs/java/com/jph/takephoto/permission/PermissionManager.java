/* Stand-in for the TakePhoto library (com.jph.takephoto, not served): runtime permissions of TakePhoto calls. */
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides which permissions a TakePhoto call needs, asks for the missing ones, and replays the
 * held call once they are granted.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    /** Request code of TakePhoto's permission requests; other results are not TakePhoto's. */
    static final int REQUEST_CODE = 2000;

    /** Outcome of a check or of a permission request. */
    public enum TPermissionType {
        /** All needed permissions are held. */
        GRANTED,
        /** The user refused a needed permission. */
        DENIED,
        /** The permissions were requested; the call waits for the answer. */
        WAIT,
        /** The call needs no permission, or the result is not TakePhoto's. */
        NOT_NEED
    }

    /**
     * Checks the permissions that {@code method} needs. Missing ones are requested from the host
     * and WAIT is returned.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        List<String> needed = neededPermissions(method.getName());
        if (needed.isEmpty()) {
            return TPermissionType.NOT_NEED;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(contextWrap.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        String[] request = missing.toArray(new String[0]);
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().requestPermissions(request, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(contextWrap.getActivity(), request, REQUEST_CODE);
        }
        return TPermissionType.WAIT;
    }

    /** GRANTED or DENIED for TakePhoto's request; NOT_NEED for any other request. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * Replays the held call when granted, or reports takeFail when denied. Nothing happens
     * without a held call.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (invokeParam == null) {
            return;
        }
        if (TPermissionType.GRANTED.equals(type)) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.w(TAG, "replaying " + invokeParam.getMethod().getName() + " failed", e);
                listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e.getCause()));
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            String msg = "Permission denied";
            if (activity != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            listener.takeFail(TResult.of(new ArrayList<TImage>()), msg);
        }
    }

    /**
     * Picks read shared media, and the crop writes to a caller-given file. From Android 10 on the
     * picker's Uri grant and scoped storage cover both, so nothing is asked there.
     */
    private static List<String> neededPermissions(String methodName) {
        List<String> permissions = new ArrayList<>();
        if (!methodName.startsWith("onPick") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return permissions;
        }
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (methodName.endsWith("WithCrop")) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }
}
