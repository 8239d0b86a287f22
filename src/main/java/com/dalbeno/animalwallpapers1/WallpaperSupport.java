package com.dalbeno.animalwallpapers1;

import android.app.Activity;
import android.content.Intent;

/**
 * How the galleries set a wallpaper on this device.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * Whether a device below API 9 goes through the "Set as" chooser rather than setting the
     * asset stream directly. It sets the stream.
     */
    public static boolean supportsSetAsChooser() {
        return false;
    }

    /**
     * Whether, when no app takes ACTION_ATTACH_DATA, the system wallpaper picker is opened
     * instead of setting the photo from its asset. The photo is set, so the user gets the one
     * chosen.
     */
    public static boolean hasWallpaperPicker() {
        return false;
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
