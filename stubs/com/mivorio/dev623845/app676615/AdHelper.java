package com.mivorio.dev623845.app676615;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which can't be had here: it loads nothing, and an ad box stays
 * empty and takes no room.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void showAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void preload() {
    }
}
