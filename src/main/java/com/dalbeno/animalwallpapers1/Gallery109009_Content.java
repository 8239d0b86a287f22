/*
 * Content screen of gallery 109009: passes its title, photo array and asset folder to
 * PhotoContentActivity.
 */
package com.dalbeno.animalwallpapers1;

public class Gallery109009_Content extends PhotoContentActivity {

    public Gallery109009_Content() {
        super(R.string.Gallery109009_activity_title, R.array.Gallery109009_photo_files,
                "Gallery109009/gallery_686853_497885_109009/");
    }
}
