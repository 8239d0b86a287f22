/*
 * Handles the storage-permission rationale dialog shown by Gallery109008; its OK button repeats
 * the write-external-storage request so the result reaches that activity's
 * onRequestPermissionsResult.
 */
package com.dalbeno.animalwallpapers1;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery109008 activity;

    PermissionRationaleListener(Gallery109008 activity) {
        this.activity = activity;
    }

    /**
     * The positive button repeats the request with the activity's stored code; any other button
     * just closes.
     */
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE:
            default:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // The code is read when the button is pressed, so it is the value set just before
                // the dialog was shown, 2.
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
        }

    }
}
