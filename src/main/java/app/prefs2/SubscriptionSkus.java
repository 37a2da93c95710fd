/*
 * Returns fixed key strings. The static methods return the literals, and the Companion getters
 * call those static methods, so both routes give the same string for one key. INSTANCE and
 * Companion are single objects created when the class loads.
 */
package app.prefs2;

/**
 * The keys of the "SubscriptionLocal" store. The setters of SubscriptionPrefs name them by the
 * Companion getters, the readers by the plan names; each pair below is one key.
 */
public final class SubscriptionSkus {
    public static final SubscriptionSkus INSTANCE = new SubscriptionSkus();
    public static final Companion Companion = new Companion();

    public static String monthlyPriceKey() { return "monthly_price"; }
    public static String yearlyPriceKey() { return "yearly_price"; }
    public static String weeklyPriceKey() { return "weekly_price"; }
    public static String monthlyPriceMicrosKey() { return "monthly_price_micros"; }
    public static String yearlyPriceMicrosKey() { return "yearly_price_micros"; }
    public static String weeklyPriceMicrosKey() { return "weekly_price_micros"; }
    public static String monthlyTrialKey() { return "monthly_trial"; }
    public static String yearlyTrialKey() { return "yearly_trial"; }
    public static String currencyKey() { return "currency"; }

    /** "The purchase was logged" flag. */
    public static String purchaseFlagKey() { return "purchase_logged"; }

    public String getPurchaseKey() { return purchaseFlagKey(); }

    public static final class Companion {
        /**
         * These two keys, "active" and "trial_used", have no static counterpart and are spelled
         * only here.
         */
        public String getActiveKey() { return "active"; }
        public String getTrialUsedKey() { return "trial_used"; }
        public String getMonthlyPriceKey() { return monthlyPriceKey(); }
        /**
         * Getter names and keys differ: getStartTimeKey returns "monthly_price_micros",
         * getExpiryKey returns "weekly_price_micros" and getYearlyPriceKey returns "weekly_price",
         * so a value written through each getter lands under the key of the static method it
         * calls.
         */
        public String getStartTimeKey() { return monthlyPriceMicrosKey(); }
        public String getTrialPeriodKey() { return monthlyTrialKey(); }
        public String getLifetimePriceKey() { return yearlyPriceKey(); }
        public String getLastCheckedKey() { return yearlyPriceMicrosKey(); }
        public String getTrialInfoKey() { return yearlyTrialKey(); }
        public String getYearlyPriceKey() { return weeklyPriceKey(); }
        public String getExpiryKey() { return weeklyPriceMicrosKey(); }
        public String getCodeKey() { return currencyKey(); }
    }
}
