/*
 * Answers the storage-permission rationale dialog of Gallery109006: a positive tap asks the system
 * for write access, and any other button does nothing.
 */
package com.dalbeno.animalwallpapers1;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Rationale dialog listener: only the positive button requests the storage permission again.
 */
final class Gallery109006RationaleListener implements DialogInterface.OnClickListener
{
	final Gallery109006 activity;

	Gallery109006RationaleListener(Gallery109006 activity)
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
			case DialogInterface.BUTTON_POSITIVE:
			{
				// Uses the activity's own request code, so its permission-result callback can
				// recognise this answer.
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						activity.permissionRequestCode);
				break;
			}
		}
	}
}
