/*
 * Runs DataWorker end to end against a local ContentServer and checks what it writes to
 * AppDatabase. setUp installs a fresh WorkManagerImpl on the application's own Configuration and
 * resets the AppDatabase instance. serve starts the server on the port of the configured content
 * URL. runDataWorker enqueues one request and polls its WorkInfo until it finishes. counts reads
 * the row count of six tables in a fixed order. The tests compare counts after a good fetch, after
 * an HTTP failure and after a response whose ResponseCode is not "1".
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase;

import contentserver.ContentServer;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataWorkerTest {
    /**
     * The order fixes each count's place in the string counts() builds: in "[3, 2, 2, 3, 12, 2]"
     * the 3 is NameCakeEntity and the 12 StoriesEntity.
     */
    private static final String[] TABLES = {"NameCakeEntity", "PhotoCakeEntity", "CardEntity", "DigitalWishEntity", "StoriesEntity", "TemplateEntity"};
    private Context context;
    private ContentServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // a fresh WorkManager for this test's application, on the app's configuration
        Configuration config = ((Configuration.Provider) context).getWorkManagerConfiguration();
        // setDelegate makes WorkManager.getInstance return this instance, whose executor is built
        // from the application's configured task executor.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        // Resets the shared instance so db() obtains one for this test's context.
        AppDatabase.setInstance(null);
    }

    @After
    public void tearDown() {
        // The server's port is fixed by a resource, so it must be stopped before the next test
        // serves on it.
        if (server != null) server.stop();
    }

    @Test
    public void dataWorkerStoresTheServedContentInMainDatabase() throws Exception {
        serve(Paths.get("stubs/server/data"));
        assertEquals(WorkInfo.State.SUCCEEDED, runDataWorker());
        assertEquals("[3, 2, 2, 3, 12, 2]", counts());
        // The row is picked by image substring rather than by position, so insert order does not
        // matter.
        try (Cursor c = db().query("SELECT category_name, is_premium FROM DigitalWishEntity WHERE image LIKE '%sticker%'")) {
            c.moveToFirst();
            assertEquals("Birthday Sticker", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
        try (Cursor c = db().query("SELECT zip, video FROM TemplateEntity")) {
            c.moveToFirst();
            // Stored URLs are absolute and built on the base URL of the server that answered.
            assertEquals(server.baseUrl() + "files/template/birthday_1.zip", c.getString(0));
            assertEquals(server.baseUrl() + "files/template/birthday_1.mp4", c.getString(1));
        }
    }

    @Test
    public void failureAnswersLeaveTheDatabaseAsItWas() throws Exception {
        serve(Paths.get("stubs/server/data"));
        // Fills the tables; the rest of the test checks that they survive fetches that fail or are
        // passed over.
        runDataWorker();
        // The next server binds the same port, so this one must stop first.
        server.stop();
        // Empty at first; template_list.json is written into it later, so the same server answers
        // differently on the third run.
        Path data = Files.createTempDirectory("failing-server");
        serve(data);
        // an HTTP failure code (404: no template_list here) fails the work
        assertEquals(WorkInfo.State.FAILED, runDataWorker());
        assertEquals("[3, 2, 2, 3, 12, 2]", counts());
        // a response whose ResponseCode is not "1" is passed over
        Files.writeString(data.resolve("template_list.json"), "{\"ResponseCode\": \"0\", \"ResponseMessage\": \"failure\", \"data\": []}");
        assertEquals(WorkInfo.State.SUCCEEDED, runDataWorker());
        assertEquals("[3, 2, 2, 3, 12, 2]", counts());
    }

    private void serve(Path data) throws Exception {
        // Only the port is read from the configured content URL; the server is started on it with
        // data as its root.
        int port = URI.create(context.getString(R.string.content_server_url)).getPort();
        server = ContentServer.start(data.toAbsolutePath(), port);
    }

    private SupportSQLiteDatabase db() {
        return AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase();
    }

    private String counts() {
        StringBuilder all = new StringBuilder();
        for (String table : TABLES) {
            try (Cursor c = db().query("SELECT COUNT(*) FROM " + table)) {
                c.moveToFirst();
                // Puts "[" before the first count and ", " before each later one, giving six
                // comma-separated numbers.
                all.append(all.length() == 0 ? "[" : ", ").append(c.getInt(0));
            }
        }
        return all.append("]").toString();
    }

    private WorkInfo.State runDataWorker() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DataWorker.class).build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(request);
        // Up to 600 polls 50 ms apart, about 30 s; idling the main looper each time lets
        // main-thread callbacks of the work run.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // get() blocks on the future; info may be null before the request is recorded, so it
            // is checked.
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) return info.getState();
            Thread.sleep(50);
        }
        fail("DataWorker did not finish");
        // fail always throws; the return exists only because the method must return a value on
        // every path.
        return null;
    }
}
