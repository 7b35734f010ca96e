/*
 * Checks photo sharing and the app's two content providers through the application's
 * ContentResolver. Sharing from the grid has to produce a content URI served by FileAssetProvider,
 * whose bytes, type and OpenableColumns row match the asset. A missing asset has to fail both open
 * calls in the same way and still answer a query. The FileProvider authority has to serve a file
 * written to the app's files directory.
 */
package com.mivorio.dev623845.app676615;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Sharing a photo, and the app's two content providers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    /**
     * The FileAssetProvider authority followed by the gallery's asset folder; a file name is
     * appended to form each URI.
     */
    private static final String ASSET_URI =
            "content://com.mivorio.dev623845.app676615.provider.FileAssetProvider/Gallery176938/gallery_676615_623845_176938/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void loadImagesAtOnce() {
        // Runs AsyncTask loads inline, so the thumbnails are ready when the grid is long-pressed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void sharingAPhotoSendsItsAssetThroughFileAssetProvider() throws Exception {
        Gallery176938 gallery = GalleryTest.openGrid();
        // Long-presses the third photo and picks item 1, which is "Share".
        GalleryTest.choose(GalleryTest.longPress(gallery, 2), 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI maps straight onto the asset path, so position 2 gives city_3.jpg.
        assertEquals(Uri.parse(ASSET_URI + "city_3.jpg"), stream);

        // The bytes read through the resolver must equal the asset's exact bytes.
        byte[] expected = gallery.getAssets().open("Gallery176938/gallery_676615_623845_176938/city_3.jpg").readAllBytes();
        InputStream shared = resolver.openInputStream(stream);
        assertArrayEquals(expected, shared.readAllBytes());
        shared.close();
        // The provider reports the type image/jpeg and one row whose display name is the file name
        // and whose size is the asset's length in bytes.
        assertEquals("image/jpeg", resolver.getType(stream));
        Cursor row = resolver.query(stream, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("city_3.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(expected.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        row.close();
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        // A URI under the same folder with no matching asset.
        Uri missing = Uri.parse(ASSET_URI + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The plain open has to throw FileNotFoundException whose message is "Unable to open
            // file " followed by the URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
        try {
            // The typed open has to fail with the same message as the plain open.
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
        Cursor row = resolver.query(missing, null, null, null, null);
        // For a missing asset the query still returns one row, carrying a display name but no SIZE
        // column at all.
        assertEquals(-1, Arrays.asList(row.getColumnNames()).indexOf(OpenableColumns.SIZE));
        assertTrue(row.moveToFirst());
        assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        row.close();
    }

    @Test
    public void fileProviderWrapperServesTheAppsFiles() throws Exception {
        // Writes four bytes into the app's files directory, then reads them back through the
        // content URI that FileProvider gives for the ".fileprovider" authority.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("city".getBytes());
        out.close();
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.mivorio.dev623845.app676615.fileprovider", file);
        assertEquals("content", uri.getScheme());
        InputStream in = resolver.openInputStream(uri);
        assertArrayEquals("city".getBytes(), in.readAllBytes());
        in.close();
    }
}
