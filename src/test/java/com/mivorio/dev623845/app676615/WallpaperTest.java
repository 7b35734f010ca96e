/*
 * Checks the set-as-wallpaper path from the grid's long-press menu in each permission and handler
 * case. With the storage write permission granted, the chosen asset is copied into Pictures/City
 * Wallpaper and handed to a set-as chooser through a MediaStore URI. Without the permission, a
 * request or a rationale dialog comes first. With no set-as app, the image is either written to
 * WallpaperManager or the system picker is opened. The grid, long-press and menu steps are reused
 * from GalleryTest.
 */
package com.mivorio.dev623845.app676615;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Setting a photo as wallpaper from the grid's long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The only permission the wallpaper path asks for in these tests.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void loadImagesAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void chooseWallpaper(Gallery176938 gallery, int position) {
        // Item 0 of the long-press menu is "Set as wallpaper".
        GalleryTest.choose(GalleryTest.longPress(gallery, position), 0);
    }

    private static File picture(String name) {
        // The expected place of the copy: the "City Wallpaper" subfolder of the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "City Wallpaper/" + name);
    }

    /**
     * Takes the next started activity, checks that it is a chooser wrapping ACTION_ATTACH_DATA,
     * and returns the wrapped intent. Each call uses up one started activity.
     */
    private static Intent setAsTarget(Gallery176938 gallery) {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        return setAs;
    }

    @Test
    public void grantedCopiesToPicturesUnderAUniqueNameAndOffersSetAs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        Gallery176938 gallery = GalleryTest.openGrid();

        chooseWallpaper(gallery, 1);
        Uri inserted = setAsTarget(gallery).getData();
        InputStream asset = gallery.getAssets().open("Gallery176938/gallery_676615_623845_176938/city_2.jpg");
        // The copy must match the asset byte for byte.
        assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(picture("wallpaper.jpg").toPath()));
        // The first MediaStore insert has to record the copy's absolute path in the DATA column.
        assertEquals(picture("wallpaper.jpg").getAbsolutePath(), shadowOf(gallery.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertTrue(inserted.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // A row that MediaStore already has is used as it is.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        chooseWallpaper(gallery, 1);
        // wallpaper.jpg already exists from the first pass, so the second copy takes the next
        // name, wallpaper1.jpg.
        assertTrue(picture("wallpaper1.jpg").exists());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), setAsTarget(gallery).getData());
    }

    @Test
    public void withoutPermissionAsksAndGoesOnOnlyWhenGranted() {
        Gallery176938 gallery = GalleryTest.openGrid();
        // Without the permission, choosing the item requests WRITE_EXTERNAL_STORAGE instead of
        // copying.
        chooseWallpaper(gallery, 0);
        assertArrayEquals(new String[] {PERMISSION}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Clears the queue, so the next lookup sees only what the permission result itself starts.
        shadowOf(gallery).clearNextStartedActivities();

        // Request code 2 matches the code the rationale test sees on the gallery's request; a
        // denied result must start nothing.
        gallery.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The permission is granted on the application before the granted result arrives, and only
        // then is the set-as chooser expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        gallery.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        setAsTarget(gallery);
    }

    @Test
    public void rationaleDialogsOkMakesTheRequest() {
        Gallery176938 gallery = GalleryTest.openGrid();
        // When a rationale should be shown, choosing the item opens a dialog and holds the request
        // back.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        chooseWallpaper(gallery, 0);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // The rationale dialog is the support AlertDialog; its positive button has to make the
        // request with code 2.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsWrittenAndItsChangeToastedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // checkActivities(true) makes Robolectric fail any start that nothing resolves, and no
        // set-as app is registered, so the bitmap is expected in WallpaperManager instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery176938 gallery = GalleryTest.openGrid();
        chooseWallpaper(gallery, 2);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts must lead to exactly one toast with the success text.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoSetAsAppTheSystemPickerOpensWhenThereIsOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With an activity registered for ACTION_SET_WALLPAPER, the picker is expected to open and
        // no system bitmap to be written.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.wallpaper";
        picker.activityInfo.name = "com.example.wallpaper.Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery176938 gallery = GalleryTest.openGrid();
        chooseWallpaper(gallery, 2);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
