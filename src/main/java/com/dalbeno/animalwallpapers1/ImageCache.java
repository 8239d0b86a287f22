package com.dalbeno.animalwallpapers1;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of thumbnails, keyed by asset path.
 */
public final class ImageCache {

    private static final int MAX_ENTRIES = 64;
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(MAX_ENTRIES);

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset; on a miss it starts the task, which fills the
     * cache and the task's view, and returns null.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
