/*
 * Keeps up to two rewarded video ads, a primary slot and a secondary slot, in static fields, and
 * loads each one with the Google Mobile Ads RewardedAd.load call. Each slot has its own load state
 * on the shared instance returned by Companion.getInstance. A slot in LOADING or LOADED takes no
 * new request, while NONE and FAILED allow one. getRewardVideoAd is the entry point: it hands back
 * a ready ad, and for each slot that is not ready it clears the slot, resets its state and starts
 * a new load. Loads are asynchronous, so an ad requested on one call is returned on a later one.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.sync.converters.AdUnitConfig;

public final class RewardVideoAds {
    public static final Companion Companion = new Companion();
    /**
     * Created lazily by Companion.getInstance; the load states live on this one object, while the
     * ads themselves are static.
     */
    public static RewardVideoAds instance;
    public static RewardedAd primaryRewardedAd;
    public static RewardedAd secondaryRewardedAd;
    public final String tag;
    /**
     * Starts as NONE, is set to LOADING before a request, and is set to LOADED or FAILED by the
     * load callback.
     */
    public State primaryLoadState;
    public State secondaryLoadState;

    public RewardVideoAds() {
        this.tag = "Ads_123";
        this.primaryLoadState = State.NONE;
        this.secondaryLoadState = State.NONE;
    }

    public static final RewardVideoAds getInstance() {
        return instance;
    }

    public static final RewardedAd getPrimaryRewardedAd() {
        return primaryRewardedAd;
    }

    public static final RewardedAd getSecondaryRewardedAd() {
        return secondaryRewardedAd;
    }

    public static final void setPrimaryRewardedAd(RewardedAd rewardedAd) {
        primaryRewardedAd = rewardedAd;
    }

    public static final void setSecondaryRewardedAd(RewardedAd rewardedAd) {
        secondaryRewardedAd = rewardedAd;
    }

    public static final void setInstance(RewardVideoAds rewardVideoAds) {
        instance = rewardVideoAds;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void loadRewardVideoAd(Context context) {
        // A request that is running or has finished blocks a new one, and the call falls through
        // to the error log in the else branch.
        if (this.primaryLoadState != RewardVideoAds.State.LOADING && this.primaryLoadState != RewardVideoAds.State.LOADED) {
            // Any ad held in the slot blocks a new request, even one that reports not loaded;
            // getRewardVideoAd clears such a slot first so that this check passes.
            if (primaryRewardedAd != null) {
                return;
            }

            AdUnitConfig config = AdUnitConfig.Companion.getConfig();

            String adAdmobIdRew;
            if (config != null) {
                adAdmobIdRew = AdUnitConfig.getAdUnitId(config, 0, 1, null);
            } else {
                adAdmobIdRew = null;
            }
            // A missing config or ad unit id becomes the empty string, which the next check turns
            // into an early return with the state left unchanged.
            if (adAdmobIdRew == null) {
                adAdmobIdRew = "";
            }

            // No request when the ad unit is missing or only the test unit is configured
            if ("".equals(adAdmobIdRew)
                    || "ca-app-pub-3940256099942544/5224354917".equals(adAdmobIdRew)) {
                return;
            }

            Log.d(this.tag, "loadRewardVideoAd: ");
            // Set before the asynchronous load so that a second call during the request stops at
            // the state check.
            this.primaryLoadState = RewardVideoAds.State.LOADING;
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    Log.d(RewardVideoAds.this.getTag(), "onAdLoaded: rewardedAd");
                    // The state is set before the ad is stored; both steps happen inside the load
                    // callback.
                    RewardVideoAds.this.setPrimaryLoadState(RewardVideoAds.State.LOADED);
                    RewardVideoAds.Companion.setPrimaryRewardedAd(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d(RewardVideoAds.this.getTag(), "onRewardedAdFailedToLoad: " + adError.getMessage());
                    // FAILED lets the next call to this method try again.
                    RewardVideoAds.this.setPrimaryLoadState(RewardVideoAds.State.FAILED);
                }
            };
            RewardedAd.load(context, adAdmobIdRew, new AdRequest.Builder().build(), adLoadCallback);
        }
        else{
            Log.e(this.tag,"loadVideoAdMain: loadRewardVideoAd");
        }
    }


    public final void loadSecondaryRewardVideoAd(Context context) {
        if (this.secondaryLoadState != RewardVideoAds.State.LOADING && this.secondaryLoadState != RewardVideoAds.State.LOADED) {
            // Unlike the primary slot, a held ad blocks a new request only when it reports
            // isLoaded, so a stale ad here is replaced without first clearing the slot.
            RewardedAd loadedAd = secondaryRewardedAd;
            if (loadedAd != null) {
                if (loadedAd.isLoaded()) {
                    return;
                }
            }
            AdUnitConfig config = AdUnitConfig.Companion.getConfig();

            String adAdmobIdRew;
            if (config != null) {
                adAdmobIdRew = AdUnitConfig.getAdUnitId(config, 0, 1, null);
            } else {
                adAdmobIdRew = null;
            }
            if (adAdmobIdRew == null) {
                adAdmobIdRew = "";
            }

            // No request when the ad unit is missing or only the test unit is configured
            if ("".equals(adAdmobIdRew)
                    || "ca-app-pub-3940256099942544/5224354917".equals(adAdmobIdRew)) {
                return;
            }

            // Marked as loading only after the ad unit checks, so a skipped call leaves the state
            // as it was.
            this.secondaryLoadState = RewardVideoAds.State.LOADING;
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    Log.d(RewardVideoAds.this.getTag(), "onAdLoaded: rewardedAd");
                    RewardVideoAds.this.setSecondaryLoadState(RewardVideoAds.State.LOADED);
                    RewardVideoAds.Companion.setSecondaryRewardedAd(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d(RewardVideoAds.this.getTag(), "onRewardedAdFailedToLoad: " + adError.getCode());
                    RewardVideoAds.this.setSecondaryLoadState(RewardVideoAds.State.FAILED);
                }
            };
            RewardedAd.load(context, adAdmobIdRew, new AdRequest.Builder().build(), adLoadCallback);
        }
    }

    /**
     * Returns a ready ad or null. The secondary slot is checked second, so when both slots are
     * loaded the secondary ad is returned. For example, a loaded primary and an empty secondary
     * return the primary ad and start a secondary load, while two empty slots return null and
     * start both loads. The returned ad stays in its slot.
     */
    public final RewardedAd getRewardVideoAd(Context context) {
        RewardedAd rewardedAd = null;
        // An ad shows once: a shown one is dropped from its slot and a new one is loaded
        if (primaryRewardedAd != null && primaryRewardedAd.isLoaded()) {
            Log.e(tag,"loadVideoAdMain: rewardedAd");
            rewardedAd = primaryRewardedAd;
        } else {
            Log.e(tag,"loadVideoAdMain: rewardedAd else");
            // Clearing the slot and resetting the state to NONE is what lets loadRewardVideoAd
            // pass both its state check and its non-null check.
            if (primaryRewardedAd != null) {
                primaryRewardedAd = null;
                this.primaryLoadState = RewardVideoAds.State.NONE;
            }
            this.loadRewardVideoAd(context);
        }

        if (secondaryRewardedAd != null && secondaryRewardedAd.isLoaded()) {
            Log.e(tag,"loadVideoAdMain: rewardedAd1");
            rewardedAd = secondaryRewardedAd;
        } else {
            Log.e(tag,"loadVideoAdMain: rewardedAd1 else");
            // Resetting to NONE matters here because a slot whose state is still LOADED would
            // otherwise block loadSecondaryRewardVideoAd.
            if (secondaryRewardedAd != null) {
                secondaryRewardedAd = null;
                this.secondaryLoadState = RewardVideoAds.State.NONE;
            }
            loadSecondaryRewardVideoAd(context);
        }
        return rewardedAd;
    }
    public final void setPrimaryLoadState(RewardVideoAds.State state) {
        this.primaryLoadState = state;
    }

    public final void setSecondaryLoadState(RewardVideoAds.State state) {
        this.secondaryLoadState = state;
    }

    /**
     * Static-style accessors over the shared fields; getInstance creates the single RewardVideoAds
     * on first use and returns that same object afterwards.
     */
    public static final class Companion {
        public Companion() {
        }

        public final RewardVideoAds getInstance() {
            if (RewardVideoAds.getInstance() == null) {
                RewardVideoAds.setInstance(new RewardVideoAds());
            }

            return RewardVideoAds.getInstance();
        }

        public final RewardedAd getPrimaryRewardedAd() {
            return RewardVideoAds.getPrimaryRewardedAd();
        }

        public final RewardedAd getSecondaryRewardedAd() {
            return RewardVideoAds.getSecondaryRewardedAd();
        }

        public final void setPrimaryRewardedAd(RewardedAd rewardedAd) {
            RewardVideoAds.setPrimaryRewardedAd(rewardedAd);
        }

        public final void setSecondaryRewardedAd(RewardedAd rewardedAd) {
            RewardVideoAds.setSecondaryRewardedAd(rewardedAd);
        }


    }
    /**
     * In both loaders, LOADING and LOADED block new requests, while FAILED and NONE allow one.
     */
    public enum State {
        LOADING,
        LOADED,
        FAILED,
        NONE
    }

}
