// Stand-in for Google Mobile Ads' RewardedAd (both the 19.x and the newer call forms). No network:
// load() reports a loaded ad once the main looper runs; show() reports shown, then the reward
// (one "coins" item), then dismissed. An ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /**
     * A fixed reward of one "coins" item, whereas the SDK gives the ad unit's configured reward.
     */
    private static final RewardItem REWARD = new RewardItem() {
        public int getAmount() { return 1; }
        public String getType() { return "coins"; }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean loaded = true;

    RewardedAd() {
    }

    /**
     * Arguments are ignored and loading never fails, unlike the SDK's network request.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Nothing is displayed; the callbacks run back to back in one task.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        boolean shown = loaded;
        loaded = false;
        handler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (!shown) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(2, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            if (callback != null) callback.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(REWARD);
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        boolean shown = loaded;
        loaded = false;
        handler.post(() -> {
            if (!shown) {
                callback.onRewardedAdFailedToShow(new AdError(2, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(REWARD);
            callback.onRewardedAdClosed();
        });
    }
}
