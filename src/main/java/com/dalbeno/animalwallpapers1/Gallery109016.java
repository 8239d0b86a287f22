/*
 * Shows a grid of photo thumbnails read from bundled assets, opens a detail screen when a cell is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter reads
 * file names from a string array resource and loads each thumbnail through a shared image cache,
 * while the context menu stores the adapter position as the menu item id, which
 * onContextItemSelected reads back. Setting a wallpaper first needs storage write permission; when
 * that is missing the position waits in pendingItemId and setAsWallpaper runs from
 * onRequestPermissionsResult. setAsWallpaper either streams the asset straight to
 * WallpaperManager, or copies it into the public Pictures folder, finds or adds its MediaStore row
 * and hands that content URI to an attach-data chooser. A receiver registered in onCreate and
 * removed in onDestroy shows a success toast when the wallpaper changes while wallpaperPending is
 * set.
 */
package com.dalbeno.animalwallpapers1;

import android.Manifest;
import android.app.WallpaperManager;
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

public class Gallery109016 extends AndromoActivity {
    /**
     * Static, so one helper is shared by every instance of this activity; here it is only used to
     * decide whether the parent screen is reachable.
     */
    private static ActivityHelper helper = new ActivityHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 just before storage permission is requested; the rationale dialog's OK button reads
     * it, and onRequestPermissionsResult handles code 2 by setting the wallpaper.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo chosen from the context menu, kept so the wallpaper can still
     * be set after the asynchronous permission result arrives.
     */
    private int pendingItemId;
    /**
     * -1 means no theme resolved yet, and onCreate fills it in.
     */
    int themeId = -1;
    private int selectedPosition = -1;
    /**
     * Read once when the activity object is built; it gates the wallpaper menu entry, the context
     * menu listener and the whole of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast, so the success toast appears only for wallpapers set from this screen.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate before the adapter
     * exists and read by every PhotoViewHolder constructor.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a list and 1 a grid; any other value also falls back to a list. At 1 the grid also
     * gets a spacing decoration.
     */
    private int layoutType = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery109016_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource rather than being
        // hard-coded here.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position put there by onCreateContextMenu, and the group id
     * picks the action: 1 sets the wallpaper, 3 shares, and 2 does nothing. An id of -1 is what
     * getAdapterPosition gives for a holder that is not bound, so that case goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before any permission check, so the dialog
                        // listener and onRequestPermissionsResult can find them later.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;
                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED){
                            // True when the user has denied the permission before without blocking
                            // further prompts; an explanation dialog is shown first, and the
                            // system request is made only if OK is pressed.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                        switch(which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery109016.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Do nothing.
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // The literal 2 is the same request code stored in
                                // permissionRequestCode, so the result still reaches the code 2
                                // branch of onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set at once
                            // without a round trip.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String selectedPhotoPath = getPhotoAssetPath(itemId);
                            if (selectedPhotoPath != "") {
                                // The asset path is appended to a content URI with the app's
                                // FileAssetProvider authority, so the receiving app gets a content
                                // URI rather than a file path. An empty asset path leaves
                                // shareIntent null and nothing is started.
                                Uri selectedPhotoUri = Uri.parse("content://com.dalbeno.animalwallpapers1.provider.FileAssetProvider/" + selectedPhotoPath);
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, selectedPhotoUri);
                                // The chooser lets the user pick the target app each time, with
                                // the share_using string as its title.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wallpaper-changed receiver is registered for the whole life of the activity;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);
        // The theme is resolved only when no value has been set yet.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery109016_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The thumbnail starts as a third of the shorter screen side. For a 1000x1500 display
            // that is min(333, 500) = 333, which gives 1000 / 333 = 3 columns by integer division.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // The column count is rounded up when the width does not divide evenly. In the example
            // 3 < 1000 / 333.0 ≈ 3.003, so there are 4 columns, while for 1080x1920 the division
            // is exact (3 columns of 360).
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // The size is recomputed from the final column count so the columns fill the width, up
            // to integer truncation. In the example it is 1000 / 4 = 250 px.
            thumbnailSize = display.getWidth() / columnCount;
            // Safe to promise because every cell has the same fixed thumbnail size.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout; the list layouts get no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad is loaded into its own container whether or not the recycler view was found.
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    /**
     * Binds one square thumbnail cell per entry of the photo-index string array, loading each
     * image from assets through the shared ImageCache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        /**
         * Field initialisers run in order when the adapter is built, so photoFiles is filled from
         * the outer activity's resources before the constructor body runs.
         */
        int photoIndexArrayId = R.array.Gallery109016_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoIndexArrayId);
        private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter(final Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            // The count comes from the index array, while the actions in the outer class look up
            // paths by the same position in the separate photo_files array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Index file names are relative to the gallery's asset folder, and the same prefix
                // is used by getPhotoAssetPath.
                String assetFilename = "Gallery109016/gallery_686853_497885_109016/" + photoFiles[pos];
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, assetFilename);
                // The tag is set to the requested asset name before the cache lookup and cleared
                // when a drawable comes back at once, so a non-null tag marks a cell still waiting
                // for its image. A null result leaves the ImageView unchanged here.
                viewHolder.thumbnail.setTag(assetFilename);
                BitmapDrawable bitmap = imageCache.loadDrawable(assetFilename, task);
                if (bitmap != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmap);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(itemView);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                android.view.View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                // A tap opens the detail screen, and a long press opens the context menu only if
                // at least one of its actions is enabled.
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is forced square at the size computed in onCreate, so cells
                    // line up with the column count.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                int pos = getAdapterPosition();
                try {
                    // The detail activity is looked up by name at tap time; if the class cannot be
                    // found the exception is caught and the tap does nothing.
                    Class detailClass = Class.forName("com.dalbeno.animalwallpapers1.Gallery109016_Content");
                    Intent indexIntent = new Intent(Gallery109016.this, detailClass);
                    // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
                    // a new one, and index_position tells it which photo to show.
                    indexIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    indexIntent.putExtra("index_position", pos);
                    Navigator.navigate(Gallery109016.this, indexIntent);
                } catch (ClassNotFoundException ex) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and groups 1 and 3 match the cases
                // handled in onContextItemSelected.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Reacts to the system wallpaper-changed broadcast registered in onCreate.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast is shown only for a change this screen started, and the flag is cleared so
            // later changes from elsewhere stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset to dstFile in 8 KB chunks until read returns -1. Both streams are closed in
     * the finally block, input first, and any IOException is printed and then rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File dstFile)
            throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dstFile));
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            throw e2;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
                throw e3;
            }
        }
    }

    private Uri copyAssetToPictures(int selectedPosition, boolean isWallpaper) {
        String selectedPhotoPath = getPhotoAssetPath(selectedPosition);
        if (selectedPhotoPath != "") {
            Uri selectedPhotoUri = Uri.parse(selectedPhotoPath);
            if (selectedPhotoUri != null) {
                String filename = selectedPhotoUri.getLastPathSegment();
                // The extension includes its dot; for "cat.jpg" it is ".jpg".
                String extension = filename
                        .substring(filename.lastIndexOf("."));
                // Wallpaper copies are always named "wallpaper" with the source extension, while
                // other copies keep their own name, and uniqueFileUri then adds a counter.
                if (isWallpaper) {
                    if(filename == null || ("").equals(filename)){
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename
                                .substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if(filename == null || ("").equals(filename)){
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File dir = null;
                // The public Pictures directory API exists from API 8; older releases build the
                // same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Animal Wallpapers");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Animal Wallpapers");
                }
                // Creates the folder and any missing parents on first use.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileUri(path, filename, extension);
                }
                Uri uri = null;
                if (path != null) {
                    uri = Uri.parse(path);
                }
                File newFile = null;
                if (uri != null) {
                    newFile = new File(uri.getPath());
                }
                if (newFile != null) {
                    try {
                        AssetFileDescriptor assetFileDescriptor =
                                getResources()
                                        .getAssets()
                                        .openFd(selectedPhotoPath);
                        // After copying, a media-scan broadcast asks the system to index the new
                        // file. setAsWallpaper looks for that index entry by path and inserts a
                        // row itself if none exists yet.
                        copyAssetToFile(assetFileDescriptor, newFile);
                        // Scan file for the pictures gallery
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes the partial file.
                        newFile.delete();
                    }
                }
                // The URI is returned even if the copy failed with an IOException, but then no
                // file is left there.
                return uri;
            }
        }
        return null;
    }

    /**
     * Reads the photo_files array, not the photo_index_files array the adapter shows, at the same
     * position. An empty entry gives an empty string, and a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int position) {
        String[] paths = getResources().getStringArray(R.array.Gallery109016_photo_files);
        return !"".equals(paths[position]) ? "Gallery109016/gallery_686853_497885_109016/" + paths[position] : "";
    }

    // Appends a counter to the file name until no file with that name exists.
    private static String uniqueFileUri(String dir, String filename, String extension) {
        String fileUri = filename + extension;
        File file = new File(dir, fileUri);
        int i = 0;
        while (file.exists()) {
            i++;
            fileUri = filename + i + extension;
            file = new File(dir, fileUri);
        }
        return "file://" + dir + File.separator + fileUri;
    }

    /**
     * Sets a wallpaper by one of two routes: a direct stream into WallpaperManager, or a copy in
     * Pictures offered through an attach-data chooser, with fallbacks if no app takes it.
     */
    private void setAsWallpaper(int wallpaperPosition) {
        Uri wallpaperUri = null;
        if (wallpaperEnabled) {
            // The direct route is used only before Gingerbread (API 9) and only when
            // WallpaperSupport reports no set-as chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport
                    .supportsSetAsChooser()) {
                String assetPath = getPhotoAssetPath(wallpaperPosition);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // finds it set, and it is lowered again if the asset cannot be opened or
                        // written.
                        wallpaperPending = true;
                        InputStream inStream = getResources()
                                .getAssets()
                                .open(assetPath);
                        try {
                            WallpaperManager.getInstance(Gallery109016.this).setStream(inStream);
                        } finally {
                            inStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery109016.this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoAssetPath(wallpaperPosition);
                    if (assetPath != "") {
                        // The copy is always named as a wallpaper, because wallpaperEnabled is
                        // true inside this branch.
                        Uri fileUri = copyAssetToPictures(wallpaperPosition, wallpaperEnabled);
                        File file = new File(fileUri.getPath());
                        String path = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor cursor = Gallery109016.this.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Builds the content URI of the existing row from its _ID.
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                        } else if (file.exists()) {
                            // If the file exists but is not indexed yet, a MediaStore row is
                            // inserted with just its path, and the insert returns the content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            wallpaperUri = getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (wallpaperUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user choose an app,
                            // such as a wallpaper or contact setter, to use the image. The
                            // mimeType extra repeats the type for apps that read it from extras.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent wallpaperIntent = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK starts the chooser in its own task.
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(wallpaperIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // With no app able to take the image, this falls back to the wallpaper
                                // picker if available, and otherwise to setting the stream
                                // directly.
                                if (WallpaperSupport.hasWallpaperPicker()) {
                                    WallpaperSupport.openWallpaperPicker(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Same direct stream as the pre-Gingerbread branch,
                                                // with the same pending-flag handling.
                                                wallpaperPending = true;
                                                InputStream inStream = getResources()
                                                        .getAssets()
                                                        .open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(Gallery109016.this)
                                                            .setStream(inStream);
                                                } finally {
                                                    inStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery109016.this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only one permission is requested, so only the first result is checked. A denial
                // does nothing further and leaves pendingItemId unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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

    @Override
    protected void setContentView() {
        // Supplies the layout that contains the recycler view and ad container that onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }
}
