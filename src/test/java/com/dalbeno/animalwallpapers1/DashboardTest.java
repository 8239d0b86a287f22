/*
 * Robolectric tests of the start screen and of Up navigation. The first builds Dashboard and
 * checks its title, that the list holds one row per gallery showing that gallery's title from
 * resources, and that tapping each row starts that gallery. The second builds one gallery and
 * checks that Up restarts Dashboard over it.
 */
package com.dalbeno.animalwallpapers1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen, and Up back to it from a gallery. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Must list the galleries in Dashboard's order, since row i is checked against the i-th id.
     */
    private static final String[] GALLERIES = { "109004", "109006", "109007", "109008", "109009", "109016" };

    @Test
    public void startScreenListsTheGalleriesAndATapOpensOne() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals("Animal Wallpapers", dashboard.getSupportActionBar().getTitle());
        ListView list = (ListView) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(GALLERIES.length, list.getAdapter().getCount());
        for (int i = 0; i < GALLERIES.length; i++) {
            String gallery = "Gallery" + GALLERIES[i];
            int title = dashboard.getResources().getIdentifier(gallery + "_activity_title", "string",
                    dashboard.getPackageName());
            assertEquals(dashboard.getString(title), list.getAdapter().getItem(i));

            // Each click records one started intent, which the next line pops, so every row is
            // checked on its own.
            list.performItemClick(list.getChildAt(i), i, i);
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(dashboard.getPackageName() + "." + gallery, started.getComponent().getClassName());
        }
    }

    @Test
    public void upFromAGalleryBringsBackTheStartScreen() {
        Gallery109008 gallery = Robolectric.buildActivity(Gallery109008.class).setup().get();
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // clickMenuItem must report the Up item as handled; the screen must then restart Dashboard
        // with CLEAR_TOP and finish itself.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }
}
