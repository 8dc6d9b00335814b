/*
 * Reports whether either storage permission is still missing and asks for both in one request. The
 * answer comes back to the activity's onRequestPermissionsResult with request code 101.
 */
package com.video.effects.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Checks and asks for the storage permissions the screens need. */
public class PermissionHelper {
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True as soon as one of the two is not granted; false only when both are.
     */
    public boolean needsPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void askPermissions() {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 101);
    }
}
