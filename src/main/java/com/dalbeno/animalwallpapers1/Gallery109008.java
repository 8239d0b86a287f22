/*
 * Shows the gallery's photo assets as a grid of square thumbnails, and for each photo offers
 * opening the detail screen, sharing through a content URI, or setting it as wallpaper. onCreate
 * sizes the thumbnails from the display and builds the grid; IndexAdapter's view holders open the
 * detail activity on click and fill a context menu whose group id (1 wallpaper, 3 share) and item
 * id (adapter position) are read back in onContextItemSelected. The wallpaper action needs
 * write-external-storage permission, so the position is kept in pendingItemId and applyWallpaper
 * runs either at once or from onRequestPermissionsResult. applyWallpaper copies the asset into a
 * public Pictures folder, finds or adds its MediaStore row and offers it to a "set as" chooser,
 * falling back to the system picker or a direct WallpaperManager stream. wallpaperPending is set
 * only on the direct route, and the receiver registered in onCreate toasts and clears it on the
 * next wallpaper-changed broadcast.
 */
package com.dalbeno.animalwallpapers1;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery109008 extends AndromoActivity {
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    IndexAdapter adapter;
    /**
     * -1 means no theme resolved yet; onCreate resolves it once through ThemeResolver.
     */
    int themeId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastSelectedIndex = -1;
    /**
     * Read from FeatureFlags once per instance; it controls whether the wallpaper menu item is
     * added, whether group 1 acts, and whether applyWallpaper does anything.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * True only between a direct setStream attempt and either its IOException or the next
     * wallpaper-changed broadcast; the chooser route never sets it, so no success toast is shown
     * there.
     */
    private boolean wallpaperPending = false;
    /**
     * Kept in a final field so the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Pixel edge of each square thumbnail; it must be set in onCreate before the adapter creates
     * view holders, which read it for their layout params.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;
    /**
     * Adapter position waiting for the storage permission result, used by both the immediate and
     * the deferred wallpaper path.
     */
    private int pendingItemId;
    /**
     * Package-visible so PermissionRationaleListener can repeat the request with the same code,
     * which onRequestPermissionsResult matches as 2.
     */
    int permissionRequestCode;

    private Uri copyImageToPictures(int photoIndex, boolean forWallpaper) {
        File destFile = null;
        String assetFile = this.getPhotoPath(photoIndex);
        if(assetFile == "") {
            return null;
        } else {
            Uri imageUri = Uri.parse(assetFile);
            if(imageUri == null) {
                return null;
            } else {
                String baseName = imageUri.getLastPathSegment();
                // The extension keeps its dot: "tiger.png" gives ".png".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if(forWallpaper) {
                    if(baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if(baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                File externalDir = null;
                // Both branches name the same Pictures/Animal Wallpapers folder; from FROYO on the
                // public-directory API supplies the Pictures root, before that it is built from
                // the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Animal Wallpapers");
                } else {
                    externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Animal Wallpapers");
                }

                if(!externalDir.exists()) {
                    externalDir.mkdirs();
                }

                String fileUri = externalDir.getAbsolutePath();
                if(fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, baseName, extension);
                }

                Uri destUri = null;
                if(fileUri != null) {
                    destUri = Uri.parse(fileUri);
                    if(destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }

                if(destFile != null) {
                    try {
                        AssetFileDescriptor assetFd = this.getResources().getAssets().openFd(assetFile);
                        copyAssetToFile(assetFd, destFile);
                        // The scan adds the copy to MediaStore; applyWallpaper looks it up there
                        // by path and inserts a row itself when none is found yet.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file for the caller to find.
                        destFile.delete();
                    }
                }

                return destUri;
            }
        }
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery109008_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Maps a grid position to an asset path under the gallery folder using the photo_files array;
     * an empty entry yields "", which every caller treats as "no photo". A position outside the
     * array throws, and positions are assumed to line up with the adapter's photo_index_files
     * array.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery109008_photo_files);
        return !"".equals(photoFiles[position])?"Gallery109008/gallery_686853_497885_109008/" + photoFiles[position]:"";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" style name.
        return parentChecker.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position set in onCreateContextMenu and the group id picks the
     * action: 1 wallpaper, 3 share, 2 nothing. An item id of -1 or an unknown group goes to the
     * superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int selectedIndex = item.getItemId();
        boolean handled = true;
        if(selectedIndex != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        // Code and position are stored before the permission check so both the
                        // rationale dialog's listener and onRequestPermissionsResult can resume
                        // the same request later.
                        this.permissionRequestCode = 2;
                        this.pendingItemId = selectedIndex;
                        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // True when the user has denied before; the dialog's OK button
                            // re-requests through PermissionRationaleListener, while Cancel leaves
                            // the wallpaper unapplied.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                PermissionRationaleListener listener = new PermissionRationaleListener(this);
                                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                            // Reports the item as handled while the request is outstanding; the
                            // wallpaper is applied later from onRequestPermissionsResult if
                            // granted.
                            return handled;
                        }

                        this.applyWallpaper(pendingItemId);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        Intent intent = null;
                        if(this.shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = this.getPhotoPath(selectedIndex);
                            if(photoPath != "") {
                                // The receiving app gets a content URI made from the provider
                                // authority plus the asset path rather than a file copy.
                                Uri streamUri = Uri.parse("content://com.dalbeno.animalwallpapers1.provider.FileAssetProvider/" + photoPath);
                                intent.putExtra(Intent.EXTRA_STREAM, streamUri);
                                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if(intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregisterReceiver in onDestroy; the receiver must be
        // registered before that call or unregistering throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangeReceiver, filter);
        if(this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }

        this.setToolbarTitle(R.string.Gallery109008_activity_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if(this.recyclerView != null) {
            WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Thumbnails fill the width in whole columns, at least three per row.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked case: a 1000x1800 display gives size min(333, 600) = 333 and 1000 / 333 = 3
            // columns; since 3 < 1000 / 333.0 = 3.003 one column is added, giving 4, and the size
            // becomes 1000 / 4 = 250.
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Rounds the column count up whenever the width is not an exact multiple of the size;
            // 1080 / 360 = 3 stays 3.
            if(this.columnCount < (double)display.getWidth() / this.thumbnailSize) {
                ++this.columnCount;
            }

            // Recomputing from the final count makes the columns span the width, with only the
            // integer remainder lost.
            this.thumbnailSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch(this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            // Created after thumbnailSize is final, because each view holder reads it when it is
            // built.
            this.adapter = new IndexAdapter(this);
            if(this.layoutMode == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // An empty grantResults array (a cancelled request) counts as a denial, so nothing
                // happens.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.applyWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFileUri(String parentDirectoryName, String baseName, String extension) {
        String fullName = baseName + extension;
        File file = new File(parentDirectoryName, fullName);
        int serialNumber = 0;

        // With wallpaper.jpg present the loop tries wallpaper1.jpg, then wallpaper2.jpg, and stops
        // at the first free name.
        for(file = new File(parentDirectoryName, fullName); file.exists(); file = new File(parentDirectoryName, fullName)) {
            ++serialNumber;
            fullName = baseName + serialNumber + extension;
        }

        return "file://" + parentDirectoryName + File.separator + fullName;
    }

    /**
     * Streams the asset into dstFile through an 8 KB buffer; read and write errors are printed and
     * rethrown so the caller can delete the partial file, and an error while closing is rethrown
     * the same way.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File dstFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] b = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            int n;
            while((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(in != null) {
                    in.close();
                }

                if(out != null) {
                    out.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }

        }

    }

    /**
     * Chooses one of two routes: below GINGERBREAD, without chooser support, it streams the asset
     * straight into WallpaperManager; otherwise it publishes a copy through MediaStore and lets
     * the user pick an app to set it. Does nothing for an empty photo path or when wallpapers are
     * disabled.
     */
    private void applyWallpaper(int index) {
        Uri contentUri = null;
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsChooser()) {
                // Older devices: set the wallpaper directly from the asset.
                String assetPath = this.getPhotoPath(index);
                if(assetPath != "") {
                    try {
                        // Set before setStream so the broadcast that follows a successful change
                        // finds it true and shows the success toast; reset on failure so a later
                        // unrelated change shows nothing.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if(this.wallpaperEnabled) {
                String assetPath = this.getPhotoPath(index);
                if(assetPath != "") {
                    // forWallpaper is true here, so the copy is named wallpaper.jpg,
                    // wallpaper1.jpg and so on.
                    Uri savedUri = this.copyImageToPictures(index, this.wallpaperEnabled);
                    File savedFile = new File(savedUri.getPath());
                    String savedPath = savedFile.getAbsolutePath();
                    String[] proj = new String[]{"_id"};
                    // Finds an existing MediaStore image row whose _data column equals the saved
                    // file's absolute path.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "_data=? ", new String[]{savedPath}, null);
                    if(cursor != null && cursor.moveToFirst()) {
                        // For a row with id 42 the content URI is the external images URI with
                        // "/42" appended.
                        int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if(savedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", savedPath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if(cursor != null) {
                        cursor.close();
                    }

                    if(contentUri != null) {
                        // ATTACH_DATA with an image type asks other apps to use the image, for
                        // example to set it as wallpaper; NEW_TASK lets the chooser start outside
                        // this task.
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();
                        try {
                            this.startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Order when no app handles ATTACH_DATA: the system wallpaper picker if
                            // present, otherwise setting the stream directly.
                            if(WallpaperSupport.hasWallpaperPicker()) {
                                WallpaperSupport.openWallpaperPicker(this);
                            } else {
                                // No "set as" handler: set the wallpaper directly instead.
                                try {
                                    if(assetPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            InputStream stream = this.getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ioError) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Fires on every wallpaper change while the activity is registered, but shows the toast only
     * when this activity has a direct wallpaper attempt pending.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if(Gallery109008.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery109008.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Supplies one thumbnail per entry of photo_index_files, loading images through the shared
     * ImageCache; each holder's position is also what the click and context-menu actions pass on.
     */
    public final class IndexAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        private Context context;
        private final LayoutInflater inflater;
        int photoArrayId = R.array.Gallery109008_photo_index_files;
        Resources resources;
        String[] photoFiles;

        public IndexAdapter(Context context) {
            this.resources = Gallery109008.this.getResources();
            this.photoFiles = this.resources.getStringArray(photoArrayId);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * When loadDrawable returns null the view keeps its path tag and is left to the
         * ImageLoadTask created with that view and path.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if(photoHolder != null && photoHolder.thumbnail != null) {
                String assetPath = "Gallery109008/gallery_686853_497885_109008/" + this.photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, assetPath);
                // The tag records which asset the view is waiting for; it is cleared when
                // loadDrawable returns a drawable at once and that drawable is shown here.
                photoHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(assetPath, task);
                if(drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }

        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu is enabled only when at least one of its two actions is
                // available.
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    // Forces each thumbnail to a thumbnailSize square so it fills exactly one grid
                    // column.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            public final void onClick(View view) {
                // Can be RecyclerView.NO_POSITION (-1) while the adapter is changing; it is passed
                // on unchanged.
                int position = this.getAdapterPosition();

                try {
                    String className = "com.dalbeno.animalwallpapers1.Gallery109008_Content";
                    // The detail activity is found by name at run time; if the class is absent the
                    // click silently does nothing.
                    Class c = Class.forName(className);
                    Intent intent = new Intent(Gallery109008.this, c);
                    // An instance of the detail activity already in the task is brought forward,
                    // and the activities above it are closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    Navigator.navigate(Gallery109008.this, intent);
                } catch (ClassNotFoundException e) {
                }

            }

            /**
             * Each item's id carries the adapter position and its group id (1 or 3) selects the
             * action in onContextItemSelected.
             */
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }
}
