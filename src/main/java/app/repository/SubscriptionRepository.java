/*
 * Builds a single shared repository whose `subscriptions` list is filled from the local data
 * source and checked against each purchase batch from the billing client. When a batch flips any
 * subscription's subscribed flag, the edited list is saved back through `updateSubscriptions`.
 * Creation goes through `Factory`, which stores the one instance in a volatile static field.
 */
package app.repository;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.valrero.vision.subscription.billing.BillingClientLifecycle;

import h.q.t_2;

import java.util.List;

import app.data.LocalDataSource;
import app.data.Subscription;

/**
 * This repository exposes the locally stored subscriptions and keeps their
 * status in sync with the purchases reported by the billing client.
 */
public final class SubscriptionRepository {
    public final LocalDataSource localDataSource;
    public final BillingClientLifecycle billingClientLifecycle;
    public final t_2<List<Subscription>> subscriptions;

    /**
     * Volatile so that a thread reading a non-null value in Factory's unlocked check sees a fully
     * constructed repository.
     */
    public static volatile SubscriptionRepository instance;

    public static final SubscriptionRepository.Factory factory = new SubscriptionRepository.Factory();

    /**
     * Returns null until `Factory.getInstance` has created the repository.
     */
    public static final SubscriptionRepository getInstance() {
        return instance;
    }

    /**
     * This factory supports creating a single instance of the repository.
     */
    public static final class Factory {

        public Factory() {
        }

        /**
         * Double-checked locking: once the instance is set, later calls skip the lock, and the
         * second check inside the lock stops two racing threads from each building one. Later
         * arguments are ignored, so a call with a different data source still gets the first
         * repository.
         */
        public final SubscriptionRepository getInstance(LocalDataSource localDataSource, BillingClientLifecycle billingClientLifecycle) {
            SubscriptionRepository instance = SubscriptionRepository.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = SubscriptionRepository.getInstance();
                    if (instance == null) {
                        instance = new SubscriptionRepository(localDataSource, billingClientLifecycle);
                        SubscriptionRepository.setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }


    public SubscriptionRepository(
            LocalDataSource localDataSource,
            BillingClientLifecycle billingClientLifecycle
    ) {
        this.localDataSource = localDataSource;
        this.billingClientLifecycle = billingClientLifecycle;
        subscriptions = new t_2<>();
        new t_2<>();
        new t_2<>();

        subscriptions.o(
                localDataSource.getSubscriptions(),
                subscriptions -> {
                    // For a null list the log prints "null" instead of a size, and the list is
                    // still passed on to `l`.
                    Log.d("Repository", "Subscriptions updated: " + (subscriptions != null ? subscriptions.size() : null));
                    SubscriptionRepository.this.getSubscriptions().l(subscriptions);
                });

        subscriptions.o(
                billingClientLifecycle.getPurchases(),
                purchases -> {
                    // If `e()` yields null because no local list has arrived yet, this purchase
                    // batch is dropped and nothing is saved.
                    List<Subscription> it = SubscriptionRepository.this.getSubscriptions().e();
                    if (it != null) {
                        if (mergePurchases(it, purchases)) {
                            // The list `mergePurchases` edited in place is saved only when at
                            // least one flag changed.
                            SubscriptionRepository.getLocalDataSource(SubscriptionRepository.this).updateSubscriptions(it);
                        }
                    }
                }
        );
    }

    public static final boolean applyPurchases(SubscriptionRepository subscriptionRepository, List subscriptions, List purchases) {
        return subscriptionRepository.mergePurchases(subscriptions, purchases);
    }

    public static final LocalDataSource getLocalDataSource(SubscriptionRepository subscriptionRepository) {
        return subscriptionRepository.localDataSource;
    }

    public static final void setInstance(SubscriptionRepository subscriptionRepository) {
        instance = subscriptionRepository;
    }

    public final t_2<List<Subscription>> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Checks whether purchases and subscriptions contain the same information
     * and updates subscription status accordingly.
     */
    public final boolean mergePurchases(List<Subscription> subscriptions, List<? extends Purchase> purchases) {
        // For each subscription, every purchase is scanned, and the token of the last purchase
        // listing its SKU is used. A null purchases list counts as no purchases. Example: A (sku
        // m, unsubscribed) and B (sku y, subscribed) with purchases [skus [m], token t1]: A
        // becomes subscribed with token t1, and B becomes unsubscribed but keeps its own token, so
        // the method returns true.
        int numChanged = 0;
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                String purchaseToken = subscription.getPurchaseToken();
                boolean isSubscribed = false;
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSkus().contains(subscription.getSku())) {
                            purchaseToken = purchase.getPurchaseToken();
                            isSubscribed = true;
                        }
                    }
                }
                // Only a change of flag triggers an update, so a new token on an already
                // subscribed entry is not stored.
                if (subscription.isSubscribed() != isSubscribed) {
                    subscription.setSubscribed(isSubscribed);
                    subscription.setPurchaseToken(purchaseToken);
                    numChanged++;
                }
            }
        }
        return numChanged > 0;
    }
}
