/*
 * Decides how to react to one runtime permission and reports the outcome through
 * PermissionAskListener. checkPermission first maps the permission through effectivePermission. It
 * then takes one of four paths: already granted; a rationale is due; asked before but no rationale
 * is due; or never asked. On the last path it records the ask in private preferences and sends the
 * system request. hasGranted reads the result array that comes back for that request.
 */
package com.image.gallery.imagepicker.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission check for the picker. From Android 13 on, reading images is governed by
 * READ_MEDIA_IMAGES, so that permission stands in for the storage one asked for. A permission never
 * asked for is requested (request code 102, answered in the activity's onRequestPermissionsResult).
 */
public final class PermissionHelper {
    public static final int REQUEST_CODE = 102;
    private static final String PREFS = "imagepicker_permissions";

    public interface PermissionAskListener {
        void onNeedPermission();

        void onPermissionGranted();

        void onPermissionPreviouslyDenied();

        void onPermissionDisabled();
    }

    private PermissionHelper() {
    }

    /**
     * Below API 33, or for any permission other than the two storage ones, the input is returned
     * unchanged.
     */
    public static String effectivePermission(String permission) {
        if (Build.VERSION.SDK_INT >= 33 && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        return permission;
    }

    public static void checkPermission(Activity activity, String permission, PermissionAskListener listener) {
        String wanted = effectivePermission(permission);
        if (ContextCompat.checkSelfPermission(activity, wanted) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
            return;
        }
        // These preferences hold one boolean per permission name, set to true the first time a
        // request is sent.
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, wanted)) {
            listener.onPermissionPreviouslyDenied();
        } else if (prefs.getBoolean(wanted, false)) {
            listener.onPermissionDisabled();
        } else {
            // Marked before the request is sent, so a later call that finds no rationale due lands
            // in onPermissionDisabled.
            prefs.edit().putBoolean(wanted, true).apply();
            ActivityCompat.requestPermissions(activity, new String[]{wanted}, REQUEST_CODE);
        }
    }

    public static boolean hasGranted(int[] grantResults) {
        // Only the first entry is checked, matching the single-permission request above. An empty
        // array, as Android delivers when the request is interrupted, counts as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
