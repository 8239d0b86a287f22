/*
 * Content screen of gallery 109007: gives PhotoContentActivity this gallery's title, photo array
 * and asset folder.
 */
package com.dalbeno.animalwallpapers1;

public class Gallery109007_Content extends PhotoContentActivity {

    public Gallery109007_Content() {
        super(R.string.Gallery109007_activity_title, R.array.Gallery109007_photo_files,
                "Gallery109007/gallery_686853_497885_109007/");
    }
}
