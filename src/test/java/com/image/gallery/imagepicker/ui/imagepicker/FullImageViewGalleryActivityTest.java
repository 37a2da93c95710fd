/*
 * Robolectric tests for the full-screen image gallery's crop-and-deliver path. The activity takes
 * its images, start position, selection and result callback from static SelectionData fields, so
 * cropTheSecondImage fills those before building the activity with no intent. It opens on index 1,
 * presses Done, confirms the crop menu item and returns the controller so a test can drive the
 * lifecycle further. One test checks where the crop lands, which image it came from and that an
 * old file is cleared; the other blocks the folder and expects no delivery.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.image.gallery.imagepicker.R;
import com.image.gallery.imagepicker.core.picker.PickerCallback;
import com.image.gallery.imagepicker.data.SelectionData;
import com.image.gallery.imagepicker.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen gallery crops the image on show into "/.Crop Image/", emptied first, and hands it to the callback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullImageViewGalleryActivityTest {
    /**
     * A solid-colour 120x80 JPEG; the colour tells which of the two images was cropped.
     */
    private Image image(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Image(1, name, file.getAbsolutePath());
    }

    /** Opens the full-screen gallery on the second of two images and crops it; returns the screen. */
    private ActivityController<FullImageViewGalleryActivity> cropTheSecondImage(List<Image> delivered) throws Exception {
        Image first = image("first.jpg", Color.RED);
        Image second = image("second.jpg", Color.GREEN);
        SelectionData.galleryImages = new ArrayList<>(Arrays.asList(first, second));
        // Position 1 is the second, green image.
        SelectionData.currentPosition = 1;
        SelectionData.selectedImages = new ArrayList<>(Arrays.asList(second));
        // The callback's list goes straight into the test's list, so delivered holds whatever the
        // activity hands back.
        SelectionData.callback = (PickerCallback) delivered::addAll;

        ActivityController<FullImageViewGalleryActivity> controller = Robolectric.buildActivity(FullImageViewGalleryActivity.class).setup();
        FullImageViewGalleryActivity activity = controller.get();
        // The pager opens at SelectionData.currentPosition.
        assertEquals(1, activity.imagePager.getCurrentItem());
        activity.findViewById(R.id.imgDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_crop);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void cropsTheShownImageIntoAnEmptiedCropFolder() throws Exception {
        File cropFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Crop Image");
        cropFolder.mkdirs();
        // A leftover file in the crop folder that the crop step must remove.
        File stale = new File(cropFolder, "Image_1.jpg");
        assertTrue(stale.createNewFile());

        List<Image> delivered = new ArrayList<>();
        ActivityController<FullImageViewGalleryActivity> controller = cropTheSecondImage(delivered);
        FullImageViewGalleryActivity activity = controller.get();

        assertTrue(activity.isFinishing());
        assertEquals(1, delivered.size());
        File cropped = new File(delivered.get(0).getPath());
        // The cropped file is written directly into the crop folder.
        assertEquals(cropFolder.getAbsolutePath(), cropped.getParent());
        Bitmap shown;
        try (java.io.FileInputStream in = new java.io.FileInputStream(cropped)) {
            shown = android.graphics.BitmapFactory.decodeStream(in);
        }
        // The centre pixel (60, 40) of the 120x80 image is strongly green and weakly red, so the
        // shown second image was cropped and not the red first; the loose thresholds allow for
        // JPEG drift.
        assertTrue(Color.green(shown.getPixel(60, 40)) > 200 && Color.red(shown.getPixel(60, 40)) < 60);
        assertFalse(stale.exists());

        // The crop page is taken away 300 ms later, when the finished screen may be gone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aCropThatCannotBeCopiedIntoTheCropFolderIsNotDelivered() throws Exception {
        // A file stands where the folder should be, so the copy cannot be written.
        File cropFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Crop Image");
        cropFolder.getParentFile().mkdirs();
        // A plain file now occupies the folder's path.
        assertTrue(cropFolder.createNewFile());

        List<Image> delivered = new ArrayList<>();
        FullImageViewGalleryActivity activity = cropTheSecondImage(delivered).get();

        assertTrue(delivered.isEmpty());
        // The screen stays open and shows the unexpected-error toast instead of finishing.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
    }
}
