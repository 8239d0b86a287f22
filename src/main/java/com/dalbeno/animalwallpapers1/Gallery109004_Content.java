/*
 * Content screen of gallery 109004: hands its title, photo list and asset folder to
 * PhotoContentActivity.
 */
package com.dalbeno.animalwallpapers1;

public class Gallery109004_Content extends PhotoContentActivity {

    public Gallery109004_Content() {
        super(R.string.Gallery109004_activity_title, R.array.Gallery109004_photo_files,
                "Gallery109004/gallery_686853_497885_109004/");
    }
}
