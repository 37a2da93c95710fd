/*
 * Reads and writes subscription state in a private SharedPreferences file named
 * "SubscriptionLocal". Setters take their keys from `SubscriptionSkus`, and getters take whatever
 * key the caller passes. Every write goes through its own editor and is applied right away.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public final class SubscriptionPrefs {

    public final Context context;

    public final SharedPreferences prefs;

    public SubscriptionPrefs(Context mContext) {
        this.context = mContext;
        // MODE_PRIVATE limits the file to this app, and every instance opening the same name works
        // on the same stored data.
        this.prefs = mContext.getSharedPreferences("SubscriptionLocal", Context.MODE_PRIVATE);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public final long getLong(String key, long defLong) {
        return this.prefs.getLong(key, defLong);
    }

    /**
     * Returns the stored string, or `defValue` when the key is absent; if both are null, a
     * NullPointerException is thrown instead of returning null.
     */
    public final String getString(String key, String defValue) {
        String string = this.prefs.getString(key, defValue);
        if (string != null) {
            return string;
        }
        throw new NullPointerException();
    }

    /**
     * `apply` updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value, but nothing reports a failed disk write.
     */
    public final void setActive(boolean active) {
        this.prefs.edit().putBoolean(SubscriptionSkus.Companion.getActiveKey(), active).apply();
    }

    public final void setCode(String code) {
        this.prefs.edit().putString(SubscriptionSkus.Companion.getCodeKey(), code).apply();
    }

    public final void setExpiry(long expiry) {
        this.prefs.edit().putLong(SubscriptionSkus.Companion.getExpiryKey(), expiry).apply();
    }

    public final void setLastChecked(long lastCheckedTime) {
        this.prefs.edit().putLong(SubscriptionSkus.Companion.getLastCheckedKey(), lastCheckedTime).apply();
    }

    public final void setLifetimePrice(String price) {
        this.prefs.edit().putString(SubscriptionSkus.Companion.getLifetimePriceKey(), price).apply();
    }

    public final void setMonthlyPrice(String price) {
        this.prefs.edit().putString(SubscriptionSkus.Companion.getMonthlyPriceKey(), price).apply();
    }

    public final void setStartTime(long startTime) {
        this.prefs.edit().putLong(SubscriptionSkus.Companion.getStartTimeKey(), startTime).apply();
    }

    public final void setTrialInfo(String trial) {
        this.prefs.edit().putString(SubscriptionSkus.Companion.getTrialInfoKey(), trial).apply();
    }

    public final void setTrialPeriod(String trial) {
        this.prefs.edit().putString(SubscriptionSkus.Companion.getTrialPeriodKey(), trial).apply();
    }

    public final void setTrialUsed(boolean trial) {
        this.prefs.edit().putBoolean(SubscriptionSkus.Companion.getTrialUsedKey(), trial).apply();
    }

    public final void setYearlyPrice(String price) {
        this.prefs.edit().putString(SubscriptionSkus.Companion.getYearlyPriceKey(), price).apply();
    }

    /** Marks the purchase as logged (to analytics); no entitlement rests on it. */
    public final void setPurchased(boolean purchased) {
        // This key comes from `SubscriptionSkus.purchaseFlagKey()`, not from
        // `SubscriptionSkus.Companion` like the other setters.
        this.prefs.edit().putBoolean(SubscriptionSkus.purchaseFlagKey(), purchased).apply();
    }

    /**
     * This forwards to `setPurchased`, so both methods write the same key and the later call wins.
     */
    public final void setPurchaseLogged(boolean logged) {
        setPurchased(logged);
    }
}
