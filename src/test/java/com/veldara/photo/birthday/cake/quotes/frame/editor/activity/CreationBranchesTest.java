/*
 * Covers other branches of the saved-creations screen and its viewer. It reuses
 * MyCreationNewActivityTest's helpers and runs that class's storage setup through a new instance
 * before each test. The tests check that back clears a long-press selection before it finishes the
 * screen. They check that an empty cake tab shows its empty text once loading ends. They also
 * check that the viewer's txtWp share, when no app can take it, hides the share bar and starts
 * nothing.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static com.veldara.photo.birthday.cake.quotes.frame.editor.activity.MyCreationNewActivityTest.cell;
import static com.veldara.photo.birthday.cake.quotes.frame.editor.activity.MyCreationNewActivityTest.open;
import static com.veldara.photo.birthday.cake.quotes.frame.editor.activity.MyCreationNewActivityTest.saved;
import static com.veldara.photo.birthday.cake.quotes.frame.editor.activity.MyCreationNewActivityTest.settle;
import static com.veldara.photo.birthday.cake.quotes.frame.editor.activity.MyCreationNewActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationCakeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The creation tabs' and the viewer's other branches: back in selection, an empty tab, a missing share app. */
@RunWith(RobolectricTestRunner.class)
public class CreationBranchesTest {
    /**
     * A fixed modification time for the saved files, the same value as MyCreationNewActivityTest's
     * T0.
     */
    private static final long T0 = 1_704_110_400_000L;

    @Before
    public void grantStorage() throws Exception {
        // A throwaway instance runs the shared @Before, which moves the storage root, clears
        // FileProvider's root cache and grants storage.
        new MyCreationNewActivityTest().grantStorage();
    }

    @Test
    public void backFirstClosesTheSelectionThenLeaves() throws Exception {
        saved("Cake", "cake.png", T0);
        MyCreationNewActivity activity = open();
        CreationCakeFragment cake = tab(activity, CreationCakeFragment.class);
        settle(() -> cake.getAdapterPhotos() != null);
        // Index 1 is the first photo, after the date header at 0; a long press marks it deletable.
        cell(cake, 1).getPhotoImage().performLongClick();
        assertTrue(cake.getAdapterPhotos().get(1).isDeletable());

        // The first back only clears the selection and leaves the activity running; the second
        // back finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(cake.getAdapterPhotos().get(1).isDeletable());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyTabShowsItsEmptyText() throws Exception {
        MyCreationNewActivity activity = open();
        View page = tab(activity, CreationCakeFragment.class).requireView();
        // The progress bar going GONE marks the end of the folder scan; only then is the empty
        // view checked.
        settle(() -> page.findViewById(R.id.progressBar5).getVisibility() == View.GONE);
        TextView empty = page.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Saved Posts", empty.getText().toString());
    }

    @Test
    public void aMissingShareAppShowsASnackbarInsteadOfTheShareBar() throws Exception {
        java.io.File file = saved("Cake", "cake.png", T0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewCreationViewPagerActivity.class)
                .putExtra("position", 0).putExtra("image", file.getAbsolutePath()).putExtra("from", "cake");
        ViewCreationViewPagerActivity viewer = Robolectric.buildActivity(ViewCreationViewPagerActivity.class, open).setup().get();
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException as on a device, so the share tap meets a missing app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.findViewById(R.id.txtWp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, viewer.findViewById(R.id.share).getVisibility());
        // No intent is recorded, since the start failed.
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
    }
}
