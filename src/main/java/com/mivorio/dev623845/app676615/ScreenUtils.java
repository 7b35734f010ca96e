package com.mivorio.dev623845.app676615;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size facts for layout choices.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * True when the screen's smallest width is 600dp or more.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels as held upright, its shorter side, so a landscape tablet's wider
     * list gets columns of the upright size.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
