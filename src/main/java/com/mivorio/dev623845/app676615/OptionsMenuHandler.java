package com.mivorio.dev623845.app676615;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items shared by the app's screens.
 */
public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /**
     * The app's numeric id: the digits its package name ends with.
     */
    public static int getAppId(Activity activity) {
        String packageName = activity.getPackageName();
        int start = packageName.length();
        while (start > 0 && Character.isDigit(packageName.charAt(start - 1))) {
            start--;
        }
        return Integer.parseInt(packageName.substring(start));
    }

    /**
     * The up arrow finishes the screen; other items are left to the caller.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
