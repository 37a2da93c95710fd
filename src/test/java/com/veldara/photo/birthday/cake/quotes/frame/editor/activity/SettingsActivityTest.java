/*
 * Exercises the settings screen with no active network. The update row shows its failure view, and
 * the subscription row opens the premium screen. The rate-app dialog routes by star count: five
 * stars open the store listing and two open a mail compose. After a five-star rating the rate row
 * hides, a PrefsStore visit value is recorded, and a new instance also starts with the row hidden.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, ahead of any start() call, so each SettingsActivity is set up with
     * the network already off.
     */
    @Before
    public void offline() {
        // No network here: the update check shows its failure state without fetching.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private SettingsActivity start() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void nonSubscriberSubscriptionRowOpensThePremiumScreen() {
        SettingsActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.failureNewVersion).getVisibility());
        activity.findViewById(R.id.rlSubscription).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Clicks the rate row, drains the looper so the dialog is shown, and returns its rating bar.
     * The tests read the started intent right after setRating without draining again, so the
     * dialog must act on the rating at once.
     */
    private ScaleRatingBar openRating(SettingsActivity activity) {
        activity.findViewById(R.id.rlRateApp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.findViewById(R.id.ratingBar);
    }

    @Test
    public void fiveStarsOpenTheStoreAndTheRateRowHides() {
        SettingsActivity activity = start();
        openRating(activity).setRating(5f);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent targets the market details page for this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(View.GONE, activity.findViewById(R.id.rlRateApp).getVisibility());
        assertNotNull(new PrefsStore(app).getVisitReviewPlay());
        // The row stays hidden on the next visit.
        assertEquals(View.GONE, start().findViewById(R.id.rlRateApp).getVisibility());
    }

    @Test
    public void twoStarsSendFeedbackByMail() {
        // Gives the shadow package manager an activity for ACTION_SENDTO with a mailto: URI before
        // the screen starts, so a mail intent can resolve.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        SettingsActivity activity = start();
        openRating(activity).setRating(2f);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The feedback intent keeps the bare mailto: URI, and the rate row hides after a low
        // rating as well.
        assertEquals("mailto:", email.getDataString());
        assertEquals(View.GONE, activity.findViewById(R.id.rlRateApp).getVisibility());
    }
}
