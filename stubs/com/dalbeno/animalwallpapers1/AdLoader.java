/*
 * Stand-in for the ad network that this app would load a banner from. No ad network is
 * reachable here, so it serves no ad: the ad area below the grid stays empty.
 */
package com.dalbeno.animalwallpapers1;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    /** Would fill adLayout with a banner; with no network it leaves the area empty. */
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
