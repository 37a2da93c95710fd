/*
 * Robolectric tests of AdInitializer's lock state. A cake registered after the first starts locked
 * and unlocks only when a rewarded ad actually pays out. A story is unlocked when its remaining ad
 * count is set to 0.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.example.videotamplatedemo.utils.AdHelper;
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {
    /**
     * A cake path from the same asset folder as 1.png, registered after it so it starts locked.
     */
    private static final String CAKE = "file:///android_asset/cake_photo/2.png";

    @Test
    public void rewardedVideoUnlocksARegisteredItemOnlyWhenRewarded() {
        AdInitializer store = new AdInitializer(RuntimeEnvironment.getApplication());
        // The first cake of the folder is its free default; the ones after it start locked.
        store.addItem("file:///android_asset/cake_photo/1.png");
        assertTrue(store.isNew("file:///android_asset/cake_photo/1.png"));
        store.addItem(CAKE);
        assertFalse(store.isNew(CAKE));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No rewarded ad cached: the app's reward callback reports failure and nothing unlocks.
        boolean[] failed = {false};
        // With no rewarded ad set, showRewardVideoAd calls the failure callback at once and never
        // the reward one, so CAKE stays locked.
        AdHelper.INSTANCE.showRewardVideoAd(activity, () -> { store.unlockItem(CAKE); return Unit.INSTANCE; },
                () -> { failed[0] = true; return Unit.INSTANCE; });
        assertTrue(failed[0]);
        assertFalse(store.isUnlocked(CAKE));

        RewardedAd.load(activity, "unit", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Puts the loaded ad where the second showRewardVideoAd call then finds it.
                RewardVideoAds.setPrimaryRewardedAd(ad);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        AdHelper.INSTANCE.showRewardVideoAd(activity, () -> { store.unlockItem(CAKE); return Unit.INSTANCE; },
                () -> { failed[0] = false; return Unit.INSTANCE; });
        // The reward arrives only through queued main-thread work, so nothing is unlocked until
        // the idle call below.
        assertFalse("unlocked before the reward arrived", store.isUnlocked(CAKE));
        shadowOf(Looper.getMainLooper()).idle();

        // failed[0] is still true from the first call: the second call's failure callback, which
        // would set it false, never ran.
        assertTrue(failed[0]);
        assertTrue(store.isUnlocked(CAKE));
        // Registering again on the next start keeps the unlock.
        store.insert(CAKE);
        // isNew reports true after insert on this unlocked item, whereas the locked CAKE gave
        // false after addItem above.
        assertTrue(store.isNew(CAKE));
    }

    @Test
    public void itemsStayLockedWithoutReward() {
        AdInitializer store = new AdInitializer(RuntimeEnvironment.getApplication());
        assertFalse(store.isUnlocked(CAKE));
        store.insert("file:///android_asset/cake_photo/1.png");
        store.insert(CAKE);
        assertFalse(store.isUnlocked(CAKE));
        // getAdState's first value is TRUE for a registered item that has not been unlocked.
        assertEquals(Boolean.TRUE, store.getAdState(CAKE).getFirst());
    }

    @Test
    public void adCountsCountDownToUnlocked() {
        AdInitializer store = new AdInitializer(RuntimeEnvironment.getApplication());
        String story = "https://content.example/story/7.png";
        // Before any count is set, findStory's first value is FALSE and isAdWatched is false.
        assertEquals(Boolean.FALSE, store.findStory(story).getFirst());
        assertFalse(store.isAdWatched(story).getValue());

        store.setAdCount(story, 2);
        assertTrue(store.getStoryStatus(story).getValue());
        assertEquals(Integer.valueOf(2), store.getAdInfo(story).getSecond());
        assertFalse(store.isUnlocked(story));

        // Setting the count from 2 to 0 is what turns the story unlocked.
        store.updateStory(story, 0);
        assertEquals(Integer.valueOf(0), store.getAdState(story).getSecond());
        assertTrue(store.isUnlocked(story));
    }
}
