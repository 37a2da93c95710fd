/*
 * Walks the app's start-up chain in Robolectric, one activity per screen, until Home appears.
 * start serves stub content on the port of the app's configured server URL and grants every
 * requested permission. It then repeatedly launches the current intent, prints and renders that
 * screen, and waits for the next intent the app starts. A null intent ends the loop with an
 * AssertionError. main runs this single test through JUnitCore so it can be launched as a program,
 * with the exit status giving the result.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import contentserver.ContentServer;

/**
 * The start command (see README): runs the app in Robolectric as a phone would, from the launcher
 * intent to Home, printing each screen's activity and texts and writing target/screens/<n>.png.
 * Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Going through JUnitCore gives the run the Robolectric runner and sandbox, which a plain main
     * method would not have.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server port is read from the app's content_server_url string, so the app's own
        // requests reach the files under stubs/server/data.
        ContentServer server = ContentServer.start(Paths.get("stubs/server/data"),
                Uri.parse(app.getString(R.string.content_server_url)).getPort());
        // The finally block stops the server on every way out of the try: reaching Home, a failed
        // launch, or the AssertionError.
        try {
            // The user taps Allow on every permission the app asks for.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            // The launcher intent starts the chain; every later intent is one the app itself
            // started.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // screen numbers the output files from 1; next returns null when nothing is started
            // within its wait, which ends the loop.
            for (int screen = 1; intent != null; screen++) {
                Activity activity = launch(app, intent);
                show(activity, screen);
                if (activity instanceof HomeActivity) {
                    return;
                }
                intent = next(app);
            }
            throw new AssertionError("Home was not reached");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Application app, Intent intent) throws ClassNotFoundException {
        // A launcher intent may carry no component, so in that case the class name comes from
        // resolving the intent through the package manager.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // The class is loaded by name so any activity in the chain can be built; setup runs
        // create, start and resume, and the idle then runs whatever those steps posted.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity the app starts, running the main looper (and real time) until it does. */
    private static Intent next(Application app) throws InterruptedException {
        // Up to 300 rounds, each advancing the looper clock by 100 ms and sleeping 100 ms of real
        // time, so about 30 s in all before returning null; the sleep gives work on other threads
        // time to post back.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A fixed 1080 by 1920 measure and layout gives every screenshot the same size, whatever
        // the emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name joins the screen number and the activity's simple name, for example screen
        // 3 showing HomeActivity gives target/screens/3-HomeActivity.png.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file);
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts under a gone or invisible
        // parent are not printed even if the children are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the walk is depth first in child order, so texts print in
        // layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
