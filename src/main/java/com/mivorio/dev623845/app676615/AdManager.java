package com.mivorio.dev623845.app676615;

import android.content.Context;

/**
 * Decides whether a screen shows ads.
 */
public class AdManager {

    /**
     * Ads show unless the ad network is "none".
     */
    public boolean isAdsEnabled(Context context, String network) {
        return !"none".equals(network);
    }
}
