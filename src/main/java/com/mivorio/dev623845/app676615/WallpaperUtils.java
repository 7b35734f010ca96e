package com.mivorio.dev623845.app676615;

import android.app.Activity;
import android.content.Intent;

/**
 * What this device offers for setting a wallpaper.
 */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * True when some activity takes a "set as" (ACTION_ATTACH_DATA) image.
     */
    public static boolean hasSetAsHandler() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return resolves(intent);
    }

    /**
     * True when the system wallpaper picker exists.
     */
    public static boolean hasWallpaperPicker() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
