/*
 * Opens the image viewer on a file saved through MyCreationNewActivityTest's helpers. It checks
 * that the viewer loads that image and shares the same file through the app's FileProvider. It
 * also checks that each start updates the review-prompt count kept in PrefsStore.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Storage access is granted by calling MyCreationNewActivityTest's method on a fresh
        // instance of that test class.
        new MyCreationNewActivityTest().grantStorage();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the viewer with status "simple" and the image's absolute path as extras.
     */
    private static ViewImageActivity show(File image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class)
                .putExtra("status", "simple").putExtra("image", image.getAbsolutePath());
        return Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSavedImageItWasGivenAndSharesThatFile() throws Exception {
        File saved = MyCreationNewActivityTest.saved("Card", "img_1.jpg", System.currentTimeMillis());
        ViewImageActivity viewer = show(saved);
        ImageView image = viewer.findViewById(R.id.viewImage);
        MyCreationNewActivityTest.settle(() -> image.getDrawable() != null);

        viewer.findViewById(R.id.txtOther).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the FileProvider URI for that same file, under the authority
        // formed from the package name plus ".provider".
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", saved),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void everyShowCountsTowardsTheReviewPromptWhichStartsTheCountAgain() throws Exception {
        File saved = MyCreationNewActivityTest.saved("Card", "img_2.jpg", System.currentTimeMillis());
        PrefsStore prefs = new PrefsStore(app);
        show(saved);
        assertEquals(1, prefs.getCount());
        // With the count set to 5, the next show leaves it at 0 instead of 6, so that show reached
        // the prompt and started the count again.
        prefs.setCount(5);
        show(saved);
        assertEquals(0, prefs.getCount());
    }
}
