/*
 * Shows a scrolling grid of thumbnails for images bundled as app assets. Tapping a thumbnail opens
 * a detail activity at that position, and a long-press context menu offers setting the image as
 * wallpaper or sharing it. Wallpaper requests go through a storage-permission check. The choice of
 * image survives that check in selectedItemId, and setAsWallpaper then either streams the asset
 * straight to WallpaperManager or exports it to the public Pictures folder, registers it with
 * MediaStore and opens a "set as" chooser. The wallpaperChangePending flag links the direct-stream
 * path to a broadcast receiver. That receiver is registered in onCreate and unregistered in
 * onDestroy, and it shows a success toast.
 */
package com.dalbeno.animalwallpapers1;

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

public class Gallery109009 extends AndromoActivity
{
    /**
     * A static helper shared by every instance of this activity. Here it is used only by
     * isParentReachable.
     */
    private static AndromoActivity.ActivityHelper activityChecker = new AndromoActivity.ActivityHelper();
    PhotoIndexAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult handles only request code
     * 2.
     */
    int permissionRequestCode;
    /**
     * -1 means the theme has not been resolved yet, so onCreate resolves it only once.
     */
    int themeId = -1;
    /**
     * Gets wallpaper-changed broadcasts only between registerReceiver in onCreate and
     * unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    private int cachedIndex = -1;
    /** Selected list item ID, saved during the permission request */
    private int selectedItemId;
    /**
     * Both stay 0 until onCreate measures the display. View holders read thumbnailSize, which
     * works because the adapter is created only after the measurement.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return this.getString(R.string.Gallery109009_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    @Override
    public String[] getParentClassNamesArray()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    @Override
    protected void setContentView()
    {
        this.setContentView(R.layout.photo_index_main);
    }
    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }
    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared helper, passing the fixed "material" argument.
        return activityChecker.isParentReachable(this, "material");
    }
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    /**
     * This utility function exports an embedded image from an assets stream to a permanent file in the public
     * Pictures folder.
     * @param assetFileDescriptor Contains the stream to read from.
     * @param outputFile The file to write to.
     * @throws IOException on read/write error.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException
    {
        // Both streams start as null so the finally block closes only the ones that were actually
        // opened.
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try
        {
            // Copies in 8 KB chunks until read returns -1. For example, a 20,000-byte asset is
            // written as 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            bin = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bout = new BufferedOutputStream(new FileOutputStream(outputFile));
            int bytesRead;
            while ((bytesRead = bin.read(buffer)) != -1)
            {
                bout.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException ioEx)
        {
            // The exception is logged and rethrown so that exportImageUri can catch it and delete
            // the partly written file.
            ioEx.printStackTrace();
            throw ioEx;
        }
        finally
        {
            // Closing happens in finally, so the streams are closed after both a successful and a
            // failed copy. Errors while closing are rethrown as well.
            try
            {
                if (bin != null)
                {
                    bin.close();
                }
                if (bout != null)
                {
                    bout.close();
                }
            }
            catch (IOException ioEx)
            {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    /**
     * Returns a string path to an image with an embedded asset, or an empty string if there is none.
     */
    private String getImagePath(int position)
    {
        String imagePath = "";
        String[] filenames = this.getResources().getStringArray(R.array.Gallery109009_photo_files);
        // An empty entry in the resource array marks a position with no embedded asset. Any other
        // entry becomes a path inside the assets folder, for example "lion.jpg" becomes the
        // gallery folder prefix plus "/lion.jpg". The position must be within the array's bounds.
        if (!"".equals(filenames[position]))
        {
            imagePath = "Gallery109009/gallery_686853_497885_109009/" + filenames[position];
        }
        return imagePath;
    }
    /**
     * This method creates a new directory and file based on a path to an embedded image. It will automatically
     * append incremented integers to the filename if it would otherwise overwrite an existing file.
     * @return Uri to the file if the operation was successful, null if otherwise.
     */
    private Uri exportImageUri(int position, boolean forWallpaper)
    {
        File dir = null;
        File file = null;
        Uri imageUri = null;
        // With no asset path, nothing is written and null is returned.
        String path = this.getImagePath(position);
        if (path != "")
        {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null)
            {
                // The last segment of the asset path is the file name, and the extension taken
                // from it keeps its leading dot.
                String filename = assetUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));
                // Wallpaper exports replace the name but keep the extension, so "tiger.png"
                // becomes "wallpaper" plus ".png". Other exports keep the asset's own name.
                if (forWallpaper == true)
                {
                    if ((filename == null) || "".equals(filename))
                    {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else
                {
                    if ((filename == null) || "".equals(filename))
                    {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                // From API 8 the platform's public Pictures directory is used. Older versions
                // build the same "Pictures" path under the external storage root by hand. Both end
                // in the "Animal Wallpapers" subfolder.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Animal Wallpapers");
                }
                else
                {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Animal Wallpapers");
                }
                if (!dir.exists())
                {
                    // mkdirs also creates any missing parent folders; its boolean result is not
                    // checked.
                    dir.mkdirs();
                }
                String directoryPath = dir.getAbsolutePath();
                String filePath = null;
                if (directoryPath != null)
                {
                    // A numbered name is picked so that earlier exports, such as an earlier
                    // "wallpaper.jpg", are never overwritten.
                    filePath = buildUniqueFilePath(directoryPath, filename, extension);
                }
                if (filePath != null)
                {
                    imageUri = Uri.parse(filePath);
                    if (imageUri != null)
                    {
                        file = new File(imageUri.getPath());
                    }
                }
                if (file != null)
                {
                    try
                    {
                        // openFd only works for assets stored uncompressed in the APK, and throws
                        // IOException otherwise. On any IOException here the error is logged, the
                        // partial file is deleted and imageUri is still returned, so callers check
                        // that the file exists.
                        AssetFileDescriptor fileDescriptor = this.getResources().getAssets().openFd(path);
                        copyAssetToFile(fileDescriptor, file);
                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, so setAsWallpaper inserts the MediaStore row itself if
                        // the scan has not added it yet.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(intent);
                    }
                    catch (IOException ioEx)
                    {
                        ioEx.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        return imageUri;
    }
    /**
     * Builds a unique file path based on a path, filename and extension. Appends an increasing number to the
     * filename if a similarily named file exists.
     * @param filename The filename (without extension)
     * @param extension The extension (including the '.')
     * @return a fully qualified URI path
     */
    private static String buildUniqueFilePath(String directory, String filename, String extension)
    {
        // Tries the bare name first, then numbers from 1 up. If "wallpaper.jpg" and
        // "wallpaper1.jpg" exist, the loop stops at "wallpaper2.jpg".
        String uniqueFilePath = filename + extension;
        int integerSuffix = 0;
        File newFile = new File(directory, uniqueFilePath);
        while (newFile.exists() == true)
        {
            integerSuffix++;
            uniqueFilePath = filename + integerSuffix + extension;
            newFile = new File(directory, uniqueFilePath);
        }
        return "file://" + directory + File.separator + uniqueFilePath;
    }
    /**
     * Read once when the activity is constructed. It controls the context-menu entry and both
     * wallpaper paths in setAsWallpaper.
     */
    private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    /**
     * Always true here. It controls the share context-menu entry and getShareIntent.
     */
    private boolean shareAllowed = true;
    /**
     * @see Activity#onCreateOptionsMenu(Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @see Activity#onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu, and the group id picks
        // the action: 1 for wallpaper, 3 for share. An id of -1 is RecyclerView.NO_POSITION and is
        // passed to the base class.
        boolean result = true;
        final int id = item.getItemId();
        if (id != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperAllowed) {
                    // The position is stored before the permission check so
                    // onRequestPermissionsResult can resume with the same image after the system
                    // dialog.
                    this.permissionRequestCode = 2;
                    this.selectedItemId = id;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If the user declined before, an explanation dialog is shown first. Only
                        // its OK button triggers the actual request; Cancel does nothing.
                        if (ActivityCompat
                                .shouldShowRequestPermissionRationale(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = this
                                    .getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                        DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat
                                                .requestPermissions(
                                                        Gallery109009.this,
                                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                        Gallery109009.this.permissionRequestCode);
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // Uses the same literal 2 that permissionRequestCode holds, so both
                            // request paths reach the same case in onRequestPermissionsResult.
                            ActivityCompat
                                    .requestPermissions(
                                            this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            2);
                        }
                    } else {
                        // When the permission is already granted, the wallpaper is set at once
                        // with no dialog.
                        this.setAsWallpaper(id);
                    }
                }
                break;
            // This class never adds items in group 2. If one arrives, it is consumed and true is
            // returned.
            case 2: {
                break;
            }
            case 3:
                Intent intent = null;
                if (this.shareAllowed) {
                    // getShareIntent returns null for a position without an asset, and in that
                    // case no activity is started.
                    intent = this.getShareIntent(id);
                }
                if (intent != null) {
                    this.startActivity(intent);
                }
                break;
            default:
                // Menu groups not handled here are passed to the base activity.
                result = super.onContextItemSelected(item);
                break;
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }
    /**
     * Builds a "share image" intent for the specified index.
     * @param position The index of the image to share.
     * @return the chooser Intent, or null if sharing is not possible.
     */
    private Intent getShareIntent(int position)
    {
        // Unlike the wallpaper path, sharing neither exports a file nor asks for storage
        // permission. The asset path is appended to a content URI with the app's asset-provider
        // authority and sent as EXTRA_STREAM inside a chooser, with the type set to image/jpeg.
        Intent shareIntent = null;
        if (this.shareAllowed == true)
        {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String imagePath = getImagePath(position);
            if (imagePath != "")
            {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                    "content://com.dalbeno.animalwallpapers1.provider.FileAssetProvider/" + imagePath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using)); 
            }
            else
            {
                shareIntent = null;
            }
        }
        return shareIntent;
    }
    /**
     * This is called after the user makes a decision regarding the WRITE_EXTERNAL_STORAGE permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // The result arrays are empty when the request was interrupted. Both that case and
                // a denial end silently, with no message.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    this.setAsWallpaper(this.selectedItemId);
                }
                break;
            }
            default:
            {
                // Request codes other than 2 belong to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset if that call
     * fails, so the receiver toasts only for changes made here.
     */
    private boolean wallpaperChangePending = false;
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // The flag is cleared after one toast, so later wallpaper changes from other apps show
            // nothing. The chooser path never sets the flag and so never produces this toast.
            if (wallpaperChangePending == true)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }
    
    /**
     * Sets the wallpaper to an image with an embedded asset.
     * @param position The List ListAdapter positio of the image to set as wallpaper.
     */
    private void setAsWallpaper(int position)
    {
        // Below API 9 without the "Set as" chooser, the asset stream is set as wallpaper directly.
        // Otherwise the image is exported to a file and offered to a "set as" chooser.
        String imagePath = null;
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (WallpaperSupport.supportsSetAsChooser() == false))
        {
            if (this.wallpaperAllowed == true)
            {
                imagePath = this.getImagePath(position);
                if (imagePath != "")
                {
                    try
                    {
                        // The flag is set before setStream because the wallpaper-changed broadcast
                        // may be delivered as soon as the new wallpaper is applied.
                        wallpaperChangePending = true;
                        InputStream in = this.getResources().getAssets().open(imagePath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        finally
                        {
                            // The asset stream is closed in finally, even if setStream throws.
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioEx)
                    {
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
        else
        {
            String path = null;
            Intent chooserIntent = null;
            Uri uri = null;
            if (this.wallpaperAllowed == true)
            {
                imagePath = this.getImagePath(position);
                if (imagePath != "")
                {
                    // wallpaperAllowed is true inside this branch, so the export is named
                    // "wallpaper" plus an optional number.
                    Uri exportedUri = exportImageUri(position, this.wallpaperAllowed);
                    File file = new File(exportedUri.getPath());
                    path = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, for example a row added by the scan that the export
                    // started.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + 
                        "=? ", new String[] { path }, null);
                    if ((cursor != null) && cursor.moveToFirst())
                    {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The row id is appended to the images collection URI; an id of 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
                    }
                    else if (file.exists())
                    {
                        // If there is no row yet but the copy produced a file, a row holding only
                        // the DATA path is inserted. If the copy failed, the file is missing, uri
                        // stays null and no chooser is shown.
                        ContentValues mediaValues = new ContentValues();
                        mediaValues.put(MediaStore.Images.Media.DATA, path);
                        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaValues);
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    if (uri != null)
                    {
                        // ACTION_ATTACH_DATA with an image type lets the user choose which app
                        // applies the image. The type is also supplied as a "mimeType" extra.
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(uri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");
                        chooserIntent = Intent.createChooser(setAsIntent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added so the chooser is started in a task of its own.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try
                        {
                            this.startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException anfEx)
                        {
                            // With no activity to handle the chooser, the system wallpaper picker
                            // is opened if WallpaperSupport reports one. Otherwise the asset is
                            // streamed straight to WallpaperManager, as in the first branch.
                            if (WallpaperSupport.hasWallpaperPicker() == true)
                            {
                                WallpaperSupport.openWallpaperPicker(this);
                            }
                            else
                            {
                                try
                                {
                                    if (imagePath != "")
                                    {
                                        try
                                        {
                                            wallpaperChangePending = true;
                                            InputStream in = this.getResources().getAssets().open(imagePath);
                                            try
                                            {
                                                WallpaperManager.getInstance(this).setStream(in);
                                            }
                                            finally
                                            {
                                                in.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ioEx)
                                        {
                                            wallpaperChangePending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                    
                                    }
                                }
                                catch (NullPointerException npEx) { }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The receiver is registered early in creation and listens for ACTION_WALLPAPER_CHANGED.
        // onDestroy removes it, so the two calls must stay paired.
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangeReceiver, wallpaperChangeFilter);
        
        if (this.themeId == -1)
        {
            this.themeId = ThemeResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Gallery109009_activity_title);
              
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (this.recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Thumbnails start at a third of the shorter display side, and the column count is
            // rounded up. On a 1000x1800 display, min(333, 600) = 333 and 1000/333 = 3, but 3 <
            // 3.003, so there are 4 columns and 1000/4 = 250 px thumbnails. On 1080x1920 the
            // result is 3 columns of 360 px.
            this.thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            this.columnCount = display.getWidth()/this.thumbnailSize;
            if (this.columnCount < (double)display.getWidth()/this.thumbnailSize)
            {
                this.columnCount += 1;
            }
            // The size is recomputed from the final column count so the columns span the width,
            // apart from integer truncation.
            this.thumbnailSize = display.getWidth()/this.columnCount;
            // setHasFixedSize tells RecyclerView that adapter content changes do not alter its own
            // size.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode)
            {
                case 0:
                {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    // The grid uses the column count computed above, so its column count matches
                    // the thumbnail width.
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default:
                {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoIndexAdapter(this);
            if (this.layoutMode == 1)
            {
                // Spacing decoration is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        // Loads an ad into the layout's ad container; adLayout is passed on even if findViewById
        // returned null.
        AdLoader.loadAd(this, adLayout);        
    }
    /**
     * @see Activity#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();        
        // Matches the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }

    public final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        public PhotoIndexAdapter(Context context)
        {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }
        private Context context = null;
        /**
         * Thumbnails come from the photo_index_files array, while getImagePath reads photo_files.
         * Both are indexed by the same adapter position, so the two arrays must keep the same
         * order. The item count is the length of this thumbnail array.
         */
        int photoArrayResId = R.array.Gallery109009_photo_index_files;
        /**
         * Field initializers run before the constructor body and read resources from the enclosing
         * activity.
         */
        Resources resources = Gallery109009.this.getResources();
        String[] photoFileNames = this.resources.getStringArray(this.photoArrayResId);
        @Override
        public final int getItemCount()
        {
            return this.photoFileNames.length;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
        {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if ((holder != null) && (holder.thumbnail != null))
            {
                // Uses the same asset folder prefix as getImagePath, but with the thumbnail file
                // name.
                String path = "Gallery109009/gallery_686853_497885_109009/" + this.photoFileNames[i];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
                // The view is tagged with the path before the cache lookup. On a cache hit the
                // image is shown at once and the tag cleared. On null, the view keeps the path tag
                // and the ImageLoadTask built with this view and path handles the image.
                holder.thumbnail.setTag(path);
                BitmapDrawable image = this.imageCache.loadDrawable(path, task);
                if (image != null)
                {
                    holder.thumbnail.setImageDrawable(image);
                    holder.thumbnail.setTag(null);
                }
            }
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            // attachToRoot is false so the RecyclerView adds the view itself. The thumbnail's
            // layout params are then replaced in the holder.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            public PhotoViewHolder(View itemView)
            {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if ((Gallery109009.this.wallpaperAllowed == true) || (Gallery109009.this.shareAllowed == true))
                {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null)
                {
                    // Every thumbnail is a square of the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            @Override
            public final void onClick(View view)
            {
                // getAdapterPosition can be -1 (NO_POSITION) if the item was removed, and that
                // value is passed on unchanged.
                int position = this.getAdapterPosition();
                try
                {
                    // The detail activity is looked up by name at run time; if the class cannot be
                    // found, the click does nothing.
                    Class<?> contentActivityClass = Class.forName("com.dalbeno.animalwallpapers1" + ".Gallery109009_Content");
                    Intent intent = new Intent(Gallery109009.this, contentActivityClass);
                    // CLEAR_TOP together with the "index_position" extra tells the detail screen
                    // which image to show. Navigator.navigate starts it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    Navigator.navigate(Gallery109009.this, intent);
                }
                catch (ClassNotFoundException cnfEx) { }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
            {
                // The adapter position becomes the menu item id, and the group ids 1 and 3 select
                // the cases in onContextItemSelected.
                int id = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery109009.this.wallpaperAllowed == true)
                {
                    contextMenu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery109009.this.shareAllowed == true)
                {
                    contextMenu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
