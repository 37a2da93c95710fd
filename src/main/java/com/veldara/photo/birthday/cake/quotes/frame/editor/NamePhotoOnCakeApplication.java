/*
 * Registers itself as the static instance in onCreate and starts the ad helpers. It keeps one
 * AdMob and one Facebook interstitial, each reused across loads, plus an ADStat field for each.
 * The load methods set that field to LODIING, and the ad callbacks move it to LODED or FAILED.
 * SplashBaseActivity reads these states before asking for a load. The class also hands out the
 * billing singleton and WorkManager's configuration.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor;

import android.app.Application;

import androidx.work.Configuration;

import app.sync.converters.AdUnitConfig;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.valrero.vision.subscription.AppSubscription;
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds;
import com.veldara.photo.birthday.cake.quotes.frame.editor.helper.AdHelperForVideoModule;
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.AppOpenManager;
import com.valrero.vision.subscription.billing.BillingClientLifecycle;

/**
 * The Application: holds the shared AdMob and Facebook interstitials with their load states, and
 * the tag of the running data sync.
 */
public class NamePhotoOnCakeApplication extends Application implements AppSubscription, Configuration.Provider {
    /**
     * Assigned in onCreate and null before then, so getInstance returns null if called earlier.
     */
    public static NamePhotoOnCakeApplication instance;

    /**
     * Both interstitials share these states: NONE before any load, LODIING while a request runs,
     * LODED after success and FAILED after an error.
     */
    public enum ADStat {NONE, LODIING, LODED, FAILED}

    public String TAG_WORK = "";
    private ADStat adStatus = ADStat.NONE;
    private ADStat fbAdStatus = ADStat.NONE;
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private AdRequest adRequest;
    private AppOpenManager appOpenManager;

    public static NamePhotoOnCakeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the helpers created below, and NativeHelper, can reach the Application
        // through getInstance.
        instance = this;
        // The SDK's own start-up provider isn't merged into this build's manifest.
        FacebookSdk.sdkInitialize(this);
        appOpenManager = new AppOpenManager(this);
        RewardVideoAds.Companion.getInstance();
        new AdHelperForVideoModule(this);
    }

    /** Starts an AdMob interstitial load; callers may replace the listener right after. */
    public void loadInterstitial() {
        // The ad object is created once. Later calls only attach a new listener and start a new
        // request.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdUnitConfig.getInstance().adUnitId(2));
        }
        // This listener is what moves adStatus. A caller that replaces it afterwards must update
        // adStatus itself, or the state stays LODIING.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adStatus = ADStat.LODED;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adStatus = ADStat.FAILED;
            }
        });
        adRequest = new AdRequest.Builder().build();
        // Marked before loadAd, so any check made before the callback fires sees a load in
        // progress.
        adStatus = ADStat.LODIING;
        interstitialAd.loadAd(adRequest);
    }

    /** Shows the loaded AdMob interstitial; false when none is ready. */
    public boolean showInterstitial() {
        // isLoaded prevents showing before onAdLoaded. Showing leaves adStatus unchanged.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }

    /** Starts a Facebook interstitial load; callers may replace the listener right after. */
    public void loadFbInterstitial() {
        if (fbInterstitialAd == null) {
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, "");
        }
        // Set before loadAd so the splash's state check doesn't start a second request meanwhile.
        fbAdStatus = ADStat.LODIING;
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad returns the state to NONE, which lets the next
                // loadFacebookInterstitial call load again. The AdMob listener has no such reset.
                fbAdStatus = ADStat.NONE;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                fbAdStatus = ADStat.FAILED;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbAdStatus = ADStat.LODED;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /** Shows the loaded Facebook interstitial; false when none is ready. */
    public boolean showFbInterstitial() {
        // show runs only when an ad is loaded, and its own result becomes the return value.
        return fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && fbInterstitialAd.show();
    }

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    @Override
    public BillingClientLifecycle getBillingClientLifecycle() {
        // Every call returns the same process-wide instance, created on the first call.
        return BillingClientLifecycle.getInstance(this);
    }

    public ADStat getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(ADStat adStatus) {
        this.adStatus = adStatus;
    }

    public ADStat getFbAdStatus() {
        return fbAdStatus;
    }

    public void setFbAdStatus(ADStat fbAdStatus) {
        this.fbAdStatus = fbAdStatus;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Replacing the ad object leaves adStatus untouched, so the caller must keep the two
     * consistent.
     */
    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public com.facebook.ads.InterstitialAd getFbInterstitialAd() {
        return fbInterstitialAd;
    }

    public void setFbInterstitialAd(com.facebook.ads.InterstitialAd fbInterstitialAd) {
        this.fbInterstitialAd = fbInterstitialAd;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** WorkManager starts from here (its start-up provider isn't merged): one process, named after the package. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Only the default process name is set. Every other WorkManager setting keeps its default.
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
