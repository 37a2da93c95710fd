package com.billing.subscription.helper.prefs.keys;

import app.prefs2.SubscriptionSkus;

/** The subscription screen's name for the "purchase logged" key. */
public final class PrefKeys {
    private PrefKeys() {
    }

    public static String purchasedKey() {
        return SubscriptionSkus.purchaseFlagKey();
    }
}
