/*
 * Content provider that serves files bundled in the app's assets, naming each file by the URI path
 * without its leading slash. Both descriptor-opening methods pass that name to AssetManager.openFd
 * and turn any IOException into a FileNotFoundException with a localized message. query answers
 * metadata requests with a one-row cursor, and getType reports every file as JPEG. Insert, update
 * and delete change nothing.
 */
package com.mivorio.dev623845.app676615;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set from the provider's context in onCreate; every file lookup goes through it.
     */
    private AssetManager assetManager;

    /**
     * Formats the unable_to_open_file string with the URI, using the application instance.
     */
    private static String createErrorMessage(Uri uri) {
        MivorioApplication app = MivorioApplication.getInstance();
        return app.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = this.getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {

        String path = uri.getPath();
        // For "/photo.jpg" the asset name is "photo.jpg"; nested paths keep their folders.
        String fileName = path.substring(1);

        if(fileName == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        } else {
            try {
                return assetManager.openFd(fileName);
            } catch(IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {

        String path = uri.getPath();
        String fileName = path.substring(1);

        if(fileName == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        } else {
            try {
                return assetManager.openFd(fileName);
            } catch(IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        String path = uri.getPath();
        String fileName = path.substring(1);

        // Stays 0 when the asset cannot be opened, and that also decides which columns are
        // returned.
        long fileSize = 0;
        try {
            if(fileName != null) {
                AssetFileDescriptor descriptor = assetManager.openFd(fileName);
                if(descriptor != null) {
                    fileSize = descriptor.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once and close
                        // errors are ignored.
                        descriptor.close();
                    } catch (IOException unused) {
                    }
                }
            }
        } catch (IOException unused) {
        }

        // The size column is left out when the size is unknown, so callers then see only name,
        // type and data.
        String[] columns = fileSize == 0
                ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
                : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };

        MatrixCursor cursor = new MatrixCursor(columns);
        // The display name and the data column both hold the last path segment, and the values
        // follow the column order chosen above.
        cursor.addRow(fileSize == 0
                ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
                : new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
