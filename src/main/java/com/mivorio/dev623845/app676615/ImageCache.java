package com.mivorio.dev623845.app676615;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One memory cache of decoded assets for the whole app, an eighth of the app's memory class.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String assetFile, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new ImageCache(activityManager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset; when there is none, starts the task that loads it
     * and returns null.
     */
    public BitmapDrawable getOrLoad(String assetFile, ImageLoadTask imageLoadTask) {
        BitmapDrawable drawable = cache.get(assetFile);
        if (drawable == null) {
            imageLoadTask.execute();
        }
        return drawable;
    }

    void put(String assetFile, BitmapDrawable drawable) {
        cache.put(assetFile, drawable);
    }
}
