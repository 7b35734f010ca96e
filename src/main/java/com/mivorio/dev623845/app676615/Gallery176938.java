/*
 * Shows the photos bundled as app assets in a scrollable grid and lets the user open, share or set
 * any of them as wallpaper. Tapping a cell passes its adapter position to openPhotoDetail, which
 * starts the detail screen with that index. Long-pressing offers wallpaper and share entries whose
 * menu item id is the position, and onContextItemSelected routes them by group. The wallpaper path
 * may first wait on a storage permission request, saving the position in pendingPosition, before
 * setAsWallpaper copies the asset and offers a "set as" chooser or writes the wallpaper directly.
 * wallpaperPending links a direct write to WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev623845.app676615;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery176938 extends MivorioActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads. It controls whether the wallpaper menu entry is added,
     * whether group 1 is acted on, and whether setAsWallpaper does anything.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();

    /**
     * Never changed in the shown code, so the share entry is always offered.
     */
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance and only queried in isAdsVisible.
     */
    private static AdManager adManager = new AdManager();

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both must
     * use the same value.
     */
    private static final int WALLPAPER_SET_REQUEST_CODE = 2;

    /**
     * -1 means not yet looked up. onCreate fetches it only while it still holds -1.
     */
    int appId = -1;

    private int lastPosition = -1;

    /**
     * Set just before the rationale dialog is shown, because the dialog's button listener reads it
     * later when it makes the permission request.
     */
    int permissionRequestCode;

    /**
     * Set to true just before a direct WallpaperManager write and reset on IOException.
     * WallpaperReceiver shows the success toast only while it is true, then clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Position chosen from the context menu, kept because a permission grant arrives later in
     * onRequestPermissionsResult, which needs to know which photo to use.
     */
    private int pendingPosition;

    /**
     * A single final instance, so the object unregistered in onDestroy is the same one registered
     * in onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        /**
         * Thumbnail index array, separate from R.array.Gallery176938_photo_files read by
         * getPhotoPath. Grid positions index both arrays, so they must list photos in the same
         * order.
         */
        int photoFilesRes = R.array.Gallery176938_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once in the constructor, so getItemCount is the array length for the adapter's
            // whole lifetime.
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.GridEntryHolder(v, thumbSize, clickListener);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int arrayPos) {
            GridEntryHolder gridHolder = (GridEntryHolder)holder;
            if (gridHolder != null && gridHolder.thumbnail != null) {
                // For an entry "a.jpg" this gives
                // "Gallery176938/gallery_676615_623845_176938/a.jpg", the same folder prefix
                // getPhotoPath builds.
                String assetFile = "Gallery176938" + "/gallery_676615_623845_" + "176938" + "/" + photoFiles[arrayPos];
                ImageLoadTask imageLoadTask = new ImageLoadTask(gridHolder.thumbnail, assetFile);
                // The view is tagged with the requested path before the cache lookup. When
                // getOrLoad returns a drawable it is shown at once and the tag is cleared. When it
                // returns null, the tag stays set to the path.
                gridHolder.thumbnail.setTag(assetFile);
                BitmapDrawable cachedImage = imageCache.getOrLoad(assetFile, imageLoadTask);
                if (cachedImage != null) {
                    gridHolder.thumbnail.setImageDrawable(cachedImage);
                    gridHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        public static final class GridEntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                             View.OnCreateContextMenuListener{

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public GridEntryHolder(View itemView, int thumbSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // When both features are off, no context menu listener is attached, so a long
                // press does nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square cells sized by the width computed in onCreate, for example 250x250
                    // pixels on a 1000-pixel-wide display.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }

            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1), and that value
                    // is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group picks the action: 1 for
                // wallpaper, 3 for share. onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        String assetFile = getPhotoPath(position);
        if (assetFile != "") {
            Uri assetUri = Uri.parse(assetFile);
            if (assetUri != null) {
                String destPath = null;
                String lastSegment = assetUri.getLastPathSegment();
                String baseName = lastSegment;
                // The extension keeps its dot, so "a.png" gives ".png".
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                // For a wallpaper copy, "a.png" becomes base "wallpaper" with ".png".
                // uniqueFileName then picks "wallpaper.png", "wallpaper1.png" and so on.
                if (forWallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastSegment == null || "".equals(lastSegment)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                File destFile = null;
                File photoFile = null;
                Uri photoUri = null;
                // FROYO is API 8. Older releases get the Pictures path built by hand from the
                // storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFile = new File(Environment.
                            getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "City Wallpaper");
                } else {
                    destFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "City Wallpaper");
                }
                if (!destFile.exists()) {
                    // mkdirs creates every missing folder in the chain, not just the last one.
                    destFile.mkdirs();
                }
                destPath = destFile.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFileName(destPath, baseName, extension);
                }
                if (destPath != null) {
                    photoUri = Uri.parse(destPath);
                    if (photoUri != null) {
                        photoFile = new File(photoUri.getPath());
                    }
                }

                if (photoFile != null) {
                    try {
                        // openFd throws FileNotFoundException, an IOException, for assets stored
                        // compressed in the package, so such photos end up in the catch below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
                        copyAssetToFile(afd, photoFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(photoUri);
                        // The scan lets galleries see the copy. setAsWallpaper queries MediaStore
                        // right after this returns, which is why it also inserts a row itself when
                        // none is found.
                        sendBroadcast(mediaScanIntent);
                        return photoUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is deleted so a failed copy leaves no truncated image
                        // in Pictures to take up a name in later uniqueFileName checks.
                        photoFile.delete();
                        return null;
                    }
                }
                // Reached only when photoFile is null, which only happens when photoUri is null
                // too, so this returns null.
                return photoUri;
            }
        }
        return null;
    }

    private static String uniqueFileName(final String parentPath, final String name, final String extension) {
        String fileName = name + extension;
        int index = 0;
        File f = new File(parentPath, fileName);
        while (f.exists()) {
            index++;
            fileName = name + index + extension;
            f = new File(parentPath, fileName);
        }
        return "file://" + parentPath + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile in 8192-byte chunks. Any IOException is printed and
     * rethrown, so copyPhotoToPictures can delete the partial file. Closing the buffered output
     * flushes its last bytes, so the copy is complete only after the finally block runs.
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File destFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            int read;
            // read returns -1 at end of stream and may fill less than the buffer, so only the
            // first read bytes are written.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the full-size file list on every call. position must be a valid index into that
     * array, otherwise indexing throws.
     */
    private String getPhotoPath(final int position) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery176938_photo_files);
        if (photoFiles[position] != "") {
            assetPath = "Gallery176938" + "/gallery_676615_623845_" + "176938" + "/" + photoFiles[position];
        }
        return assetPath;
    }

    /**
     * Below API 9, when WallpaperUtils.hasSetAsHandler() is false, the asset is written straight to
     * WallpaperManager. Otherwise the photo is copied to Pictures, a MediaStore entry is found or
     * created, and a "set as" chooser is offered. The direct write is used only if no chooser
     * activity starts.
     */
    private void setAsWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.hasSetAsHandler()) {
            String assetFile = getPhotoPath(position);
            if (assetFile != "") {
                try {
                    // Set before the write, because the ACTION_WALLPAPER_CHANGED broadcast from a
                    // successful write is what shows the success toast.
                    wallpaperPending = true;
                    InputStream wallpaperStream = this.getResources().getAssets().open(assetFile);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery176938.this);
                    try {
                        wallpaperManager.setStream(wallpaperStream);
                    } finally {
                        wallpaperStream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery176938.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            String assetFile = getPhotoPath(position);
            if (assetFile != "") {
                // wallpaperEnabled is true by this point, because the method returned earlier
                // otherwise, so the copy is named "wallpaper" plus a number if needed.
                Uri photoUri = copyPhotoToPictures(position, wallpaperEnabled);
                if (photoUri == null) {
                    Toast.makeText(Gallery176938.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                String pictureFile = photoUri.getPath();
                File pictureFileObj = new File(pictureFile);
                String filePath = pictureFileObj.getAbsolutePath();
                // DATA holds a row's absolute file path, so this finds any existing MediaStore row
                // for the copy.
                String wherePicture = MediaStore.Images.Media.DATA + "=? ";
                String[] whereArgs = new String[]{filePath};
                Cursor mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, wherePicture, whereArgs, null);
                     
                Uri createResult = null;
                // If a row exists, its id is appended to the images content Uri. For id 42 this
                // gives EXTERNAL_CONTENT_URI followed by "/42".
                if (mediaCursor != null && mediaCursor.moveToFirst()) {
                    int idx = mediaCursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int id = mediaCursor.getInt(idx);
                    createResult = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // A new row is inserted only if the copied file exists. Otherwise createResult
                    // stays null and the method ends without a toast.
                    if(pictureFileObj.exists()){
                        ContentValues values = new ContentValues();  
                        values.put(MediaStore.Images.Media.DATA, filePath);  
                        createResult = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }  
                }
                // Closed after both branches, because the cursor is left open while the insert
                // decision is made.
                if (mediaCursor != null) {
                    mediaCursor.close();
                }

                if (createResult != null) {
                    // ACTION_ATTACH_DATA with an image type is the "set as" action. The grant
                    // flags let the chosen app open the content Uri.
                    Intent mediaIntent = new Intent(Intent.ACTION_ATTACH_DATA);  
                    mediaIntent.setDataAndType(createResult,"image/*");
                    mediaIntent.putExtra("mimeType", "image/*");
                    mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooserIntent = Intent.createChooser(mediaIntent, chooserTitle);
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean activityStarted = false;
                    try {
                        // activityStarted stays false only when no activity can handle the
                        // chooser. The fallbacks are the system wallpaper picker, then a direct
                        // write of the original asset.
                        startActivity(chooserIntent);
                        activityStarted = true;
                    } catch (ActivityNotFoundException e) {
                    }
                    if (activityStarted) {
                        return;
                    }
                    if (WallpaperUtils.hasWallpaperPicker()) {
                        WallpaperUtils.openWallpaperPicker(Gallery176938.this);
                        return;
                    }
                    try {
                        if (assetFile != "") {
                            try {
                                wallpaperPending = true;
                                InputStream wallpaperStream = this.getResources().getAssets().open(assetFile);
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery176938.this);
                                try {
                                    wallpaperManager.setStream(wallpaperStream);
                                } finally {
                                    wallpaperStream.close();
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(Gallery176938.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e) {
                    }
                }
            }
        }
    }

    @Override
    public final void openPhotoDetail(int position) {
        try {
            Class detailsClass = Class.forName("com.mivorio.dev623845.app676615.Gallery176938_Content");
            Intent detailIntent = new Intent(Gallery176938.this, detailsClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.start(Gallery176938.this, detailIntent);
        } catch (ClassNotFoundException e) {}
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery176938_activity_title);
    }

    @Override
    protected final boolean isAdsVisible() {
        // Ads are shown as AdManager decides for this activity, with "none" as the second
        // argument.
        return adManager.isAdsEnabled(Gallery176938.this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadBannerAd() {
        // The same container is also filled from onCreate, so both paths show an ad in
        // contentAdLayout.
        super.loadBannerAd();
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdHelper.showAd(Gallery176938.this, adContainer);
    }

    /**
     * Filled in onCreate from the display size. itemWidth becomes the thumbnail size passed to
     * PhotoAdapter.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout with spacing. 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent = null;
        int id = item.getItemId();
        // A holder can report NO_POSITION; such items go to the superclass.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }
                // Both the request code and the position are saved before asking for permission,
                // because the answer arrives in a later callback.
                permissionRequestCode = WALLPAPER_SET_REQUEST_CODE;
                pendingPosition = id;
                // When storage access is already granted, the wallpaper is set right away.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {                  
                    // If the user has denied the permission before, a dialog explains why first.
                    // Only its OK button makes the request, and Cancel drops the action.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String rationaleMsg = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener rationaleListener =  
                                new DialogInterface.OnClickListener() {  
                                    public void onClick(DialogInterface dialog, int which) {  
                                        switch (which) {  
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery176938.this,  
                                                                                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},   
                                                                                  permissionRequestCode);
                                                break;    
                                            default:  
                                                break;    
                                        }  
                                    }  
                                };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationaleMsg).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();  
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_SET_REQUEST_CODE);
                    }
                } else {
                    setAsWallpaper(pendingPosition);
                }
                break;
            case 2:
                // holder menus add only groups 1 and 3, so this case just consumes the item.
                break;
            case 3:
                if (shareEnabled) {
                    // The type is fixed at image/jpeg whatever the extension. The stream Uri
                    // appends the asset path to the FileAssetProvider authority, for example
                    // ".../FileAssetProvider/Gallery176938/gallery_676615_623845_176938/a.jpg".
                    shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetFile = getPhotoPath(id);
                    if (assetFile != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app676615.provider" + ".FileAssetProvider/" + assetFile));
                        String shareTitle = getString(R.string.share_using);
                        shareIntent = Intent.createChooser(shareIntent, shareTitle);
                    } else {
                        shareIntent = null;
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Groups 1, 2 and 3 count as handled even when their feature flag stopped them from
        // acting.
        return true;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        if (appId == -1) {
            appId = OptionsMenuHandler.getAppId(this);
        }
        setupActionBar();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Cells aim for a third of the shorter side. On 1000x1800 this gives min(333, 600) =
            // 333, and 1000 / 333 = 3 columns.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;

            // The span is rounded up when the width does not divide evenly. In the example, 3 <
            // 1000 / 333.0 ≈ 3.003, so there are 4 columns.
            if (spanCount < ((double)display.getWidth() / (double)itemWidth)) {
                spanCount++;
            }

            // Recomputed so the columns fill the width: 1000 / 4 = 250 pixels per cell. On
            // 1080x1920 the values stay at 3 columns of 360.
            itemWidth = display.getWidth() / spanCount;

            // Allowed because cell size depends only on the display, not on adapter contents.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                } break;
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                } break;
                default: {
                    layoutManager = new LinearLayoutManager(this);
                } break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutMode == 1) {
                // Spacing of 4.0 is added only in grid mode, where cells sit side by side.
                final GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.showAd(Gallery176938.this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override 
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WALLPAPER_SET_REQUEST_CODE: {
                // Only one permission is requested, so only the first result is checked. A denial,
                // or an empty array when the dialog is cancelled, leaves the wallpaper unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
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
     * Inner class, so it reads and clears the activity's wallpaperPending. A wallpaper change made
     * while no direct write is pending shows no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
