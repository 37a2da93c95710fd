/*
 * Drives the premium screen under Robolectric in three tests. The first reads the plan prices and
 * savings the screen binds, then taps plans and the subscribe button. The second follows the terms
 * and privacy links. The third calls the purchase hook directly. Subscription state is read back
 * from AppPrefs under the "subscribed" key, so the checks cover what the screen stored and not
 * only what it shows.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreenActivityTest {

    /**
     * Finds a view by id and returns its text; throws if the id is not in the layout or the view
     * is not a TextView.
     */
    private static String text(PremiumScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPlansAndSubscribeLeavesTheUserUnpaid() {
        ActivityController<PremiumScreenActivity> controller = Robolectric.buildActivity(PremiumScreenActivity.class).setup();
        PremiumScreenActivity activity = controller.get();
        // Drains work posted to the main looper during setup so the price and savings views are
        // bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Cached prices until Play answers: 100 a week, 250 a month, 1550 a year.
        assertEquals("₹1,550.00", text(activity, R.id.txtYearPrize));
        assertEquals("₹250.00", text(activity, R.id.txtMonthPrize));
        assertEquals("INR 100", text(activity, R.id.txtPerM1W));
        // The expected strings agree with simple arithmetic on the cached prices. 1550 / 12 is
        // about 129.17, shown as INR 129. 250 against four weeks at 400 saves 37.5 %, shown as 37.
        // 1550 against twelve four-week months at 4800 saves about 67.7 %, shown as 67.
        assertEquals("INR 129", text(activity, R.id.txtPerMYear));
        assertEquals("Save 37 % ", text(activity, R.id.save1Month));
        assertEquals("Save 67 % ", text(activity, R.id.txtSave50));

        activity.findViewById(R.id.cst_1_month).performClick();
        assertEquals("subscribe_monthly_namephoto", activity.getSelectedSku());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cst_1_year).getVisibility());
        // Subscribe is tapped once per plan, but billing reports no purchase here, so neither tap
        // may set the flag or close the screen.
        activity.findViewById(R.id.clSubscribe).performClick();
        activity.findViewById(R.id.cst_1_year).performClick();
        activity.findViewById(R.id.clSubscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppPrefs.INSTANCE.getBoolean(activity, "subscribed", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenTermsAndPrivacy() {
        PremiumScreenActivity activity = Robolectric.buildActivity(PremiumScreenActivity.class).setup().get();
        activity.findViewById(R.id.txtTearmsCondition).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call below sees the
        // privacy intent and not the terms one again.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsConditionActivity.class.getName(), terms.getComponent().getClassName());
        activity.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        TermsConditionActivity termsActivity = Robolectric.buildActivity(TermsConditionActivity.class, terms).setup().get();
        termsActivity.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(termsActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        termsActivity.findViewById(R.id.icBack).performClick();
        assertTrue(termsActivity.isFinishing());
    }

    @Test
    public void aPurchaseFromBillingMarksTheUserSubscribed() {
        // Only a test may report a paid purchase: it calls the screen's purchase hook directly.
        PremiumScreenActivity activity = Robolectric.buildActivity(PremiumScreenActivity.class).setup().get();
        // The arguments are an order id, the yearly product id and a count of 1. The hook must
        // store the flag, finish the screen and send a broadcast; get(0) below throws if none was
        // sent.
        activity.onPurchaseComplete("GPA.1", "subscribe_yearly_namephoto", 1);
        assertTrue(AppPrefs.INSTANCE.getBoolean(activity, "subscribed", false));
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity.getApplication()).getBroadcastIntents().get(0));
        // the purchase's one-time "play the share/premium swap" flag lives in a static store
        app.cake.settings.SettingsStore.INSTANCE.setBold(false);
    }
}
