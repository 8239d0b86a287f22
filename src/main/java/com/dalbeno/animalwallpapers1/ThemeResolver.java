package com.dalbeno.animalwallpapers1;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme that an activity runs with.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The resource id of the activity's theme, or of the application's where it has none. */
    public static int resolve(Activity activity) {
        try {
            return activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
