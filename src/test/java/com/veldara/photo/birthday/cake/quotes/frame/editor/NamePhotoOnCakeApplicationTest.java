/*
 * Checks, under Robolectric, the ad objects the application sets up when it starts. The app-open
 * ad's callback is checked for the not-loaded case and the shown-then-closed case. The
 * interstitial and the Fb interstitial each go from loading to loaded, and one show uses them up.
 * Loads finish only when the main looper is idled, so a status read before an idle still shows the
 * pending state.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.AppOpenManager;
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NamePhotoOnCakeApplicationTest {

    @Test
    public void theApplicationCreatesItsAdManagers() {
        // Robolectric builds the manifest's application class before the test runs, so this cast
        // holds and getInstance must return that same object.
        NamePhotoOnCakeApplication app = (NamePhotoOnCakeApplication) RuntimeEnvironment.getApplication();
        assertSame(app, NamePhotoOnCakeApplication.getInstance());
        assertNotNull(app.getAppOpenManager());
        assertNotNull(RewardVideoAds.getInstance());
        assertNotNull(app.getBillingClientLifecycle());
    }

    @Test
    public void appOpenAdAnswersTheSplashCallForms() {
        AppOpenManager manager = NamePhotoOnCakeApplication.getInstance().getAppOpenManager();
        List<AppOpenManager.CallBackType> results = new ArrayList<>();
        // The callback is a Kotlin function type returning Unit, hence the explicit Unit.INSTANCE
        // from Java; nothing has been fetched yet, so the first answer recorded is
        // AD_NOT_AVAILABLE.
        manager.showAd(result -> { results.add(result); return kotlin.Unit.INSTANCE; });
        assertEquals(AppOpenManager.CallBackType.AD_NOT_AVAILABLE, results.get(0));

        manager.fetchAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());
        // A resumed activity is set up before the second showAd so there is a foreground screen
        // when the loaded ad is shown; once it closes the ad is consumed and isAdAvailable turns
        // false.
        Robolectric.buildActivity(Activity.class).setup();
        manager.showAd(result -> { results.add(result); return kotlin.Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppOpenManager.CallBackType.AD_DISMISSED, results.get(1));
        assertFalse(manager.isAdAvailable());
    }

    @Test
    public void interstitialLoadsThenShowsOnce() {
        NamePhotoOnCakeApplication app = NamePhotoOnCakeApplication.getInstance();
        // Before any load showInterstitial returns false; loadInterstitial sets LODIING at once,
        // and only the looper idle delivers LODED.
        assertFalse(app.showInterstitial());
        app.loadInterstitial();
        assertEquals(NamePhotoOnCakeApplication.ADStat.LODIING, app.getAdStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NamePhotoOnCakeApplication.ADStat.LODED, app.getAdStatus());

        assertTrue(app.showInterstitial());
        boolean[] closed = {false};
        // The listener is attached after showInterstitial returned true but before the looper
        // runs, so it still receives the close; after that a second show returns false until
        // another load.
        app.getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
        assertFalse(app.showInterstitial());

        // The Fb interstitial follows the same cycle on its own status field: LODED after its
        // load, NONE again once it has been shown.
        app.loadFbInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NamePhotoOnCakeApplication.ADStat.LODED, app.getFbAdStatus());
        assertTrue(app.showFbInterstitial());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NamePhotoOnCakeApplication.ADStat.NONE, app.getFbAdStatus());
    }
}
