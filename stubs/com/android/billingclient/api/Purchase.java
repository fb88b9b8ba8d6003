package com.android.billingclient.api;

/** Stand-in for Google Play Billing (not served): one owned purchase. */
public class Purchase {
    public final String orderId;
    public final String productId;
    public final long purchaseTime;

    /**
     * The real Purchase is built from JSON and a signature, not from these fields.
     */
    public Purchase(String orderId, String productId, long purchaseTime) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }
}
