/*
 * Content screen of gallery 109006: passes title, photo array and asset folder to
 * PhotoContentActivity.
 */
package com.dalbeno.animalwallpapers1;

public class Gallery109006_Content extends PhotoContentActivity {

    public Gallery109006_Content() {
        super(R.string.Gallery109006_activity_title, R.array.Gallery109006_photo_files,
                "Gallery109006/gallery_686853_497885_109006/");
    }
}
