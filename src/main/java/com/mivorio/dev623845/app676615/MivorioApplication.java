package com.mivorio.dev623845.app676615;

import android.app.Application;

/**
 * The app's Application; keeps itself reachable for code that has no Context at hand.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
