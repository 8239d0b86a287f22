package com.dalbeno.animalwallpapers1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of each gallery, through the gallery's own code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = GalleryTest.WallpaperServiceStandIn.class)
public class GalleryTest {
    private static final String PACKAGE = "com.dalbeno.animalwallpapers1";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Resource names, not texts: longPress resolves them to the labels shown in the menu.
     */
    private static final String WALLPAPER = "photo_context_menu_wallpaper";
    private static final String SHARE = "photo_context_menu_share";

    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static List<Object[]> galleries() {
        List<Object[]> ids = new ArrayList<Object[]>();
        for (String id : new String[] { "109004", "109006", "109007", "109008", "109009", "109016" }) {
            ids.add(new Object[] { id });
        }
        return ids;
    }

    private final String id;
    /**
     * A fresh test instance is made for each test, so these are set anew in openGallery.
     */
    private AppCompatActivity gallery;
    private MediaStandIn media;
    private int photo;

    public GalleryTest(String id) {
        this.id = id;
    }

    @Before
    public void openGallery() throws Exception {
        // The shadow's field is static and outlives a test, so it is cleared before each one.
        WallpaperServiceStandIn.stream = null;
        // Registered under the media authority, so the gallery's MediaStore queries and inserts
        // reach MediaStandIn.
        media = Robolectric.setupContentProvider(MediaStandIn.class, "media");
        gallery = (AppCompatActivity) Robolectric
                .buildActivity(Class.forName(PACKAGE + ".Gallery" + id).asSubclass(Activity.class))
                .setup().get();
        // Runs what the screen posted to the main looper while starting up.
        idle();
        // The last photo, for example index 11 of 12 files, so the tests reach the end of the
        // list.
        photo = photoFiles().length - 1;
    }

    @Test
    public void browseShowsTitleAndOneLoadedThumbnailPerIndexEntry() throws Exception {
        assertEquals(string("Gallery" + id + "_activity_title"), gallery.getSupportActionBar().getTitle());
        // The grid is checked against the _photo_index_files array, not _photo_files.
        String[] thumbnails = array("Gallery" + id + "_photo_index_files");
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        // Every cell is laid out at once, so each thumbnail can be reached through its view
        // holder.
        assertEquals(thumbnails.length, grid.getChildCount());
        // Thumbnails load on a background task whose result is posted back; polling up to 500
        // times with 10 ms sleeps, about five seconds, and running the looper each time lets those
        // results land.
        for (int i = 0; i < 500 && !allThumbnailsShown(grid); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("every thumbnail shows a drawable", allThumbnailsShown(grid));
        ImageView last = thumbnail(grid, photo);
        // ImageLoadTask clears the view's tag once it has shown the decoded drawable.
        assertNull("the pending-load tag is cleared", last.getTag());
    }

    @Test
    public void tapOpensContentScreenShowingThatPhoto() throws Exception {
        grid().findViewHolderForAdapterPosition(photo).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PACKAGE + ".Gallery" + id + "_Content", intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(photo, intent.getIntExtra("index_position", -1));

        // Started with the captured intent, so the content screen reads the same index_position.
        AppCompatActivity content = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        assertEquals(string("Gallery" + id + "_activity_title"), content.getTitle().toString());
        ViewGroup screen = content.findViewById(android.R.id.content);
        // PhotoContentActivity makes its ImageView the whole content view, so it is the content
        // frame's only child.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) screen.getChildAt(0)).getDrawable();
        // sameAs compares pixels, so the screen must show the decoded asset that photo_files names
        // at that index.
        assertTrue(drawable.getBitmap().sameAs(BitmapFactory.decodeStream(gallery.getAssets().open(assetPath(photo)))));
    }

    @Test
    public void shareStreamsThePhotoThroughTheAssetProvider() throws Exception {
        longPress(photo, SHARE);

        // The gallery wraps its ACTION_SEND intent in a chooser, carried in EXTRA_INTENT.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path is the asset path, which FileAssetProvider turns back into an asset by
        // dropping the leading slash.
        assertEquals(Uri.parse("content://" + PACKAGE + ".provider.FileAssetProvider/" + assetPath(photo)), stream);
        // Answered by FileAssetProvider.getType, which gives image/jpeg for any URI.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
        // The bytes read through the resolver must equal the asset's own bytes.
        assertArrayEquals(asset(photo), read(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperWithPermissionCopiesPhotoAndOffersSetAs() throws Exception {
        // Granted before the press, so no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // A row for wallpaper.jpg already exists, so the gallery must find it by query and not
        // insert another.
        media.paths.add(wallpaperFile("wallpaper.jpg").getAbsolutePath()); // as if scanned already
        longPress(photo, WALLPAPER);
        assertCopiedAndOffered("wallpaper.jpg");
        assertEquals("the scanned row is reused", 1, media.paths.size());

        // wallpaper.jpg now exists, so the second copy is named wallpaper1.jpg and, since no query
        // finds it, is inserted as row 2.
        longPress(photo, WALLPAPER);
        assertCopiedAndOffered("wallpaper1.jpg");
        assertEquals(2, media.paths.size());
    }

    @Test
    public void wallpaperAsksForPermissionAndWaitsForTheGrant() throws Exception {
        longPress(photo, WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The test expects the storage request to use code 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { WRITE }, request.requestedPermissions);
        // Pops the intent Robolectric records for the system dialog, so the check after the denial
        // sees only later starts.
        shadowOf(gallery).getNextStartedActivity(); // the system's permission dialog
        assertFalse(wallpaperFile("wallpaper.jpg").exists());

        // A denial must neither copy the file nor start any screen.
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The grant is set before the callback, so a permission check made inside it also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertCopiedAndOffered("wallpaper.jpg");
    }

    @Test
    public void rationaleDialogAsksAgainFromItsPositiveButton() throws Exception {
        // With a rationale due, the gallery shows its dialog and holds back the request until the
        // positive button is pressed.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        longPress(photo, WALLPAPER);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the button click posted before the request is read.
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { WRITE }, request.requestedPermissions);
    }

    @Test
    public void withoutSetAsAppThePhotoIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Robolectric now refuses to start an intent that no activity resolves, as on a device
        // with no app for ACTION_ATTACH_DATA.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        longPress(photo, WALLPAPER);
        assertArrayEquals(asset(photo), WallpaperServiceStandIn.stream);
        // No toast yet: it waits for the system's wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string("wallpaper_set_successfully"), ShadowToast.getTextOfLatestToast());

        // A second broadcast adds no toast, so the gallery reacts to the first one only.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Checks that the copy holds the photo's bytes, that a media row names it, and that the
     * chooser offers ACTION_ATTACH_DATA on that row's URI.
     */
    private void assertCopiedAndOffered(String fileName) throws IOException {
        File copy = wallpaperFile(fileName);
        assertArrayEquals(asset(photo), read(new FileInputStream(copy)));
        int row = media.paths.indexOf(copy.getAbsolutePath());
        assertTrue("a media row names the copy", row >= 0);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Row ids are one-based in MediaStandIn, so the path at list index 0 gets the images URI
        // with id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row + 1),
                attach.getData());
    }

    /**
     * Copies go to the public Pictures folder, inside an "Animal Wallpapers" subfolder.
     */
    private File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Animal Wallpapers/" + name);
    }

    /** Long-presses the thumbnail at position and picks the entry of its context menu. */
    private void longPress(int position, String entry) {
        // performLongClick returns true only when a listener consumed the press, here by opening
        // the context menu.
        assertTrue(grid().findViewHolderForAdapterPosition(position).itemView.performLongClick());
        idle();
        // The context menu is a framework AlertDialog, unlike the support-library rationale
        // dialog.
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Matches on the label the user sees, resolved from the string name.
            if (string(entry).equals(menu.getItemAtPosition(i).toString())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Reached only when no menu row has the label, which fails the test.
        throw new AssertionError("no menu entry " + entry);
    }

    private RecyclerView grid() {
        return gallery.findViewById(R.id.recycler);
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private static boolean allThumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A null drawable means that cell's load has not landed yet.
            if (thumbnail(grid, i).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private String[] photoFiles() {
        return array("Gallery" + id + "_photo_files");
    }

    private String assetPath(int position) {
        // Rebuilds the path the _Content screens use: folder
        // Gallery<id>/gallery_686853_497885_<id>/ plus the file name at that position.
        return "Gallery" + id + "/gallery_686853_497885_" + id + "/" + photoFiles()[position];
    }

    private byte[] asset(int position) throws IOException {
        return read(gallery.getAssets().open(assetPath(position)));
    }

    private String[] array(String name) {
        // getIdentifier gives 0 for an unknown name, and getStringArray then throws
        // Resources.NotFoundException.
        return gallery.getResources().getStringArray(
                gallery.getResources().getIdentifier(name, "array", PACKAGE));
    }

    private String string(String name) {
        return gallery.getString(gallery.getResources().getIdentifier(name, "string", PACKAGE));
    }

    private static void idle() {
        // Runs every message now due on the main looper, so posted callbacks finish before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8192-byte chunks until read returns -1 at end of stream; the stream is closed
        // afterwards.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Stands in for the device's wallpaper service: keeps the bytes it is given. */
    @Implements(WallpaperManager.class)
    public static class WallpaperServiceStandIn {
        /**
         * Static because Robolectric creates the shadow instances; tests read the last bytes from
         * here.
         */
        static byte[] stream;

        /**
         * Replaces WallpaperManager.setStream with this signature, so the gallery's call lands
         * here.
         */
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            stream = read(data);
            // Any nonzero id, since setStream's contract uses zero for failure.
            return 1;
        }
    }

    /** Stands in for the device's media provider, which takes _data under legacy storage. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * List index i holds the path whose row id is i + 1.
         */
        final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
            // Takes the first selection argument as the file path, so the gallery must put the
            // path there.
            int row = paths.indexOf(args[0]);
            if (row >= 0) {
                cursor.addRow(new Object[] { row + 1 });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Records the _data path and returns the new row's URI; the first insert gets id 1.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
