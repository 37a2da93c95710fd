/*
 * Runs the app's scheduled sync end to end. A local content server serves files from
 * stubs/server/data on the port of the app's content server URL, and SyncScheduler enqueues the
 * work tagged SyncData. The test polls until that work finishes, then reads the synced apps and
 * ids from AppDatabase and the ad unit ids through AdUnitConfig.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.sync.converters.AdUnitConfig;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import contentserver.ContentServer;

import java.net.URI;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncSchedulerTest {
    private ContentServer server;

    @After
    public void tearDown() {
        // Stops the server even when the test fails, so its port is free for the next run.
        if (server != null) server.stop();
    }

    @Test
    public void scheduledSyncStoresAppsAndAdIdsReadBackThroughAdUnitConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a fresh WorkManager for this test's application, on the app's configuration
        Configuration config = ((Configuration.Provider) context).getWorkManagerConfiguration();
        // setDelegate makes WorkManager.getInstance return this instance, built from the app's own
        // configuration.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        // Dropping the cached database instance makes getInstance below open a fresh one for this
        // application.
        AppDatabase.instance = null;
        int port = URI.create(context.getString(R.string.content_server_url)).getPort();
        server = ContentServer.start(Paths.get("stubs/server/data").toAbsolutePath(), port);
        // The owner passed here throws if asked for its lifecycle. The registry is reached instead
        // through the lambda owner below, which scheduleSync receives.
        LifecycleRegistry lifecycle = new LifecycleRegistry(new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                throw new UnsupportedOperationException();
            }
        });
        LifecycleOwner owner = () -> lifecycle;
        // RESUMED makes observers that scheduleSync registers on the owner active at once.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // No ad config exists before the sync.
        assertNull(AdUnitConfig.current());

        new SyncScheduler().scheduleSync(context, owner);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitSync(context));

        SupportSQLiteDatabase db = AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase();
        try (Cursor c = db.query("SELECT name, app_link FROM AppEntity ORDER BY position")) {
            // Two apps are stored, and ordering by position puts Party Planner first.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Party Planner", c.getString(0));
        }
        try (Cursor c = db.query("SELECT COUNT(*) FROM IdEntity")) {
            c.moveToFirst();
            assertEquals(5, c.getInt(0));
        }
        // only this app's ids (ads_app_id 1), by ad category
        assertTrue(AdUnitConfig.getInstance().isSynced());
        assertEquals("stand-in/rewarded-1", AdUnitConfig.current().adUnitId(4));
        assertEquals("stand-in/banner-1", AdUnitConfig.getAdUnitId(AdUnitConfig.current(), 7, 1, null));
    }

    /**
     * Polls up to 600 times with 50 ms sleeps, about 30 seconds plus idle time, draining the main
     * looper each round. It returns the state once exactly one SyncData work is finished, which
     * includes failed or cancelled, so the caller's assertEquals reports those.
     */
    private WorkInfo.State awaitSync(Context context) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosByTag("SyncData").get();
            if (infos.size() == 1 && infos.get(0).getState().isFinished()) return infos.get(0).getState();
            Thread.sleep(50);
        }
        fail("DataSyncWorker did not finish: " + WorkManager.getInstance(context).getWorkInfosByTag("SyncData").get());
        // Never reached, since fail throws; it only satisfies the return type.
        return null;
    }
}
