package com.mivorio.dev623845.app676615;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base for content screens: subclasses give the layout, titles, navigation and ad choices.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentLayout();
        if (isAdsVisible()) {
            loadBannerAd();
        }
    }

    /**
     * Sets up the action bar: title, subtitle and the up arrow when navigation is enabled.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setSubtitle(getScreenTitle());
            actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }
    }

    public void loadBannerAd() {
        AdHelper.preload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    public abstract String[] getActivityClassNames();

    protected abstract boolean isNavigationEnabled();

    protected abstract String getScreenTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdsVisible();

    protected abstract void setContentLayout();
}
