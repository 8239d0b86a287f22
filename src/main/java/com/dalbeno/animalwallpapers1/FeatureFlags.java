package com.dalbeno.animalwallpapers1;

/**
 * The app's feature switches.
 */
public final class FeatureFlags {

    /** Off in this app: the galleries offer "Set as wallpaper". */
    private static final boolean WALLPAPER_DISABLED = false;

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
