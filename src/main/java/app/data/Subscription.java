package app.data;

/**
 * One locally stored subscription: its SKU, the purchase token that bought it and whether it is
 * subscribed.
 */
public final class Subscription {
    private final String sku;
    private String purchaseToken;
    private boolean subscribed;

    public Subscription(String sku) {
        this.sku = sku;
    }

    public final String getSku() {
        return sku;
    }

    public final String getPurchaseToken() {
        return purchaseToken;
    }

    public final void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public final boolean isSubscribed() {
        return subscribed;
    }

    public final void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
