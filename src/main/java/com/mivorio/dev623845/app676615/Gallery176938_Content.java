/*
 * Shows one gallery photo full size. It reads the grid position from the launching intent, builds
 * the asset path from the photo files array, then takes the drawable from the shared ImageCache or
 * lets an ImageLoadTask fill it in later. The super.onCreate call runs the base class's
 * setContentLayout, so the layout already exists when setupActionBar and findViewById run here.
 */
package com.mivorio.dev623845.app676615;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery full size: the entry of the photo files array at the grid
 * position given as "index_position".
 */
public class Gallery176938_Content extends MivorioActivity {

    private static AdManager adManager = new AdManager();

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setupActionBar();
        // A missing extra falls back to the first photo; a position past the array's end makes the
        // lookup below throw.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery176938_photo_files);
        String assetFile = "Gallery176938" + "/gallery_676615_623845_" + "176938" + "/" + photoFiles[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag names the asset this view waits for, and ImageLoadTask sets the image only while
        // the tag still equals this path, so it has to be set before the load can start.
        photo.setTag(assetFile);
        BitmapDrawable cachedImage = ImageCache.getInstance(this).getOrLoad(assetFile, new ImageLoadTask(photo, assetFile));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // On a cache hit no load is started; clearing the tag marks the view as already
            // holding its image.
            photo.setTag(null);
        }
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery176938_activity_title);
    }

    @Override
    protected final boolean isAdsVisible() {
        // With the network fixed to "none", isAdsEnabled returns false, so the base onCreate never
        // calls loadBannerAd for this screen.
        return adManager.isAdsEnabled(Gallery176938_Content.this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content_main);
    }
}
