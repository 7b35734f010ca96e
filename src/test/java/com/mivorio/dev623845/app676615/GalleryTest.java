/*
 * Exercises the gallery grid, the asset loading behind it and the full-size detail screen, using
 * native graphics so that decoded JPEG pixels can be read. Each test runs AsyncTask work inline
 * and idles the main looper, so results are delivered before anything is checked. The static
 * helpers for opening the grid, long-pressing, choosing a menu item and comparing colours are
 * shared with ProviderTest and WallpaperTest.
 */
package com.mivorio.dev623845.app676615;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The photo grid, its image loading and the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The colour expected in each photo asset, in grid order, given as RGB without alpha; only the
     * three colour channels are compared.
     */
    static final int[] PHOTO_COLOURS = {0xC62828, 0x2E7D32, 0x1565C0};

    @Before
    public void loadImagesAtOnce() {
        // The load still goes through AsyncTask; its background step runs inline here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Gallery176938 openGrid() {
        // setup() takes the activity through create, start and resume. Idling afterwards delivers
        // the load results that were posted back to the main thread.
        Gallery176938 gallery = Robolectric.buildActivity(Gallery176938.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    static AlertDialog longPress(Gallery176938 gallery, int position) {
        // The long press raises the context dialog, and idling lets it show before the latest
        // dialog is read.
        gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(AlertDialog contextMenu, int item) {
        // Clicks the row at the given index: 0 is "Set as wallpaper" and 1 is "Share".
        shadowOf(contextMenu.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the top-left pixel and allows each channel to be off by 8, since JPEG decoding is
     * lossy. For example, an expected red of 0xC6 (198) accepts any value from 190 to 206. The
     * check throws ClassCastException if the view still holds a drawable that is not a
     * BitmapDrawable.
     */
    static void assertColour(int expected, ImageView view) {
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(Color.red(expected), Color.red(pixel), 8);
        assertEquals(Color.green(expected), Color.green(pixel), 8);
        assertEquals(Color.blue(expected), Color.blue(pixel), 8);
    }

    @Test
    public void gridShowsOneSquareThumbnailPerPhotoInItsColour() {
        Gallery176938 gallery = openGrid();
        RecyclerView recycler = gallery.recyclerView;
        assertEquals(3, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // Equal layout width and height are taken to mean the thumbnail cell is square.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            assertColour(PHOTO_COLOURS[i], thumbnail);
        }
        // The expected id equals the trailing digits of the package name
        // com.mivorio.dev623845.app676615.
        assertEquals(676615, gallery.appId);
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
        // Ads are off only for the network name "none"; any other name, such as "admob", turns
        // them on.
        assertFalse(new AdManager().isAdsEnabled(gallery, "none"));
        assertTrue(new AdManager().isAdsEnabled(gallery, "admob"));
    }

    @Test
    public void loadFinishingAfterTheTagChangedKeepsTheNewerImage() {
        // The view stands in for one that a newer bind has reused: its tag names city_2 while a
        // load for city_1 finishes, so the older result must be dropped.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ColorDrawable newer = new ColorDrawable(Color.WHITE);
        view.setImageDrawable(newer);
        view.setTag("Gallery176938/gallery_676615_623845_176938/city_2.jpg");
        new ImageLoadTask(view, "Gallery176938/gallery_676615_623845_176938/city_1.jpg").execute();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that the view's drawable was never replaced by the stale load.
        assertSame(newer, view.getDrawable());

        // A load whose path matches the tag sets the decoded image and then clears the tag.
        new ImageLoadTask(view, "Gallery176938/gallery_676615_623845_176938/city_2.jpg").execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertColour(PHOTO_COLOURS[1], view);
        assertNull(view.getTag());
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        // Long-pressing the first thumbnail should give a dialog titled "Photo" with exactly two
        // items.
        AlertDialog contextMenu = longPress(openGrid(), 0);
        assertEquals("Photo", shadowOf(contextMenu).getTitle());
        ListAdapter items = contextMenu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }

    @Test
    public void tappingTheSecondThumbnailOpensItsPhotoAndUpReturns() {
        Gallery176938 gallery = openGrid();
        gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery176938_Content.class.getName(), detail.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of matching position 0.
        assertEquals(1, detail.getIntExtra("index_position", -1));

        // The detail screen is built from the captured intent, so it receives index_position 1 and
        // loads the second photo's asset.
        Gallery176938_Content content = Robolectric.buildActivity(Gallery176938_Content.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertColour(PHOTO_COLOURS[1], (ImageView) content.findViewById(R.id.photo));
        // The full-size view has to hold the decoded asset itself, 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());
        // The up arrow arrives as android.R.id.home, which OptionsMenuHandler handles by finishing
        // the activity.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }
}
