/*
 * Shows a grid of bundled asset images and lets the user open one, set it as wallpaper or share it
 * from a long-press menu. onCreate sizes square thumbnails from the display, builds the grid and
 * registers a receiver for wallpaper changes, which onDestroy unregisters. Context menu items
 * carry the adapter position as their id, and onContextItemSelected uses that id to act on the
 * image. Setting a wallpaper first checks the storage permission, keeping the position in
 * pendingItemId until the permission callback. Then either the asset is streamed to
 * WallpaperManager, or a copy in the public Pictures folder is handed to another app. The
 * wallpaperPending flag links setAsWallpaper to the receiver so a success toast appears only for
 * changes this activity started.
 */
package com.dalbeno.animalwallpapers1;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery109006 extends AndromoActivity
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoGridAdapter adapter;
	/**
	 * Static, so every instance shares one helper; isParentReachable is its only user here.
	 */
	private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

	/**
	 * Set to 2 before asking for storage access, the same code onRequestPermissionsResult matches.
	 */
	int permissionRequestCode;

	/** Contains the position for which a wallpaper is set once the permission is granted. */
	private int pendingItemId;

	/** Whether setting pictures as wallpaper is allowed. */
	private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();

	/** Whether sharing pictures is allowed. */
	private boolean shareAllowed = true;

	/**
	 * -1 means no theme resolved yet; onCreate resolves it once.
	 */
	int themeId = -1;

	private int selectedIndex = -1;

	/**
	 * thumbnailSize and columnCount stay 0 until onCreate computes them; ThumbnailHolder reads
	 * thumbnailSize, so holders must not be built earlier.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a list, 1 a grid with spacing decoration, any other value a list.
	 */
	private int layoutType = 1;

	/** Set while a wallpaper change requested by this activity is pending. */
	private boolean wallpaperPending = false;
	/**
	 * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
	 * onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before the views are set up, so it is active for the activity's whole life.
		registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

		if(themeId == -1)
		{
			themeId = ThemeResolver.resolve(this);
		}

        setToolbarTitle(R.string.Gallery109006_activity_title);

		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if(recyclerView != null)
		{
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// Thumbnails start at a third of the smaller screen dimension.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Example: a 1080x1920 display gives a thumbnail of min(360, 640) = 360 and 1080 / 360
			// = 3 columns.
			columnCount = display.getWidth() / thumbnailSize;

			// Add one additional column if last column is not fully filled with thumbnails.
			if(columnCount < (double)display.getWidth() / thumbnailSize)
			{
				// Example: at 1000x1920 the thumbnail is 333 and integer division gives 3 columns,
				// but 1000 / 333.0 is about 3.003, so a fourth column is added and the thumbnail
				// shrinks to 1000 / 4 = 250.
				++columnCount;
			}

			// Thumbnails take full width across columns.
			thumbnailSize = display.getWidth() / columnCount;

			// The item count comes from a fixed resource array, so adapter changes need not resize
			// the view.
			recyclerView.setHasFixedSize(true);
			switch(layoutType)
			{
				case 0: // list
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // grid
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoGridAdapter(this);
			// Spacing decoration is added only for the grid layout.
			if(layoutType == 1)
			{
				GridSpacingDecoration itemDecoration = new GridSpacingDecoration(this);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(adapter);
		}
		// The ad is loaded even when no recycler view was found.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void setContentView()
	{
    	// onCreate looks up the recycler and contentAdLayout views inside this layout.
    	setContentView(R.layout.photo_index_main);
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

	@Override protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Gallery109006_activity_title);
	}

	@Override protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override public String[] getParentClassNamesArray()
	{
		// Parent class names come from a string array resource, not from code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override protected boolean isParentReachable()
	{
		// Delegates to the shared helper, passing the key "material".
		return parentChecker.isParentReachable(this, "material");
	}

	@Override protected boolean isDetailActivity()
	{
		return false;
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/** Installs the given image as current wallpaper. */
	private void setAsWallpaper(int position)
	{
		// wallpaperAllowed is fixed when the activity is built, from FeatureFlags.
		if(wallpaperAllowed)
		{
			// Below Gingerbread, and without chooser support, the asset is streamed straight into
			// WallpaperManager. Otherwise a copy is exported and handed to another app through
			// ACTION_ATTACH_DATA.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsChooser())
			{
				String imagePath = getImagePath(position);
				if(imagePath != "")
				{
					try
					{
						// The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
						// shows the success toast. It is cleared on failure so a later unrelated
						// change shows none.
						wallpaperPending = true;
						InputStream imageDataStream = getResources().getAssets().open(imagePath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try
						{
							wallpaperManager.setStream(imageDataStream);
						}
						finally
						{
							// Closed in finally so the asset stream is released even when
							// setStream throws.
							imageDataStream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch(IOException e)
					{
						wallpaperPending = false;
						// Just inform that the operation was not successful.
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if(wallpaperAllowed)
			{
				String imagePath = getImagePath(position);
				if(imagePath != "")
				{
					// The returned uri can name a file deleted after a failed copy. The exists
					// check below guards the insert, and a failed query leaves resultUri null so
					// nothing is launched.
					final Uri fileUri = exportImageToStorage(position, wallpaperAllowed);
					File fullImage = new File(fileUri.getPath());
					String fullImagePath = fullImage.getAbsolutePath();

					// Retrieve the image uri.
					Uri resultUri = null;
					ContentResolver cr = getContentResolver();
					// Looks up a MediaStore row whose DATA column equals the copied file's
					// absolute path, and turns its _ID into a content uri.
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{android.provider.MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{fullImagePath}, null);
					if(cursor != null && cursor.moveToFirst())
					{
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if(fullImage.exists())
					{
						// With no row yet, a new one is inserted for the existing file so the
						// receiving app gets a content uri.
						ContentValues values = new ContentValues();
						values.put(android.provider.MediaStore.MediaColumns.DATA, fullImagePath);
						resultUri = cr.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed whichever branch produced the uri.
					if(cursor != null)
					{
						cursor.close();
					}

					if(resultUri != null)
					{
						Intent wallpaperSetIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperSetIntent.setDataAndType(resultUri, "image/*");
						// The type is also passed as a "mimeType" extra for receivers that read it
						// there.
						wallpaperSetIntent.putExtra("mimeType", "image/*");
						Intent chooserIntent = Intent.createChooser(wallpaperSetIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try
						{
							startActivity(chooserIntent);
						}
						catch(android.content.ActivityNotFoundException e)
						{
							// When no activity can take the chooser, the system wallpaper picker
							// is opened if present. Otherwise it falls back to streaming the asset
							// directly, as on old platforms.
							if(WallpaperSupport.hasWallpaperPicker())
							{
								WallpaperSupport.openWallpaperPicker(this);
							}
							else
							{
								try
								{
									if(imagePath != "")
									{
										try
										{
											// Same pending-flag handling as the direct path above:
											// raised before setStream, cleared with the failure
											// toast.
											wallpaperPending = true;
											InputStream imageDataStream = getResources().getAssets().open(imagePath);
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											try
											{
												wallpaperManager.setStream(imageDataStream);
											}
											finally
											{
												imageDataStream.close();
											}
											getActivityTitleForAnalytics();
										}
										catch(IOException e2)
										{
											wallpaperPending = false;
											// Just inform that the operation was not successful.
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch(NullPointerException ne)
								{
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Thumbnails come from the photo_index_files array, while getImagePath reads photo_files for
	 * the same position. Both arrays must therefore list images in the same order.
	 */
	public final class PhotoGridAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private Context context;
		private ImageCache imageCache = null;
		int arrayResId;
		Resources resources;
		/**
		 * Read once in the constructor; getItemCount returns its length.
		 */
		String[] photoFiles;

		public PhotoGridAdapter(Context context)
		{
			super();

			arrayResId = R.array.Gallery109006_photo_index_files;
			resources = getResources();
			photoFiles = resources.getStringArray(arrayResId);

			this.context = context;
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
			if(thumbnailHolder != null && thumbnailHolder.thumbnail != null)
			{
				// Uses the same asset folder prefix as getImagePath.
				String imagePath = "Gallery109006/gallery_686853_497885_109006/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, imagePath);
				// The view is tagged with its path before the cache lookup. On an immediate cache
				// hit the drawable is shown and the tag cleared. On a miss nothing is set here,
				// and the ImageLoadTask passed to the cache holds the view and the path.
				thumbnailHolder.thumbnail.setTag(imagePath);
				BitmapDrawable drawable = imageCache.loadDrawable(imagePath, task);
				if(drawable != null)
				{
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public int getItemCount()
		{
			return photoFiles.length;
		}

		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			public ThumbnailHolder(View view)
			{
				super(view);
				// Clicks are always handled; the long-press menu is attached only when at least
				// one of its actions is allowed.
				view.setOnClickListener(this);

				if(wallpaperAllowed || shareAllowed)
				{
					view.setOnCreateContextMenuListener(this);
				}

			  thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
			  if(thumbnail != null)
			  {
				  // Square thumbnails of the size computed in onCreate. The LinearLayout params
				  // assume the thumbnail's parent in index_grid_entry is a LinearLayout.
				  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
				  thumbnail.setLayoutParams(params);
			  }
			}

			/** {@inheritDoc} */
			@Override
			public void onClick(View view)
			{
				int position = getAdapterPosition();
				try
				{
					// The detail activity is looked up by name; if that class is absent, the click
					// does nothing.
					Class<?> cls = Class.forName("com.dalbeno.animalwallpapers1.Gallery109006_Content");
					Intent intent = new Intent(Gallery109006.this, cls);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail screen receives the adapter position under "index_position".
					intent.putExtra("index_position", position);
					Navigator.navigate(Gallery109006.this, intent);
				}
				catch(ClassNotFoundException e)
				{
				}
			}

			/** {@inheritDoc} */
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position becomes the item id. Group 1 is set-as-wallpaper and group
				// 3 is share, the groups onContextItemSelected switches on.
				int itemId = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperAllowed)
				{
					menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareAllowed)
				{
					menu.add(3, itemId, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/** Copies the image at the given position to the public pictures folder and returns its file uri. */
	private Uri exportImageToStorage(int position, boolean forWallpaper)
	{
		String imagePath = getImagePath(position);
		Uri resultUri = null;
		if(imagePath != "")
		{
			Uri fileKey = Uri.parse(imagePath);
			if(fileKey != null)
			{
				String fileName = fileKey.getLastPathSegment();
				// The extension keeps its dot, e.g. "cat.jpg" gives ".jpg".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				// For wallpapers the base name becomes "wallpaper" and the extension is kept, so
				// "cat.jpg" is saved as wallpaper.jpg, then wallpaper1.jpg and so on. Shared
				// images keep their own name.
				if(forWallpaper)
				{
					// Extension may vary, but the extracted file name should always have it.
					if(fileName == null || "".equals(fileName))
					{
						fileExtension = ".jpg";
						fileName = "wallpaper";
					}
					else
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					// Extension may vary, but the extracted file name should always have it.
					if(fileName == null || "".equals(fileName))
					{
						fileExtension = ".jpg";
						fileName = "image";
					}
				}

				File directory = null;
				// From Froyo the public Pictures folder is used; older builds build the same path
				// by hand. Both add an "Animal Wallpapers" subfolder.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
					directory = new File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), java.io.File.separator + "Animal Wallpapers");
				}
				else
				{
					directory = new java.io.File(android.os.Environment.getExternalStorageDirectory() + java.io.File.separator + "Pictures" + java.io.File.separator + "Animal Wallpapers");
				}

				// Ensure that the destination directory do exists.
				if(!directory.exists())
				{
					// mkdirs also creates any missing parent folders.
					directory.mkdirs();
				}

				String fileStorageUri = directory.getAbsolutePath();

				// Save the file to an external shared folder.
				if(fileStorageUri != null)
				{
					fileStorageUri = uniqueFileUri(fileStorageUri, fileName, fileExtension);
				}

				// Check for a valid file store and open it.
				java.io.File outputFile = null;
				if(fileStorageUri != null)
				{
					// The file uri becomes the return value, and its path gives the output file.
					resultUri = Uri.parse(fileStorageUri);
					if(resultUri != null)
					{
						outputFile = new java.io.File(resultUri.getPath());
					}
				}

				// If the output has been decided, copy the image.
				if(outputFile != null)
				{
					try
					{
						// openFd only works for assets stored uncompressed. On an IOException the
						// partial file is deleted and the uri is still returned, so callers check the
						// file's existence.
						AssetFileDescriptor afd = getResources().getAssets().openFd(imagePath);
						copyAsset(afd, outputFile);

						// Rescan media after all files have been copied.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
					}
					catch(IOException e)
					{
						e.printStackTrace();
						outputFile.delete();
					}
				}
			}
		}
		// Null only when the entry's path is empty; otherwise a file uri, even if the copy failed.
		return resultUri;
	}

	/** Gets the path to item specified by the position. If the entry is empty, an empty string is returned. */
	private String getImagePath(int position)
	{
		// Reads the full-size array on each call; position must lie inside it.
		int arrayResId = R.array.Gallery109006_photo_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(arrayResId);
		String imagePath = photoFiles[position];
		if(!"".equals(imagePath))
		{
			// Example: "cat.jpg" becomes "Gallery109006/gallery_686853_497885_109006/cat.jpg"; an
			// empty entry stays empty.
			imagePath = "Gallery109006/gallery_686853_497885_109006/" + imagePath;
		}
		else
		{
			imagePath = "";
		}
		return imagePath;
	}

	private static String uniqueFileUri(String fileStorageUri, String fileName, String fileExtension)
	{
		// Tries name plus extension first, then name1, name2 and so on. If wallpaper.jpg exists,
		// the result ends in wallpaper1.jpg.
		int fileIndex = 0;
		String uniqueFileName = fileName + fileExtension;
		File uf = new File(fileStorageUri, uniqueFileName);
		while(uf.exists())
		{
			uniqueFileName = fileName + ++fileIndex + fileExtension;
			uf = new File(fileStorageUri, uniqueFileName);
		}
		return "file://" + fileStorageUri + java.io.File.separator + uniqueFileName;
	}

	private static void copyAsset(AssetFileDescriptor afd, File outputFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			// Copies in 8 KB chunks; only the n bytes read are written, since the last read is
			// usually partial.
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			int n = 0;
			while((n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(in != null)
				{
					in.close();
				}
				if(out != null)
				{
					// Closing out flushes its buffered bytes to the file.
					out.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = true;
		// An id of -1 means no position, so the item goes to the superclass.
		int itemId = item.getItemId();
		if(itemId != -1)
		{
			switch(item.getGroupId())
			{
				case 1: /* Set as */
					if(wallpaperAllowed)
					{
						// The request code and position are stored before any branch, so the
						// permission callback or the rationale dialog can resume with the same
						// item.
						this.permissionRequestCode = 2;
						pendingItemId = itemId;
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED)
						{
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								// Show an expanation to the user *asynchronously* -- don't block
								// this thread waiting for the user's response! After the user
								// sees the explanation, try again to request the permission.
								String message = getString(R.string.file_save_permission_request);
								// Both dialog buttons report to this listener, built with the
								// activity.
								Gallery109006RationaleListener dialogListener = new Gallery109006RationaleListener(this);
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
							}
							else
							{
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						}
						else
						{
							// With the permission already granted, the wallpaper is set right
							// away.
							setAsWallpaper(pendingItemId);
						}
					}
					break;
				// Group 2 does nothing, but the item still counts as handled.
				case 2:
					break;
				case 3: /* Share */
					if(shareAllowed)
					{
						Intent shareIntent = null;
						if(shareAllowed)
						{
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");
							String imagePath = this.getImagePath(itemId);
							if(imagePath != "")
							{
								// The stream uri is the provider authority followed by the asset
								// path, so the image is shared without being copied to storage.
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalbeno.animalwallpapers1.provider.FileAssetProvider/" + imagePath));
								shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
							else
							{
								shareIntent = null;
							}
						}
						else
						{
							shareIntent = null;
						}

						if(shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					break;
				default:
					// Any other group is left to the superclass.
					result = super.onContextItemSelected(item);
					break;
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/** A receiver for determining whether the device wallpaper has been changed. */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override public final void onReceive(Context context, Intent intent)
		{
			// Only changes this activity asked for show the toast; clearing the flag limits it to
			// one toast per request.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate; without it the receiver
		// would outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(pendingItemId);
				}
				// Returning here keeps request code 2 away from the superclass.
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
