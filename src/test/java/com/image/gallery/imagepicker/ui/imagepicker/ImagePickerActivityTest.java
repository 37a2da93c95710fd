/*
 * Robolectric tests for the image picker's folder mode and its cropped result. TestMediaProvider
 * is registered under the "media" authority and answers MediaStore image queries with only the
 * rows a test inserts; its static row list is cleared before each test. openPicker builds the
 * start intent through ImagePicker.Builder from a host activity, then launches ImagePickerActivity
 * from that captured intent. Loading is asynchronous, so awaitLoad polls until the progress wheel
 * hides and then lays out the window, letting the RecyclerView create children to click.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.image.gallery.imagepicker.ImagePicker;
import com.image.gallery.imagepicker.R;
import com.image.gallery.imagepicker.model.Image;
import com.yalantis.ucrop.UCropFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The cake editor's picker call lists the device's image folders, and a picked image comes back cropped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {
    /** MediaStore's images table as the test fills it. */
    public static class TestMediaProvider extends ContentProvider {
        /**
         * Static so the provider instance that Robolectric creates and the test code see the same
         * rows.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort are ignored, so every stored row comes back in
            // insertion order with only the requested columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                // A column the row never set comes back as null.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count from 1: the first insert gets _ID 1. The returned URI uses rows.size()
            // after the add, so it carries the same id.
            values.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as a JPEG regardless of URI.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Delete is a no-op that reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            // Update is a no-op that reports zero rows.
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The rows outlive each test because the list is static.
        TestMediaProvider.rows.clear();
        // "media" is MediaStore's authority, so EXTERNAL_CONTENT_URI queries reach this provider.
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        // The picker needs this permission before it will load images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Writes a 400x300 JPEG under filesDir/<folder> and registers a row whose bucket name is the
     * folder, so images with the same folder group into one album.
     */
    private void addImage(String folder, String name, int color) throws Exception {
        File dir = new File(app.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Opens the picker the way the cake editor does (ImagePicker.with, request 103). */
    private ImagePickerActivity openPicker() {
        // A plain AppCompatActivity acts as the caller whose startActivityForResult the builder
        // uses.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImagePicker.Builder picker = ImagePicker.with(host);
        picker.setFolderMode(true);
        picker.setFolderTitle("Album");
        picker.setMultipleMode(false);
        picker.setMaxSize(1);
        picker.setSpanCount(10);
        picker.setBackgroundColor("#ffffff");
        picker.setFreeStyleCrop(true);
        picker.setRequestCode(103);
        picker.setShowGrid(true);
        picker.start();
        // start() only records the launch on the host, so the intent is taken from the host's
        // shadow and used to build the picker itself.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Measures and lays out the whole window at exactly 1080x1920 so RecyclerViews bind children
     * that getChildAt can return.
     */
    private void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lets the background load finish and its result reach the main thread. */
    private void awaitLoad(ImagePickerActivity activity) throws InterruptedException {
        // Waits at most 100 rounds of 20 ms, about 2 s, leaving early once the wheel is no longer
        // visible.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.progressWheel.getVisibility() != View.VISIBLE) break;
        }
        // Lays out even after a timeout so the following assertions see the current state.
        layout(activity);
    }

    @Test
    public void picksAFolderImageAndReturnsItCropped() throws Exception {
        addImage("Camera", "a.jpg", Color.RED);
        addImage("Camera", "b.jpg", Color.BLUE);
        ImagePickerActivity activity = openPicker();
        awaitLoad(activity);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Both images share the Camera bucket, so the folder list has one entry.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        layout(activity);
        // Opening the folder swaps the list to its two images.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Camera", activity.pickerPresenter.getTitle());

        // With single mode and max size 1, tapping an image goes straight to the crop page.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity);
        UCropFragment crop = (UCropFragment) activity.getSupportFragmentManager().findFragmentByTag("UCropFragment");
        assertNotNull(crop);
        // Free-style crop starts with the whole 400x300 image selected.
        assertEquals(new RectF(0, 0, 400, 300), crop.getCropRect());
        // The rectangle spans 250-50 = 200 by 190-40 = 150 pixels, which the saved file must
        // match.
        crop.setCropRect(new RectF(50, 40, 250, 190));
        shadowOf(activity).clickMenuItem(R.id.menu_crop);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra "ImagePickerImages" holds exactly the one cropped image.
        ArrayList<Image> images = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("ImagePickerImages");
        assertEquals(1, images.size());
        File file = new File(images.get(0).getPath());
        assertTrue(file.exists());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(200, bounds.outWidth);
        assertEquals(150, bounds.outHeight);
    }

    @Test
    public void showsTheEmptyLayoutWithoutImages() throws Exception {
        // No rows were inserted, so the loaded list is empty.
        ImagePickerActivity activity = openPicker();
        awaitLoad(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }
}
