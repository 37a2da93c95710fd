/*
 * Robolectric tests of the two native ad managers. A banner load fills its container only after
 * the main looper runs and calls its listener with 1, and a second banner reuses the cached ad
 * without a new load. A preloaded ad is shown by the full-screen dialog, dropped on close, then
 * loaded again.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.FullScreenNativeDialog;
import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Clears the static ad state both managers keep across calls, so one test's cached or
        // loading ad can't leak into the next.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdManager2.INSTANCE.setCachedNativeAd(null);
        NativeAdManager.instance = null;
        NativeAdManager.nativeAd = null;
        NativeAdManager.loading = false;
    }

    @Test
    public void bannerLoadReachesItsListenerAndFillsTheContainer() {
        FrameLayout container = new FrameLayout(activity);
        List<Integer> results = new ArrayList<>();
        // The listener records each result code; Unit.INSTANCE is what a Kotlin function type
        // needs returned from Java.
        NativeAdManager2.INSTANCE.loadBannerAd(activity, container, code -> { results.add(code); return Unit.INSTANCE; });
        // Loading is asynchronous: nothing is added until the queued main-thread work runs in the
        // idle call below.
        assertEquals(0, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), results);
        NativeAdView adView = (NativeAdView) container.getChildAt(0);
        assertNotNull(adView.getNativeAd());
        assertEquals("Sponsored", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());

        // The cached ad is placed at once on the next banner, without another load.
        FrameLayout second = new FrameLayout(activity);
        // results keeping a single entry shows this path places the ad without calling its
        // listener before the check.
        NativeAdManager2.INSTANCE.loadWishBannerAd(activity, second, code -> { results.add(code); return Unit.INSTANCE; });
        assertEquals(1, second.getChildCount());
        assertEquals(1, results.size());
    }

    @Test
    public void preloadKeepsOneAdForTheFullScreenDialog() {
        NativeAdManager manager = NativeAdManager.getInstance(activity);
        manager.loadAd();
        // loading is true while a request is in flight and false once the idle run delivers the
        // ad.
        assertTrue(NativeAdManager.loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NativeAdManager.loading);
        assertNotNull(manager.getNativeAd());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullScreenNativeDialog dialog = new FullScreenNativeDialog();
        dialog.show(host.getSupportFragmentManager(), "Ads_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        NativeAdView adView = dialog.requireView().findViewById(R.id.fullScreenNativeAd);
        assertEquals(manager.getNativeAd(), adView.getNativeAd());
        assertEquals("Sponsored", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());

        // Closing lets the shown ad go and preloads the next one.
        dialog.requireView().findViewById(R.id.btnCloseNativeAd).performClick();
        // The close click clears the held ad at once; the replacement appears only after the next
        // idle run.
        assertNull(manager.getNativeAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.getNativeAd());
    }
}
