package com.dalbeno.animalwallpapers1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows photo "index_position" of one gallery under the gallery's title; each gallery's
 * _Content screen names its title, photo array and asset folder.
 */
public abstract class PhotoContentActivity extends AppCompatActivity {

    private final int titleId;
    private final int photoFilesId;
    private final String assetFolder;

    protected PhotoContentActivity(int titleId, int photoFilesId, String assetFolder) {
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleId);
        ImageView photo = new ImageView(this);
        int position = getIntent().getIntExtra("index_position", 0);
        String assetPath = assetFolder + getResources().getStringArray(photoFilesId)[position];
        photo.setImageBitmap(ImageLoadTask.decodeAsset(this, assetPath));
        setContentView(photo);
    }
}
