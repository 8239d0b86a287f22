/*
 * Shows the gallery's bundled photos as a grid of thumbnails, opens a detail activity when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display and attaches a PhotoAdapter, whose view holders handle taps and
 * build the context menu; each menu item carries the photo's position as its id and the action as
 * its group. Setting a wallpaper first checks the storage permission, keeping the photo index in
 * pendingItemId until setAsWallpaper runs. setAsWallpaper either streams the asset into
 * WallpaperManager or copies it into a public Pictures folder and hands a MediaStore URI to a "set
 * as" chooser. The wallpaperSetPending flag is shared with WallpaperChangedReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

/**
 * The overrides below answer the hooks of AndromoActivity: analytics names, toolbar and window
 * settings, parent navigation and the content layout.
 */
public class Gallery109004
extends AndromoActivity
{
	/**
	 * Static, so one helper serves every instance; only isParentReachable uses it.
	 */
	private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
	PhotoAdapter adapter;
	/**
	 * -1 marks the theme as not yet resolved; onCreate resolves it once.
	 */
	int themeId = -1;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	/**
	 * Set to 2 before the permission request so the rationale dialog's listener can pass it;
	 * onRequestPermissionsResult only acts on code 2.
	 */
	int permissionRequestCode;
	private int selectedIndex = -1;
	/**
	 * Read once when the activity is constructed; it controls the wallpaper menu item, the
	 * wallpaper context action and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Set to true just before a direct WallpaperManager set. It is cleared when that set fails, or
	 * by the receiver after it shows its toast.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
	/**
	 * Stays 0 until onCreate computes it. View holders copy it into square layout params, so they
	 * must only be created after onCreate has run.
	 */
	private int thumbnailSize = 0;
	/**
	 * Holds the photo index across a permission request, because the permission result callback
	 * does not carry the menu item.
	 */
	private int pendingItemId;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
	 * list.
	 */
	private int layoutType = 1;

/**
 * Animal Wallpapers
 * <p/>
 * This file provides the index of Photos contained in the Gallery.
 * It also provides the functionality for the Index view.
 */
    private Uri copyAssetToPictures(int index, boolean forWallpaper) {
        File destinationFile = null;
        Uri destinationUri = null;
        // getPhotoPath returns the empty literal when the resource entry for this index is empty.
        String assetPath = getPhotoPath(index);
        
        // With no asset path, nothing is copied and the method returns null.
        if (assetPath != "") {
            Uri photo = Uri.parse(assetPath);

            // Extract desired filename from Photo path.
            if (photo != null) {
                String photoFileName = photo.getLastPathSegment();
                // The extension keeps its dot: "lion.png" gives ".png".
                String fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));

                // The desired filename depends on whether this will be the Wallpaper or not
                if (forWallpaper) {
                    // This will be the Wallpaper
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileName = "wallpaper";
                        fileExtension = ".jpg";               
                    } else {
                        // A wallpaper copy is always called "wallpaper" plus the source extension,
                        // so "lion.png" becomes "wallpaper.png", or "wallpaper1.png" if that name
                        // is already taken.
                        fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoFileName = "wallpaper";
                    }
                } else {
                    // This will not be the Wallpaper
                    if (photoFileName == null || "".equals(photoFileName)) {
                        // A copy that is not for the wallpaper keeps the asset's own file name.
                        photoFileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File destinationDirectory = null;

                // From FROYO on, the public Pictures directory is used. Older builds build the
                // same place by hand under the external storage root. Both end in an "Animal
                // Wallpapers" subfolder.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    destinationDirectory = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Animal Wallpapers");
                } else {
                    destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Animal Wallpapers");
                }

                // Create the folder if it doesn't exist.
                if (!destinationDirectory.exists()) {
                    // mkdirs also creates any missing parent directories.
                    destinationDirectory.mkdirs();
                }

                // Make the destination filename unique.
                String destinationFilePath = destinationDirectory.getAbsolutePath();

                if (destinationFilePath != null) {
                    destinationFilePath = uniqueFileUri(destinationFilePath, photoFileName, fileExtension);
                }

                // Destination file for display or wallpaper.
                if (destinationFilePath != null) {
                    destinationUri = Uri.parse(destinationFilePath);

                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

                // Create the destination file and notify the Gallery of this change.
                if (destinationFile != null) {
                    try {
                        // AssetManager.openFd throws IOException for an asset stored compressed in
                        // the package; that ends up in the catch below.
                        copyAsset(getResources().getAssets().openFd(assetPath), destinationFile);
                        // The scan request asks the media scanner to index the new file, so
                        // gallery apps and the MediaStore query in setAsWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                destinationUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file for the caller to find.
                        destinationFile.delete();
                    }
                }
            }
        }

        // Returns null when there is no asset path or no destination could be built. Otherwise it
        // returns the destination URI, which is set before the copy is attempted; after a failed
        // copy no file exists there.
        return destinationUri;
    }

/**
 * This function returns the path to the asset relative to the application.
 * A string array resource provides the list of the asset filenames
 * contained in the Gallery. The returned path includes the gallery directory
 * name, gallery name, index number and the Photo filename.
 *
 * @param index the index of the Photo
 * @return path of the asset relative to the application
 */

    private String getPhotoPath(int index) {
        // Starts as the empty literal, so an empty resource entry leaves the path empty and
        // callers treat it as having no photo.
        String assetPath = "";
      
        // Retrieve the array of photo file names
        String[] photos = getResources().getStringArray(
            R.array.Gallery109004_photo_files);      

        // Return the path to the asset relative to the assets folder
		if (!"".equals(photos[index])) {
			// An entry "lion.jpg" gives "Gallery109004/gallery_686853_497885_109004/lion.jpg", a
			// path relative to the assets folder.
			assetPath = "Gallery109004/" + "gallery_686853_497885_109004/"
					+ photos[index];
		}
		
        return assetPath;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery109004_activity_title);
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
        // The parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared helper, passing "material" as the second argument.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu stored. A position of -1 is
        // RecyclerView.NO_POSITION, and such items go to the superclass.
        int selectedItem = item.getItemId();
        boolean returnValue = true;

        if (selectedItem == -1) {
            returnValue = super.onContextItemSelected(item);
        } else {
            // The group ids come from onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
            // is never added there and only returns true.
            switch (item.getGroupId()) {
            case 3: {
                if (this.shareEnabled == true) {
                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(android.content.Intent.ACTION_SEND);
                        // The MIME type is always image/jpeg, whatever the file's extension.
                        intent.setType("image/jpeg");

                        String photoFilePath = getPhotoPath(selectedItem);

                        if (photoFilePath != "") {
                            // The stream is a content URI made from the provider authority and the
                            // asset path, for example
                            // ".../FileAssetProvider/Gallery109004/gallery_686853_497885_109004/lion.jpg".
                            intent.putExtra(
                                    android.content.Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.dalbeno.animalwallpapers1.provider.FileAssetProvider/"
                                            + photoFilePath));
                            // Wrapping in a chooser makes the user pick the target app each time.
                            intent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        } else {
                            // With no photo path, the intent is dropped and nothing is started.
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                break;
            }

            case 1: {
                if (wallpaperEnabled) {
                    // The request code and item are stored before the permission check, so both
                    // the dialog path and the system result path can find them later.
                    permissionRequestCode = 2;
                    pendingItemId = selectedItem;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Android returns true here after the user has already denied the
                        // permission once. In that case an explanation dialog is shown before
                        // asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        // After asking, control falls through into the negative
                                        // case's break, which ends the switch. Cancel simply
                                        // closes the dialog.
                                        ActivityCompat.requestPermissions(Gallery109004.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                    }

                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        break;
                                    }

                                    default: {
                                        break;
                                    }
                                    }
                                }
                            };
                            String message = getString(R.string.file_save_permission_request);
                            new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                        } else {
                            // The literal 2 matches permissionRequestCode and the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        // Permission has already been granted
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            }

            case 2: {
                break;
            }

            default: {
                returnValue = super.onContextItemSelected(item);
                break;
            }
            }
        }

        return returnValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here pairs with the unregister in onDestroy, so the receiver lives exactly
        // as long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        if (themeId == -1) {
            // ThemeResolver is only called when no theme has been set yet.
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery109004_activity_title);
        // If the layout has no recycler view, no grid is built, but the ad below still loads.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Size thumbnails to a third of the shorter screen side and
            // fit as many columns as the screen width allows
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example 1080x1920: min(360, 640) = 360, so 1080 / 360 = 3 columns; 3 is not below
            // 3.0, so there are 3 columns of 360. Example 1000x1800: min(333, 600) = 333, so 1000
            // / 333 = 3; 3 is below 3.003, so there are 4 columns and the size becomes 1000 / 4 =
            // 250.
            thumbnailSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;

            // When the width does not divide evenly, a column is added and the thumbnails are
            // shrunk next, so the row fills the width and none is cut off.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }

            // Recomputing the size from the final column count makes the columns span the display
            // width, apart from any integer remainder.
            thumbnailSize = display.getWidth() / columnCount;
            // Fixed size is declared because the adapter's item count comes from a resource array
            // and does not change.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1: {
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            }
            default: {
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                // Spacing decoration is only added for the grid layout.
                recyclerView
                        .addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(Gallery109004.this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in onCreate; leaving the receiver registered past
        // destruction would leak it.
        unregisterReceiver(wallpaperChangedReceiver);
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
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
        case 2: {
            // The results array is empty when the request is interrupted. A denial does nothing,
            // and pendingItemId stays unused.
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Permission has been granted
                setAsWallpaper(pendingItemId);
            }

            break;
        }

        default:
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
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

    @Override
    protected void setContentView() {
        // This layout must supply R.id.recycler and R.id.contentAdLayout, which onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

/**
 * The adapter supplies the photo thumbnails shown in the index.
 */
    
    public final class PhotoAdapter extends RecyclerView.Adapter {
        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // The cache from ImageCache.getInstance is what onBindViewHolder asks for thumbnails.
            this.imageLoader = ImageCache.getInstance(context);
        }

        // Create a new view while the recycler view is creating new ones.
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            // The row layout must contain R.id.thumbnail for the view holder to size and fill.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view);
        }

        // Replace the contents of an existing view to display the image for a
        // position
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                // Same asset prefix as getPhotoPath, but with the entry from photo_index_files.
                String photoFilePath = "Gallery109004/"
                        + "gallery_686853_497885_109004/" + photoFiles[position];
                ImageLoadTask loader = new ImageLoadTask(
                        photoViewHolder.thumbnail, photoFilePath);
                // The tag marks the view as waiting for this path. It is cleared below when the
                // cache already had the bitmap.
                photoViewHolder.thumbnail.setTag(photoFilePath);

                // A non-null drawable is shown at once. When it is null, this method sets no image
                // itself, leaving the image to the loader it passed in.
                BitmapDrawable cached_bitmap = imageLoader.loadDrawable(photoFilePath,
                        loader);

                if (cached_bitmap != null) {
                    photoViewHolder.thumbnail.setImageDrawable(cached_bitmap);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        // Return the size of the dataset held by the adapter
        @Override
        public final int getItemCount() {
            // The item count is the length of photo_index_files.
            return photoFiles.length;
        }

/**
 * The View Holder contains the visual information for an item in the
 * index. It provides references to UI elements for use by the adapter.
 */

        public final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            // The constructor installs a click listener and, when wallpaper
            // or sharing is enabled, a context menu listener. It also sets
            // up the thumbnail image and its layout parameters.
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The layout params are square, using the thumbnailSize computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize));
                }
            }

            // Opens the detail view for the selected photo.
            @Override
            public final void onClick(View view) {
                // This can be -1 if the adapter has pending changes; that value is passed on to
                // the detail activity unchanged.
                int position = this.getAdapterPosition();

                try {
                    // The detail class is looked up by name at runtime. If it is missing, the
                    // exception is caught and the tap does nothing.
                    Class<?> classDef = Class
                        .forName("com.dalbeno.animalwallpapers1.Gallery109004_Content");
                    Intent intent = new Intent(Gallery109004.this, classDef);

                    // CLEAR_TOP removes any activities above an existing instance of the detail
                    // activity in the task, instead of stacking a new one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail activity reads the chosen photo from the "index_position" extra.
                    intent.putExtra("index_position", position);
                    Navigator.navigate(Gallery109004.this, intent);
                } catch (ClassNotFoundException e) {
                    // Do nothing if the class does not exist
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                    View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id and is read back in
                // onContextItemSelected; group 1 or 3 picks the action.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery109004.this.wallpaperEnabled) {
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (Gallery109004.this.shareEnabled) {
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

        private Context context;
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        String[] photoFiles;
        int fileArrayRes = R.array.Gallery109004_photo_index_files;

        {
            // This block runs before the constructor body. It must stay below fileArrayRes,
            // because field initializers and initializer blocks run in the order they are written.
            Resources resources = Gallery109004.this.getResources();
            photoFiles = resources.getStringArray(fileArrayRes);
        }
    }

/**
 * The wallpaper changed receiver displays a toast message to the user that
 * the wallpaper has been successfully set on the device.
 */

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast arrives for any wallpaper change, including ones made by other apps or
            // through the chooser. The flag limits the toast to a change that follows a direct set
            // from this activity.
            if (wallpaperSetPending) {
                android.widget.Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
    
    private static String uniqueFileUri(String baseDir, String baseName,
           String fileExt)
    {
            // If "wallpaper.png" exists, the loop tries "wallpaper1.png", then "wallpaper2.png",
            // and so on until a name is free.
            String fileName = baseName + fileExt;
            File newFile = new File(baseDir, fileName);
            int suffix = 0;
           
            while (newFile.exists()) {
                    suffix++;
                    fileName = baseName + suffix + fileExt;
                    newFile = new File(baseDir, fileName);
            }

            return "file://" + baseDir + File.separator + fileName;
    }
   
    private static void copyAsset(AssetFileDescriptor assetFd, File outputFile)
        throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
    
        try {
            // The 8 KB buffer is copied until read returns -1 at the end of the stream.
            byte data[] = new byte[8192];
            int count;
    
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
    
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so copyAssetToPictures can delete the
            // partial file.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
    
                if (out != null) {
                    // Closing the buffered output stream also flushes its remaining bytes to the
                    // file.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
        
    private void setAsWallpaper(int index) {  
        if (wallpaperEnabled) {
            // The direct WallpaperManager route is only taken before GINGERBREAD when no "set as"
            // chooser is supported. Every other device copies the photo and uses the chooser.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsChooser()) {
                String photoFilePath = getPhotoPath(index);
        
                if (photoFilePath != "") {
                    try {
                        // The flag is raised before setStream, so the wallpaper-changed broadcast
                        // that follows finds it set.
                        wallpaperSetPending = true;
                        InputStream photo = getResources().getAssets().open(photoFilePath);
            
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery109004.this);
                        try {
                            wallpaperManager.setStream(photo);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeds.
                            photo.close();
                        }
        
			            getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Resetting the flag on failure stops a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperSetPending = false;
                        Toast.makeText(Gallery109004.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                             .show();
                    }
                }
             } else if (wallpaperEnabled) {
                    String photoFilePath = getPhotoPath(index);
                      
                    if (photoFilePath != "") {
                         Uri copiedFileUri;
                         Uri imageUri = null;                                  
                        
                         // Here wallpaperEnabled is true, so the copy is named "wallpaper" plus
                         // the source extension.
                         copiedFileUri = copyAssetToPictures(index, wallpaperEnabled);
                
                         File imageFile = new File(copiedFileUri.getPath());
                         String imageFilePath = imageFile.getAbsolutePath();
                         // This looks for a MediaStore row whose DATA column equals the copied
                         // file's absolute path, which exists if the media scanner has already
                         // indexed it.
                         Cursor c = getContentResolver().query(
                             MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                             new String[]{MediaStore.Images.Media._ID},
                             MediaStore.Images.Media.DATA + "=? ",
                             new String[]{imageFilePath}, null);
              
                         if (c != null && c.moveToFirst()) {
                             // Retrieve the column index for the data that you need
                             int columnIndex = c.getColumnIndex(
                                 MediaStore.Images.ImageColumns._ID);
                             int imageId = c.getInt(columnIndex);                                
                                
                             // A row with _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                             imageUri = Uri.withAppendedPath(
                                 MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                 String.valueOf(imageId));
                         } else if (imageFile.exists()) {
                                // With no indexed row, a MediaStore row is inserted for the file
                                // directly, but only if the copy exists on disk.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, imageFilePath);
                        
                                imageUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                         }

                         if (c != null) {
                             c.close();
                         }
                 
                         // Without a content URI the chooser is never shown and the method ends
                         // silently.
                         if (imageUri == null) return;
                
                         Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                         // ACTION_ATTACH_DATA lets the user choose an app to use the image, such
                         // as a wallpaper setter; the "mimeType" extra repeats the type.
                         intent.setDataAndType(imageUri, "image/*");
                         intent.putExtra("mimeType", "image/*");
                         Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                         // NEW_TASK is added to the chooser intent before it is started.
                         chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                         getActivityTitleForAnalytics();
                
                         try {
                             startActivity(chooser);
                         } catch (ActivityNotFoundException e) {
                            // If no app can handle the chooser, the device's wallpaper picker is
                            // opened when available. Otherwise the asset is set directly, as in
                            // the first branch.
                            if(WallpaperSupport.hasWallpaperPicker()) {
								WallpaperSupport.openWallpaperPicker(Gallery109004.this);
							} else {
								try {
									if (photoFilePath != "") {
										try {
											// As above, the flag is raised before setStream so the
											// receiver's toast follows a successful set.
											wallpaperSetPending = true;
											InputStream photo = getResources().getAssets().open(photoFilePath);
							
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery109004.this);
											try {
												wallpaperManager.setStream(photo);
											} finally {
												photo.close();
											}
							
							        		getActivityTitleForAnalytics();
										} catch (IOException ex) {
											// Cleared on failure so only a successful direct set
											// leads to the toast.
											wallpaperSetPending = false;
                            	
											Toast.makeText(Gallery109004.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
									 			.show();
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
