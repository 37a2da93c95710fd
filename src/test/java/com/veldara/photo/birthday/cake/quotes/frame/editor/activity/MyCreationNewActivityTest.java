/*
 * Tests the saved-creations screen and its two viewers against real files under the public
 * Pictures folder. grantStorage points external storage at the parent of Pictures, clears
 * FileProvider's cached roots and grants storage. saved writes small PNG files with a chosen
 * modification time, and open builds the screen. settle polls while the tabs scan their folders.
 * tab and cell find a tab fragment and bind one of its grid cells by hand. Tests cover listing
 * order and headers, a rescan on resume, deletion, subscriber-only sharing, and opening images and
 * videos. CreationBranchesTest and BdayCardNewActivityTest reuse these static helpers.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.MyPhotosAdapter;
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.VideoPagerAdapter;
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationCakeFragment;
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationCardFragment;
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationStoryFragment;
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationVideoFragment;
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MyCreationNewActivityTest {
    /**
     * One day in milliseconds: 24 x 3600 x 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static final long T0 = 1_704_110_400_000L; // 1 Jan 2024, noon UTC

    /**
     * Set in grantStorage before each test.
     */
    private Application app;

    @Before
    public void grantStorage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the storage root holds Pictures, as on a device (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps the roots it resolved in a static map: each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so setAccessible is needed; get(null) reads it as a static field, and
        // clearing the map makes FileProvider resolve its roots again from this test's storage
        // directory.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a 4 by 4 PNG into Pictures/Photo On Cake/<folder>, creating missing folders (folder
     * may be nested, as in Digital/card), then sets the file's modification time, which the tests
     * use to control order and headers; the assert fails if the file system refuses that time.
     */
    static File saved(String folder, String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Photo On Cake/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /** Runs the main looper until the condition holds (the tabs scan their folders off the main thread). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idle plus a 10 ms sleep, about 3 s; a final idle and check follow,
        // so a condition met during the last round still passes.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns the first fragment of the given class among the activity's fragments, or null when
     * that tab has not been created.
     */
    static <T extends Fragment> T tab(MyCreationNewActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static List<String> paths(ArrayList<PhotoModel> photos) {
        List<String> out = new ArrayList<>();
        // Headers map to header and photos to their file name, for example a header followed by a
        // photo at .../Cake/cake.png gives [header, cake.png].
        for (PhotoModel p : photos) out.add(p.isHeader() ? "header" : new File(p.getPath()).getName());
        return out;
    }

    static MyCreationNewActivity open() {
        MyCreationNewActivity activity = Robolectric.buildActivity(MyCreationNewActivity.class).setup().get();
        // Runs what setup posted to the main looper before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A bound cell of the tab's grid, as the RecyclerView would show it. */
    static MyPhotosAdapter.PhotoViewHolder cell(Fragment tab, int position) {
        RecyclerView grid = tab.requireView().findViewById(R.id.myphotos);
        MyPhotosAdapter adapter = (MyPhotosAdapter) grid.getAdapter();
        // The holder is cast to PhotoViewHolder, so callers must pass a photo position, for
        // example 1 after the header at 0; the view type comes from the adapter for that position.
        MyPhotosAdapter.PhotoViewHolder holder = (MyPhotosAdapter.PhotoViewHolder)
                adapter.onCreateViewHolder(grid, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void eachTabListsItsFolderNewestFirstUnderDateHeaders() throws Exception {
        // Story files show on the cake tab and Digital/card files on the story tab; cake_old and
        // story_new fall on the same day an hour apart, so one header comes first and the newer
        // file follows it.
        saved("Cake", "cake_old.png", T0);
        saved("Story", "story_new.png", T0 + 3600_000);
        saved("Card", "card_old.png", T0);
        saved("Card", "card_new.png", T0 + 2 * DAY);
        saved("Digital/card", "wish.png", T0);
        saved("Birthday Video", "video.mp4", T0);

        MyCreationNewActivity activity = open();
        CreationCakeFragment cake = tab(activity, CreationCakeFragment.class);
        settle(() -> cake.getAdapterPhotos() != null);
        assertEquals(List.of("header", "story_new.png", "cake_old.png"), paths(cake.getAdapterPhotos()));

        CreationCardFragment card = tab(activity, CreationCardFragment.class);
        settle(() -> card.getAdapterPhotos() != null);
        // Cards two days apart get two date headers, with the newer group first.
        assertEquals(List.of("header", "card_new.png", "header", "card_old.png"), paths(card.getAdapterPhotos()));

        // The story and video tabs are opened by their labels before tab looks them up, since tab
        // returns null for a fragment that does not exist.
        activity.findViewById(R.id.txtStory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreationStoryFragment wish = tab(activity, CreationStoryFragment.class);
        settle(() -> wish.getAdapterPhotos() != null);
        assertEquals(List.of("header", "wish.png"), paths(wish.getAdapterPhotos()));

        activity.findViewById(R.id.txtVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreationVideoFragment video = tab(activity, CreationVideoFragment.class);
        settle(() -> video.getAdapterPhotos() != null);
        assertEquals(List.of("header", "video.mp4"), paths(video.getAdapterPhotos()));
    }

    @Test
    public void storyImagesAreListedOnTheCakeTabWithoutACakeFolder() throws Exception {
        saved("Story", "story.png", T0);
        // With no Cake folder at all, the cake tab still lists the Story file under one header.
        CreationCakeFragment cake = tab(open(), CreationCakeFragment.class);
        settle(() -> cake.getAdapterPhotos() != null);
        assertEquals(List.of("header", "story.png"), paths(cake.getAdapterPhotos()));
    }

    @Test
    public void anImageReplacedByAnotherUnderANewNameIsListedOnResume() throws Exception {
        File first = saved("Cake", "cake_a.png", T0);
        ActivityController<MyCreationNewActivity> screen = Robolectric.buildActivity(MyCreationNewActivity.class).setup();
        CreationCakeFragment cake = tab(screen.get(), CreationCakeFragment.class);
        settle(() -> cake.getAdapterPhotos() != null);
        // After the first scan the file is replaced by another name with the same time; pause then
        // resume must rescan, and the spinner going GONE marks the end of that rescan.
        assertTrue(first.delete());
        saved("Cake", "cake_b.png", T0);
        screen.pause().resume();
        View spinner = cake.requireView().findViewById(R.id.progressBar5);
        settle(() -> spinner.getVisibility() == View.GONE);
        assertEquals(List.of("header", "cake_b.png"), paths(cake.getAdapterPhotos()));
    }

    @Test
    public void aSelectedFileIsDeletedFromDiskAndListAfterTheConfirmation() throws Exception {
        File old = saved("Card", "card_old.png", T0);
        File gone = saved("Card", "card_new.png", T0 + 2 * DAY);
        MyCreationNewActivity activity = open();
        CreationCardFragment card = tab(activity, CreationCardFragment.class);
        settle(() -> card.getAdapterPhotos() != null);

        // A long press on position 1 selects card_new, the newest; layoutDelete then asks for
        // confirmation under the tag dialog.
        cell(card, 1).getPhotoImage().performLongClick();
        card.requireView().findViewById(R.id.layoutDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(confirm);
        confirm.requireView().findViewById(R.id.btnNagative).performClick(); // "Delete"

        // Deletion finishes asynchronously; only the selected file leaves the disk and the list,
        // and the other card stays under its header.
        settle(() -> !paths(card.getAdapterPhotos()).contains("card_new.png"));
        assertFalse(gone.exists());
        assertTrue(old.exists());
        assertEquals(List.of("header", "card_old.png"), paths(card.getAdapterPhotos()));
    }

    @Test
    public void onlyASubscriberGetsTheShareButtonAndSharesTheSelectedFiles() throws Exception {
        File picked = saved("Card", "card.png", T0);
        MyCreationNewActivity free = open();
        // A non-subscriber sees remove_ads and no share button; the flag set next applies only to
        // the second screen, opened afterwards.
        assertEquals(View.VISIBLE, free.findViewById(R.id.remove_ads).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.share_img).getVisibility());

        AppPrefs.instance.putBoolean(app, "subscribed", true);
        MyCreationNewActivity paid = open();
        assertEquals(View.GONE, paid.findViewById(R.id.remove_ads).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.share_img).getVisibility());
        ((ViewPager) paid.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The card tab is looked up after the pager has moved to page 1.
        CreationCardFragment card = tab(paid, CreationCardFragment.class);
        settle(() -> card.getAdapterPhotos() != null);
        cell(card, 1).getPhotoImage().performLongClick();

        paid.findViewById(R.id.share_img).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does; with one
        // selected file it is still ACTION_SEND_MULTIPLE, with a list of one content URI.
        Intent send = shadowOf(paid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The expected URI is built the same way, under the authority made of the package name
        // plus .provider.
        assertEquals(List.of(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", picked)), streams);
    }

    @Test
    public void aTappedCardOpensTheViewerOnItAndItsShareSendsThatFile() throws Exception {
        File older = saved("Card", "card_old.png", T0);
        File newer = saved("Card", "card_new.png", T0 + 2 * DAY);
        MyCreationNewActivity activity = open();
        CreationCardFragment card = tab(activity, CreationCardFragment.class);
        settle(() -> card.getAdapterPhotos() != null);

        // Position 3 is card_old, from the list header, card_new, header, card_old.
        cell(card, 3).getPhotoImage().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewCreationViewPagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), open.getStringExtra("image"));

        // The viewer holds both cards and opens on index 1, the older one, so its pages count
        // files only, without headers.
        ViewCreationViewPagerActivity viewer = Robolectric.buildActivity(ViewCreationViewPagerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.txtOther).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", older),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Moving the pager to page 0 makes the same share button send the newer file.
        pager.setCurrentItem(0);
        viewer.findViewById(R.id.txtOther).performClick();
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", newer),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aTappedVideoOpensTheVideoViewerWhichPlaysAndSharesIt() throws Exception {
        File video = saved("Birthday Video", "video.mp4", T0);
        MyCreationNewActivity activity = open();
        activity.findViewById(R.id.txtVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreationVideoFragment tab = tab(activity, CreationVideoFragment.class);
        settle(() -> tab.getAdapterPhotos() != null);

        // Position 1 is the only video, after its header.
        cell(tab, 1).getPhotoImage().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewCreationVideoPagerActivity.class.getName(), open.getComponent().getClassName());
        ViewCreationVideoPagerActivity viewer = Robolectric.buildActivity(ViewCreationVideoPagerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoPagerAdapter pages = (VideoPagerAdapter) ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter();
        // The pager adapter holds one page and has created a video view for it.
        assertEquals(1, pages.getCount());
        assertNotNull(pages.getVideoViews().get(0));

        viewer.findViewById(R.id.txtOther).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent carries the MIME type video/mp4 along with the video's content URI.
        assertEquals("video/mp4", send.getType());
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", video),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
