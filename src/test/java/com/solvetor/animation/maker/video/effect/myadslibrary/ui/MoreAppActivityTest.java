/*
 * A Robolectric test for the screen that lists other apps stored in the AppEntity table of the
 * Room database, and opens a store page on install. The test clears AppDatabase.instance so
 * getDatabase builds the database against this test's application. It then writes rows straight
 * through the open helper and starts the activity. count polls until a list's adapter has items,
 * since the lists are filled asynchronously.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    /**
     * is_trending is stored as 1 or 0; a row with 1 also shows in the trending list.
     */
    private static void store(SupportSQLiteDatabase db, int position, String name, String link, boolean trending) {
        ContentValues row = new ContentValues();
        row.put("position", position);
        row.put("name", name);
        row.put("app_link", link);
        row.put("image", "");
        row.put("is_trending", trending ? 1 : 0);
        // CONFLICT_ABORT makes a clashing insert fail rather than replace a row.
        db.insert("AppEntity", SQLiteDatabase.CONFLICT_ABORT, row);
    }

    private static int count(RecyclerView list) throws InterruptedException {
        // Gives up after 100 rounds of 20 ms; with no adapter by then, count returns 0.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void moreAppsListsTheStoredAppsAndOpensTheirStorePage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase.instance = null;
        SupportSQLiteDatabase db = AppDatabase.Companion.getDatabase(app).getOpenHelper().getWritableDatabase();
        store(db, 1, "Cake Maker", "com.example.cake", true);
        store(db, 2, "Card Maker", "https://play.google.com/store/apps/details?id=com.example.card", false);

        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMoreApps);
        // Both rows appear in the main list, and only the trending one in the trending list.
        assertEquals(2, count(list));
        assertEquals(1, count(activity.findViewById(R.id.rvTrendingApps)));

        // Explicit measure and layout make the list create its first child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        View first = list.getChildAt(0);
        assertEquals("Cake Maker", ((TextView) first.findViewById(R.id.txtAppName)).getText().toString());
        // Cake Maker's link is a bare package name, yet the started view intent carries the full
        // store details URL with that package as its id, so bare names are expanded before launch.
        first.findViewById(R.id.btnInstall).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cake", store.getDataString());
    }
}
