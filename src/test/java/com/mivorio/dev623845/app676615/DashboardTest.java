/*
 * Drives the launcher dashboard under Robolectric. Each test builds Main through setup, drains the
 * main looper so the grid lays out its entries, and then checks one behaviour: the entry label and
 * the screen a tap starts, the share menu item, the column count on a phone and on a landscape
 * tablet, and what happens when the list is detached.
 */
package com.mivorio.dev623845.app676615;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher's dashboard: its list of screens, options menu and grid.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static Main openDashboard() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs the main-looper work posted during setup, so view holders can be looked up by
        // adapter position afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static RecyclerView list(Main main) {
        return (RecyclerView) main.findViewById(R.id.recycler);
    }

    @Test
    public void listsTheGalleryByItsTitleAndATapOpensIt() {
        Main main = openDashboard();
        View entry = list(main).findViewHolderForAdapterPosition(0).itemView;
        // The label comes from the gallery activity's manifest label, not from its class name.
        assertEquals("City Photos", ((TextView) entry).getText().toString());
        // The content ad box is expected to be GONE after start, even though Main's showContentAd
        // returns true.
        assertEquals(View.GONE, main.findViewById(R.id.contentAdLayout).getVisibility());

        entry.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The tap has to start the activity named by the first class in the list, resolved within
        // the app's package.
        assertEquals(Gallery176938.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemSendsTheAppsStoreLink() {
        Main main = openDashboard();
        assertTrue(shadowOf(main).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // Only the end of the text is checked, because it begins with the app name taken from
        // resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev623845.app676615"));
    }

    @Test
    public void phoneKeepsTheDefaultColumns() {
        // With the default test screen the grid keeps DEFAULT_SPAN_COUNT, which is two columns.
        assertEquals(2, ((GridLayoutManager) list(openDashboard()).getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void landscapeTabletGetsMoreColumns() {
        // A 1280dp by 800dp screen is a landscape tablet, and its grid has to end up with more
        // than the two default columns.
        assertTrue(((GridLayoutManager) list(openDashboard()).getLayoutManager()).getSpanCount() > 2);
    }

    @Test
    public void detachedListDropsItsAdapterAndItems() {
        RecyclerView list = list(openDashboard());
        ((ViewGroup) list.getParent()).removeView(list);
        // Once the list is removed from its parent, it must hold no adapter and no child views.
        assertNull(list.getAdapter());
        assertEquals(0, list.getChildCount());
    }
}
