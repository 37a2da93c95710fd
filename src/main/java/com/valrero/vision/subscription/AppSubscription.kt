package com.valrero.vision.subscription

import com.valrero.vision.subscription.billing.BillingClientLifecycle

/** Implemented by the Application: hands the one billing client to the screens. */
interface AppSubscription {
    val billingClientLifecycle: BillingClientLifecycle
}
