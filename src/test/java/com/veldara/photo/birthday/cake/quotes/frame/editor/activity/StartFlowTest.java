/*
 * Runs the app from its launcher intent to Home against a local ContentServer serving
 * stubs/server/data, with storage permissions granted. Each test reaches Home by starting the
 * splash, waiting until the splash starts another screen, and building HomeActivity from that
 * intent. It then clicks Home's buttons, or presses back, and checks which activity, toast or
 * dialog follows. Teardown cancels and awaits all WorkManager work, then clears the AppDatabase
 * instance and stops the server.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.work.WorkManager;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase;
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui.DigitalCardActivity;
import com.veldara.photo.birthday.cake.quotes.frame.editor.video.ui.TemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Supplier;

import contentserver.ContentServer;

/** From the launcher intent through the splash to Home, each Home button, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Started and stopped around every test; it listens on the port taken from the
     * content_server_url string so the app's requests reach the stub files.
     */
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ContentServer.start(Paths.get("stubs/server/data"),
                Uri.parse(app.getString(R.string.content_server_url)).getPort());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // The sync that the splash and Home start must not outlive this test or leave its rows in
        // the shared database instance.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        // Cancellation is awaited through getResult().get() before the shared database instance is
        // cleared and the server is stopped.
        AppDatabase.setInstance(null);
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 s of real time. */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        // Each of the 200 rounds advances the looper clock by 100 ms and then sleeps 100 ms of
        // real time so background threads can progress. That gives at most about 20 s of each
        // before null is returned.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.get();
            // null and Boolean.FALSE mean "not yet"; any other value, such as Boolean.TRUE, an
            // Intent or a Fragment, ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private HomeActivity reachHome() throws InterruptedException {
        // Taking the intent from the package manager tests the manifest's real launcher entry
        // instead of a hand-built intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // getNextStartedActivity removes what it returns, so the splash's start of Home is
        // consumed here and later calls see only newer starts.
        Intent home = await(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull("the splash leaves", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /**
     * Asserts the button is on screen, clicks it and waits for the next started activity. A class
     * name that cannot be loaded becomes an AssertionError.
     */
    private Class<?> started(HomeActivity home, int button) throws InterruptedException {
        View view = home.findViewById(button);
        assertTrue(view.isShown());
        view.performClick();
        Intent next = await(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull(next);
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherReachesHomeAndEachButtonOpensItsScreen() throws Exception {
        // Reporting an ARM ABI lets the video button open its screen; the x86_64 test below
        // expects a toast and no start instead.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        HomeActivity home = reachHome();
        assertEquals(BDayCakeActivity.class, started(home, R.id.btnGallery));
        assertEquals(BdayCardNewActivity.class, started(home, R.id.btnBdayCard));
        assertEquals(TemplateActivity.class, started(home, R.id.btnVideo));
        assertEquals(DigitalCardActivity.class, started(home, R.id.btnDigitalWish));
        assertEquals(AgeCalculatorActivity.class, started(home, R.id.btnAgeCalc));
        assertEquals(MyCreationNewActivity.class, started(home, R.id.btnCreation));
        assertEquals(SettingsActivity.class, started(home, R.id.btnMoreApps));
    }

    @Test
    public void videoIsRefusedOnX86() throws Exception {
        ShadowBuild.setSupportedAbis(new String[] {"x86_64"});
        HomeActivity home = reachHome();
        home.findViewById(R.id.btnVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This feature is not supported.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialogAndYesClosesTheApp() throws Exception {
        HomeActivity home = reachHome();
        home.onBackPressed();
        // The exit dialog is found by its fragment tag once await sees it added; requireView below
        // throws if the dialog has no view.
        Fragment dialog = await(() -> home.getSupportFragmentManager().findFragmentByTag("dialog_exit"));
        assertNotNull("the exit dialog shows", dialog);
        dialog.requireView().findViewById(R.id.exitPositive).performClick();
        assertTrue(home.isFinishing());
    }
}
