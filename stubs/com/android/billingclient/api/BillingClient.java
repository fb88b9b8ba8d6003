package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing (not served). There is no store here: every purchase flow
 * ends unpaid (USER_CANCELED) and a query finds nothing owned. The answers come on the main
 * looper, as the library's do.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public interface PurchasesListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private final PurchasesListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BillingClient(PurchasesListener listener) {
        this.listener = listener;
    }

    /** productType is "inapp" or "subs". */
    public void launchBillingFlow(Activity activity, String productId, String productType) {
        System.out.println("[billing] " + productType + " " + productId + ": no store, unpaid");
        // The real library shows Play's purchase screen and reports what the user chose.
        main.post(() -> listener.onPurchasesUpdated(USER_CANCELED, new ArrayList<>()));
    }

    public void queryPurchases(String productType, PurchasesListener answer) {
        main.post(() -> answer.onPurchasesUpdated(OK, new ArrayList<>()));
    }
}
