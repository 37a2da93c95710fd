/*
 * Drives the digital card hub end to end against a local ContentServer that serves files from
 * stubs/server/data. Each test inserts a card row straight into the Room table and opens
 * DigitalCardActivity. Clicking download or send makes the fragment hand work to the job
 * scheduler, which RecordingJobScheduler captures. runDownload then runs that work by invoking
 * DownloadService.onHandleWork reflectively on the test thread. The checks cover the saved bytes,
 * toast texts, the share chooser with a content URI and the editor's cached card. setUp resets the
 * AppDatabase singleton, the recorded work and FileProvider's static cache; tearDown stops the
 * server.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase;
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.fragment.DigitalWishFragment;
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.service.DownloadService;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DigitalCardActivityTest.RecordingJobScheduler.class)
public class DigitalCardActivityTest {

    /** Keeps the work that DownloadService.enqueueWork hands to the job scheduler. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * This list is static so the test can reach it without a shadow instance. Because it
         * outlives each test, setUp clears it.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is recorded before delegating, so the shadow's own bookkeeping of the job
            // still happens.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(Paths.get("stubs/server/data"), 0);
        // Clearing the singleton makes getInstance build a database for this test's application
        // instead of reusing the last test's.
        AppDatabase.setInstance(null);
        RecordingJobScheduler.work.clear();
        // FileProvider keeps each authority's roots in a static map; every test has its own data folder.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes one card row through the open helper, bypassing any DAO: cid 1, position 1, empty
     * thumb and video, 0 coins and not premium. With CONFLICT_ABORT, a second insert of the same
     * key would fail, so each test calls this once.
     */
    private void storeCard(String image) {
        ContentValues row = new ContentValues();
        row.put("cid", 1);
        row.put("position", 1);
        row.put("category_name", "Birthday Card");
        row.put("image", image);
        row.put("thumb_image", "");
        row.put("coins", 0);
        row.put("is_premium", 0);
        row.put("video", "");
        AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase().insert("DigitalWishEntity", SQLiteDatabase.CONFLICT_ABORT, row);
    }

    /**
     * The sleep gives background threads time to run, and idle then executes what they posted to
     * the main looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the hub and returns the card tab's first row once the grid lists the stored rows. */
    private View firstCard(DigitalCardActivity activity, int rows) throws InterruptedException {
        DigitalWishFragment card = null;
        RecyclerView list = null;
        // This polls at most 150 rounds, about three seconds of sleeps. Fragments are re-scanned
        // every round because they may be added after the activity starts. Only the
        // DigitalWishFragment whose type is "card" is used.
        for (int i = 0; i < 150 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < rows); i++) {
            idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DigitalWishFragment && "card".equals(((DigitalWishFragment) f).getType())) card = (DigitalWishFragment) f;
            }
            if (card != null && card.getView() != null) list = card.requireView().findViewById(R.id.recyclerViewDigitalCard);
        }
        assertNotNull(list);
        assertEquals(rows, list.getAdapter().getItemCount());
        // Lays the list out at a fixed size so its first row exists as a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list.getChildAt(0);
    }

    /** Runs the download the fragment enqueued, as the job would, and delivers its results. */
    private static void runDownload() throws Exception {
        // Exactly one queued work item is expected, so one click must have enqueued one download.
        assertEquals(1, RecordingJobScheduler.work.size());
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // onHandleWork is protected, so it is reached by reflection. It runs synchronously here,
        // and the idle afterwards delivers the main-thread results such as toasts and started
        // activities.
        Method handle = DownloadService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, RecordingJobScheduler.work.get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File saved(String image) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Photo On Cake/Digital/card/" + image.substring(image.indexOf("/")));
    }

    @Test
    public void downloadSavesTheCardUnderDigitalCard() throws Exception {
        String image = server.baseUrl() + "files/wish/birthday_card.png";
        storeCard(image);
        DigitalCardActivity activity = Robolectric.buildActivity(DigitalCardActivity.class).setup().get();
        firstCard(activity, 1).findViewById(R.id.imgBtnDownload).performClick();
        runDownload();

        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/wish/birthday_card.png")),
                Files.readAllBytes(saved(image).toPath()));
        assertEquals("Card Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCardAsAContentUri() throws Exception {
        storeCard(server.baseUrl() + "files/wish/birthday_card.png");
        DigitalCardActivity activity = Robolectric.buildActivity(DigitalCardActivity.class).setup().get();
        firstCard(activity, 1).findViewById(R.id.imgBtnSend).performClick();
        runDownload();

        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT. Its stream must be a content
        // URI under the package name plus ".provider".
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
    }

    @Test
    public void typeExtraOpensItsTabAndTheCardEditorSharesTheTypedCard() throws Exception {
        Intent gif = new Intent(app, DigitalCardActivity.class).putExtra("type", "gif");
        DigitalCardActivity activity = Robolectric.buildActivity(DigitalCardActivity.class, gif).setup().get();
        // A type extra of "gif" must select page index 3 of the ViewPager.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager2)).getCurrentItem());

        activity.findViewById(R.id.iv_edit_card).performClick();
        // Robolectric records started activities but does not launch them, so the editor is built
        // by hand from the recorded intent.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DigitalCardEditActivity.class.getName(), edit.getComponent().getClassName());
        DigitalCardEditActivity editor = Robolectric.buildActivity(DigitalCardEditActivity.class, edit).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.digital_card_edit_et_text)).setText("Happy birthday, Alice");
        // No idling happens before this read, so the preview text must follow the typed text
        // immediately.
        assertEquals("Happy birthday, Alice",
                ((android.widget.TextView) editor.findViewById(R.id.digital_card_edit_tv_text)).getText().toString());
        editor.findViewById(R.id.digital_card_edit_btn_send).performClick();
        Intent chooser = null;
        // The chooser appears only after background work, so it is polled for up to 150 rounds.
        for (int i = 0; i < 150 && chooser == null; i++) {
            idle();
            chooser = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Sending leaves exactly one non-empty file in the cache's DigitalCard folder.
        File[] cards = new File(app.getCacheDir(), "DigitalCard").listFiles();
        assertEquals(1, cards.length);
        assertTrue(cards[0].length() > 0);
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndWritesNothing() throws Exception {
        // The data folder has no file of this name, so the download cannot succeed.
        String image = server.baseUrl() + "files/wish/missing.png";
        storeCard(image);
        DigitalCardActivity activity = Robolectric.buildActivity(DigitalCardActivity.class).setup().get();
        firstCard(activity, 1).findViewById(R.id.imgBtnDownload).performClick();
        runDownload();

        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(saved(image).exists());
        // A failed download must start no share intent.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
