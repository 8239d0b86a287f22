/*
 * Content screen of gallery 109008: supplies PhotoContentActivity with its title, photo array and
 * asset folder.
 */
package com.dalbeno.animalwallpapers1;

public class Gallery109008_Content extends PhotoContentActivity {

    public Gallery109008_Content() {
        super(R.string.Gallery109008_activity_title, R.array.Gallery109008_photo_files,
                "Gallery109008/gallery_686853_497885_109008/");
    }
}
