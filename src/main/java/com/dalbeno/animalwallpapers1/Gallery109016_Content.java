/*
 * Content screen of gallery 109016: hands PhotoContentActivity this gallery's title, photo array
 * and asset folder.
 */
package com.dalbeno.animalwallpapers1;

public class Gallery109016_Content extends PhotoContentActivity {

    public Gallery109016_Content() {
        super(R.string.Gallery109016_activity_title, R.array.Gallery109016_photo_files,
                "Gallery109016/gallery_686853_497885_109016/");
    }
}
