/*
 * Base screen for dashboard activities, where subclasses decide whether to hide the action bar and
 * whether to show a content ad. On creation it also finds its own position in the list from
 * getActivityClassNames. It adds a share action to the options menu and routes other menu picks to
 * OptionsMenuHandler.
 */
package com.mivorio.dev623845.app676615;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Position of this activity in getActivityClassNames, or -1 when unset or not listed.
     */
    int activityIndex = -1;

    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (this.hideActionBar()) {
            ActionBar actionBar = this.getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.activityIndex == -1) {
            String[] classNames = this.getActivityClassNames();
            String activityClassName = this.getClass().getName();
            String packageName = this.getPackageName();
            String packageNamePrefix = packageName + "." ;

            for (int i = 0, len = classNames.length; i < len; i++) {
                // Entries are relative to the package, so for package p and entry "X" the class
                // name compared is "p.X"; the first match wins.
                String className = packageNamePrefix + classNames[i];
                if (activityClassName.equals(className)) {
                    this.activityIndex = i;
                    break;
                }
            }
        }
        if (this.showContentAd()) {
            LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
            AdHelper.showAd(this, contentAdLayout);
        }

        // Preloading happens whether or not an ad is shown on this screen.
        AdHelper.preload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated items, and always shown as an action.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image's drawables and the reference so the destroyed activity no longer holds
        // them.
        if(this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items go to OptionsMenuHandler first; only the ones it does not handle reach the
        // superclass.
        if (item.getItemId() != R.id.share) {
            if (!OptionsMenuHandler.handleItemSelected(this, item)) {
                return super.onOptionsItemSelected(item);
            }
            return true;
        }
        Intent shareIntent = DeviceUtils.createShareIntent(this);
        startActivity(shareIntent);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When true, onCreate hides the action bar and skips the index lookup.
     */
    protected abstract boolean hideActionBar();

    /**
     * When true, onCreate places an ad in the contentAdLayout view.
     */
    protected abstract boolean showContentAd();
}
