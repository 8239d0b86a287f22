/*
 * Shows the photo assets of one gallery as a grid of square thumbnails and lets a long press set a
 * photo as wallpaper or share it. onCreate sizes the thumbnails from the display and attaches
 * PhotoIndexAdapter, whose ThumbnailHolder opens a detail screen on tap and builds the context
 * menu on long press. onContextItemSelected sends the wallpaper choice through a
 * storage-permission check. pendingItemId carries the chosen position across that request into
 * setAsWallpaper, which copies the asset to public storage and offers a "Set as" chooser, or
 * streams it into WallpaperManager. wallpaperPending links that stream path to
 * WallpaperSetReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.dalbeno.animalwallpapers1;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.MediaStore.Images;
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

public class Gallery109007 extends AndromoActivity {

	int themeId = -1;
	private int initialIndex = -1;
	/**
	 * When the wallpaper feature is disabled, its menu entry is hidden and setAsWallpaper does nothing.
	 */
	private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Gates both the share entry in the context menu and getShareIntent; nothing in this class
	 * changes it.
	 */
	private boolean canShare = true;
	/**
	 * Request code for the storage permission. The rationale dialog passes this field while the
	 * direct request passes the literal 2, so onRequestPermissionsResult only matches because the
	 * field is set to 2 first.
	 */
	int storagePermissionRequest;
	/**
	 * Adapter position of the photo picked for wallpaper, kept so the asynchronous permission
	 * callback knows which photo to use.
	 */
	private int pendingItemId;
	/**
	 * Set just before streaming a wallpaper so the receiver can tell its own change from others;
	 * cleared by the receiver or by a failed stream.
	 */
	private boolean wallpaperPending = false;
	/**
	 * One receiver per activity instance; registering it in onCreate and unregistering it in
	 * onDestroy must stay paired.
	 */
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	PhotoIndexAdapter adapter;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and applied in
     * ThumbnailHolder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private static final int DISPLAY_TYPE_LINEAR_LIST = 0;
    private static final int DISPLAY_TYPE_GRID = 1;
    private int layoutType = DISPLAY_TYPE_GRID;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
	private static ActivityHelper activityHelper = new ActivityHelper();
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperSetReceiver, filter);
		
		// -1 means the theme is still unresolved, so a value set before onCreate is kept.
		if(this.themeId == -1) {
			this.themeId = ThemeResolver.resolve(this);
		}

        setToolbarTitle(R.string.Gallery109007_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay();
            // Example at 1000x1920: min(333, 640) = 333, 1000 / 333 = 3 columns, 3 < 3.003 so 4
            // columns, then 1000 / 4 = 250 px per thumbnail. At 1080x1920 the division is exact
            // and 3 columns of 360 px are kept.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // The double comparison detects a remainder in the integer division, rounding the
            // column count up so thumbnails shrink to fill the width instead of leaving a gap.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is initialised to the grid type and never changed here, so the grid
            // manager with columnCount spans is the one built.
            switch (layoutType) {
                case DISPLAY_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case DISPLAY_TYPE_LINEAR_LIST:
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoIndexAdapter(this);
            if (layoutType == DISPLAY_TYPE_GRID) {
                // Spacing is only added in grid mode; the list layout uses no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
	    
        // The ad is requested even when the layout has no recycler.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	/**
	 * Supplies the layout holding the recycler and contentAdLayout views that onCreate looks up by
	 * id.
	 */
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/**
	 * Parent reachability is decided by the shared static helper for the "material" style.
	 */
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery109007_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";	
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
	protected void onPause() {		
		super.onPause();
	}

	@Override
	public void onBackPressed() {		
		super.onBackPressed();
	}
	
	@SuppressLint("NewApi")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	/**
	 * The item id is the adapter position and the group id selects the action, both set in
	 * onCreateContextMenu: 1 sets the wallpaper, 3 shares, 2 is consumed without effect, and other
	 * groups or an id of -1 go to the superclass. Handled groups return true.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		final int id = item.getItemId();
		
		if (id != -1) {
			switch (item.getGroupId()) {
				// set as wallpaper
				case 1:
					// request permission for writing to external storage first
			        if (canSetWallpaper) {
						// Both values are stored before the check, so the immediate path and the
						// later permission callback read the same request code and photo.
						storagePermissionRequest = 2;
						pendingItemId = id;
				        if (ContextCompat.checkSelfPermission(this,
					            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				        	// Should we show an explanation?
				        	if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				        		String message = getString(R.string.file_save_permission_request);
				        		// Only the positive button requests the permission; cancel just
				        		// closes the dialog, and the pending photo is then never set as
				        		// wallpaper.
				        		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							    	@Override
							        public void onClick(DialogInterface dialog, int which) {
							    		switch (which){
								            case DialogInterface.BUTTON_POSITIVE:
								                //Yes button clicked
							    				ActivityCompat.requestPermissions(Gallery109007.this,
											            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
											            storagePermissionRequest);
								            	break;
								            default:
								            	break;
							    		}
							        }
							    };
				        		// explanation dialog, the same listener serves both buttons
				        		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
				            } else {
				                // No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
							            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
							            2);
				            }
				               
				        } else {
				        	// Permission is already held, so the wallpaper is set at once without
				        	// a callback.
				        	setAsWallpaper(pendingItemId);
				        }
			        }
					break;

				case 2:
					break;
					
				// share
				case 3:
					if (canShare) {
						// A null intent means the position has no listed photo file, so nothing is
						// started.
						Intent sendIntent = getShareIntent(id);
						if (sendIntent != null) {
							startActivity(sendIntent);
						}
					}
					break;
				
				default:
					// pass results through
					result = super.onContextItemSelected(item);
            }
		}
		else {
			// pass results through
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(wallpaperSetReceiver);
	}
    
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
    
	@Override
	public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Only the storage request is handled here. An empty result array (cancelled) or a denial
        // drops the pending wallpaper without a message.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	setAsWallpaper(pendingItemId);
                } 
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
	} 
    
	/*
	 * utility methods
	 */
	private Intent getShareIntent(int id) {
		Intent result = null;
	    if (canShare) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			
			String fileAssetPath = getPhotoAssetPath(id);
			if (fileAssetPath != "") {
				intent.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse("content://com.dalbeno.animalwallpapers1.provider.FileAssetProvider/" + fileAssetPath));
			
				result = Intent.createChooser(intent, getString(R.string.share_using));
			}
	    }
		
		return result;
	}
	
	/**
	 * Maps a position to an asset path through the Gallery109007_photo_files array. For an entry
	 * "a.jpg" it returns "Gallery109007/gallery_686853_497885_109007/a.jpg", and for an empty
	 * entry it returns "". The thumbnails come from a separate array, so positions in both arrays
	 * must refer to the same photo.
	 */
	private String getPhotoAssetPath(int itemId) {
		String result = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery109007_photo_files); 
		if (!"".equals(photoFiles[itemId])) {
			result = "Gallery109007/gallery_686853_497885_109007/" + photoFiles[itemId];
		}
		
		return result;
	} 

	// returns a file uri in the given directory whose file name is not taken yet
	private static String uniqueFileUri(String directory, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(directory, fileName);
		int counter = 0;
		while (file.exists()) {
			counter++;
			fileName = baseName + counter + extension;
			file = new File(directory, fileName);
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Copies in 8 KB chunks. I/O errors are printed and rethrown, and the caller deletes any
	 * partial destination file.
	 */
	private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try {
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(source.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destination));
			int read;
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
	
	private Uri exportPhoto(int itemId, boolean isWallpaper) {
		Uri photoUri = null;
		File destinationFile = null;
		
		String assetName = getPhotoAssetPath(itemId);
		if (assetName != "") {
			photoUri = Uri.parse(assetName);
			if (photoUri != null) {
				String extension = "";
				// The asset path is parsed as a URI only to take its last segment; the extension
				// runs from the last dot, so "cat.png" gives ".png".
				String fileName = photoUri.getLastPathSegment();
				extension = fileName.substring(fileName.lastIndexOf("."));
				
				// For wallpapers the base name becomes "wallpaper" with the original extension,
				// for example "cat.png" leads to "wallpaper.png" or a numbered variant from
				// uniqueFileUri.
				if (isWallpaper) {
					if(fileName == null || "".equals(fileName)) {
						fileName = "wallpaper"; extension = ".jpg";
					}
					else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else {
					if(fileName == null || "".equals(fileName)) {
						fileName = "image"; extension = ".jpg";
					}
				}
				
				File imageDir = null;
				// Both branches resolve to an "Animal Wallpapers" folder under the public Pictures
				// directory; the API for that directory exists only from Froyo on, so older
				// releases build the path by hand.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Animal Wallpapers");
				}
				else {
					imageDir = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "Animal Wallpapers");
				}
				
				// Creates the whole folder chain on first export so the copy has somewhere to
				// write.
				if(!imageDir.exists()) {
					imageDir.mkdirs();
				}
				
				String newFilePath = imageDir.getAbsolutePath();
				if (newFilePath != null) {
					newFilePath = uniqueFileUri(newFilePath, fileName, extension);
				}

				if(newFilePath!=null) {
					photoUri = Uri.parse(newFilePath);
					
					if(photoUri != null) {
						destinationFile = new File(photoUri.getPath());
					}
				}
				else {
					photoUri = null;
				}
				
				// create a copy of the asset file on external storage 
				if(destinationFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the package, since
						// it needs a file descriptor onto the asset.
						copyAsset(getResources().getAssets().openFd(assetName), destinationFile);
						
						// The media scan lets gallery apps see the new file. If the copy throws,
						// there is no scan and the partial file is deleted, but the URI is still
						// returned.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(photoUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						destinationFile.delete();
					}
				}
			}
		}
		
		return photoUri;
	}

	@SuppressLint("NewApi")
	private void setAsWallpaper(int itemId) {
		//if permission was granted export image to external storage
		//and call set wallpaper intent
		if (canSetWallpaper) {
			// From Gingerbread on, or where the "Set as" chooser is used, the copy goes through the media
			// store and a chooser. Otherwise the asset is streamed straight into WallpaperManager.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || 
				WallpaperSupport.supportsSetAsChooser()) {
			
				if (canSetWallpaper) {
					String fileAssetPath = getPhotoAssetPath(itemId);
					if (fileAssetPath != "") {
						// canSetWallpaper is true on this branch, so the copy is named after
						// "wallpaper".
						Uri photoUri = exportPhoto(itemId, canSetWallpaper);
						Uri wallpaperUri = null;
						// look up or create the media store entry for the exported file
						File photoFile = new File(photoUri.getPath());
						String filePath = photoFile.getAbsolutePath();
						// Looks for an existing media store row whose DATA column equals the
						// exported file's absolute path, so a repeated export of the same path
						// reuses its row.
						Cursor imageCursor = getContentResolver().query(
						Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { Images.ImageColumns._ID },
							Images.ImageColumns.DATA + "=? ",
							new String[] { filePath },
							null);
		
						if ((imageCursor != null) && imageCursor.moveToFirst()) {
							int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
							wallpaperUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} 
						else if (photoFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(Images.ImageColumns.DATA, filePath);
		
							wallpaperUri = getContentResolver().insert(
								Images.Media.EXTERNAL_CONTENT_URI,
								values);
						}
						if (imageCursor != null) {
							imageCursor.close();
						}
						
						// let the user pick the app that sets the image
						if (wallpaperUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(wallpaperUri, "image/*");
							// The "mimeType" extra repeats the intent type for receivers that read
							// it from the extras.
							intent.putExtra("mimeType", "image/*");
							
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chosen app run in its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							getActivityTitleForAnalytics();
		
							try {
								startActivity(chooserIntent);
							}
							catch(ActivityNotFoundException exception) {
								if (WallpaperSupport.hasWallpaperPicker()) {
									WallpaperSupport.openWallpaperPicker(this);
								}
								else {
									try {
										setWallpaperViaStream(fileAssetPath);
									} catch ( NullPointerException npe ) {
										// the wallpaper is left unchanged
									}
								}
							}
						}
					}
				}
			}
			else {
				String fileAssetPath = getPhotoAssetPath(itemId);
				if (fileAssetPath != "") {
					setWallpaperViaStream(fileAssetPath);
				}
			}
		}
	}

	/**
	 * Opens the asset as a stream and hands it to WallpaperManager, closing the stream even if
	 * setStream throws. The flag is raised first so the wallpaper-changed broadcast that follows
	 * finds it set. An IOException clears it and shows a failure toast instead.
	 */
	private void setWallpaperViaStream(String fileAssetPath) {
		if (fileAssetPath != "") {
			try {
				wallpaperPending = true;
				
				InputStream stream = getResources().getAssets().open(fileAssetPath);
				WallpaperManager manager = WallpaperManager.getInstance(this);
				try {
					manager.setStream(stream);
				} finally {
					stream.close();
				}
				
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperPending = false;
				
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast only for changes this
	 * activity streamed; changes made through the chooser never raise wallpaperPending, so they
	 * produce no toast.
	 */
	private class WallpaperSetReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Binds one thumbnail per entry of Gallery109007_photo_index_files. The array is read from the
	 * outer activity's resources when the adapter is created, so the count is fixed for the
	 * adapter's lifetime.
	 */
	public final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private ImageCache imageCache = null;
        
        int arrayResId = R.array.Gallery109007_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(arrayResId);

        public PhotoIndexAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast is valid because onCreateViewHolder only ever creates ThumbnailHolder
            // instances.
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {

                    /**
                     * takes the thumbnail from the image cache if it is there, otherwise
                     * the ImageLoadTask is handed over to load it. The ImageView's tag
                     * holds the requested path until a drawable is set.
                     */
                    String thumbnailPath = "Gallery109007/gallery_686853_497885_109007/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, thumbnailPath);
                    thumbnailHolder.thumbnail.setTag(thumbnailPath);
                    BitmapDrawable drawable = imageCache.loadDrawable(thumbnailPath, task);
                    if (drawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(drawable);
                        // A cached hit clears the tag so no pending request is left attached to
                        // the reused view.
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The entry view is inflated without attaching it, since RecyclerView adds it itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }
        
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
        
            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The long-press menu is only registered when at least one of its actions is
                // enabled.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces every thumbnail to the square size computed in onCreate.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                // Opens the detail activity, looked up by class name, with the tapped position as
                // "index_position"; CLEAR_TOP reuses an existing instance on the stack. If the
                // class cannot be found, the tap does nothing.
                int position = getAdapterPosition();
                Intent intent;
                try {
                    intent = new Intent(Gallery109007.this, Class.forName("com.dalbeno.animalwallpapers1.Gallery109007_Content"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    
                    Navigator.navigate(Gallery109007.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id and groups 1 and 3 select the
				// action, matching the switch in onContextItemSelected.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
			    if (canSetWallpaper) {
			        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
			    }
			    if (canShare) {
			        menu.add(3, position, 0, R.string.photo_context_menu_share);
			    }
			}
        }
    }
}
