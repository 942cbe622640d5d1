package com.tordarix.womenhairstyle.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Each check returns whether the permission is granted and otherwise asks for it. Storage is asked
 * with request code 123, the one FirstActivity continues after a grant.
 */
public class PermissionUtils {

    public static final int CAMERA_REQUEST_CODE = 122;
    public static final int STORAGE_REQUEST_CODE = 123;

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, Manifest.permission.CAMERA, CAMERA_REQUEST_CODE);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_REQUEST_CODE);
    }

    private static boolean check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
