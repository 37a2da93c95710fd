/*
 * Tests that SubscriptionRepository turns the billing client's purchase list into each
 * Subscription's state. A purchase of a SKU marks that one subscribed with its token and leaves
 * the others unsubscribed, and an empty list clears it.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.data.LocalDataSource;
import app.data.Subscription;

import com.android.billingclient.api.Purchase;
import com.valrero.vision.subscription.billing.BillingClientLifecycle;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionRepositoryTest {
    @Test
    public void purchasesWithTheSkuMarkItSubscribedAndNoneMarkItUnsubscribed() throws Exception {
        LocalDataSource local = new LocalDataSource();
        BillingClientLifecycle billing = BillingClientLifecycle.getInstance(RuntimeEnvironment.getApplication());
        SubscriptionRepository repository = new SubscriptionRepository(local, billing);
        // An active observer keeps the subscriptions LiveData live so it reacts to purchase
        // updates; the values themselves are ignored.
        repository.getSubscriptions().observeForever(list -> { });
        Subscription weekly = new Subscription(BillingClientLifecycle.SKU_WEEKLY);
        Subscription monthly = new Subscription(BillingClientLifecycle.SKU_MONTHLY);
        local.updateSubscriptions(Arrays.asList(weekly, monthly));
        shadowOf(Looper.getMainLooper()).idle();

        // A Purchase built from its JSON with an empty signature. postValue only queues delivery
        // on the main thread, hence the idle that follows.
        billing.getPurchases().postValue(Collections.singletonList(new Purchase(
                "{\"productId\":\"" + BillingClientLifecycle.SKU_WEEKLY + "\",\"purchaseToken\":\"token-1\"}", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(weekly.isSubscribed());
        assertEquals("token-1", weekly.getPurchaseToken());
        assertFalse(monthly.isSubscribed());

        // An empty purchase list makes the repository mark weekly unsubscribed again.
        billing.getPurchases().postValue(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(weekly.isSubscribed());
    }
}
