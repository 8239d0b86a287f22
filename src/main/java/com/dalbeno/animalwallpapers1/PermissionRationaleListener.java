package com.dalbeno.animalwallpapers1;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery109008 activity;

    PermissionRationaleListener(Gallery109008 activity) {
        this.activity = activity;
    }

    /**
     * -1 is the positive button and repeats the request with the activity's stored code; any other
     * button just closes.
     */
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case -2:
            default:
                break;
            case -1:
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.activity.permissionRequestCode);
        }

    }
}
