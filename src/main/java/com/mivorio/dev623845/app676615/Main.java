package com.mivorio.dev623845.app676615;

/**
 * The launcher's dashboard: action bar shown, with the content ad box.
 */
public class Main extends DashboardActivity {

    @Override
    protected boolean hideActionBar() {
        return false;
    }

    @Override
    protected boolean showContentAd() {
        return true;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
