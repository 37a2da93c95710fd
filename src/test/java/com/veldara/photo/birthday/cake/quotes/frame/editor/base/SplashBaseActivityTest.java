/*
 * Checks SplashBaseActivity's startup through Splash, a small subclass that counts setupViews
 * calls and records each onSubscriptionChanged answer. Its setupListeners loads both interstitials
 * and starts billing, so one build and one looper idle exercise all three. The test expects one
 * setupViews call and a single unpaid answer with an empty sku. Both ad statuses must be LODED. A
 * later queryPurchases on the application's billing client must add no answer.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashBaseActivityTest {

    /** The shape of the app's splash: sets a layout, preloads ads and asks billing. */
    public static class Splash extends SplashBaseActivity {
        /**
         * Each entry holds purchased, purchaseState, sku and orderId in that order; the test reads
         * indexes 0 and 2.
         */
        final List<Object[]> answers = new ArrayList<>();
        int setups;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_privacy_policy);
        }

        @Override
        public void setupViews() {
            setups++;
        }

        @Override
        public void setupListeners() {
            // Ads and billing all start here, so the single setup in the test covers the three at
            // once.
            loadAdmobInterstitial();
            loadFacebookInterstitial();
            initBilling(this, this);
        }

        @Override
        public void onSubscriptionChanged(boolean purchased, int purchaseState, String sku, String orderId) {
            answers.add(new Object[]{purchased, purchaseState, sku, orderId});
        }
    }

    @Test
    public void billingAnswersOnceAndUnpaid() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, splash.setups);
        assertEquals(1, splash.answers.size());
        assertFalse((Boolean) splash.answers.get(0)[0]);
        assertEquals("", splash.answers.get(0)[2]);
        assertEquals(NamePhotoOnCakeApplication.ADStat.LODED, NamePhotoOnCakeApplication.getInstance().getAdStatus());
        assertEquals(NamePhotoOnCakeApplication.ADStat.LODED, NamePhotoOnCakeApplication.getInstance().getFbAdStatus());

        // A later purchases update doesn't answer again.
        NamePhotoOnCakeApplication.getInstance().getBillingClientLifecycle().queryPurchases();
        // Idle again so any answer the query posted is already recorded before the size is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, splash.answers.size());
    }
}
