/*
 * Lazily created singleton that registers itself with the adapter registry on first access. It
 * launches store purchases for a product chosen by index and turns the billing callbacks into
 * NFPayList JSON for Unity. A purchase stores its index and pay type in fields so that the
 * asynchronous purchase callback can fill in the result. Only the most recent pending purchase is
 * tracked.
 */
package payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.nf.adapter.BaseAdapter;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.service.UnitySendMessage;

import java.util.List;

import core.MainThreadPoster;
import util.LogUtil;

/**
 * The app's pay module, registered as "nf_google_pay_lib". It buys the products the config's
 * Other lists under "lib_pay_products" (by index) through the store, and tells Unity the result
 * as payment return data: an NFPayList (mType 1 a purchase, 2 the owned subscriptions).
 */
public class PaymentHelper extends BaseAdapter {
    /** Which key it was found under: 2 pay, 1 play. */
    public int type;
    /** The config's Other "lib_pay_mode". 1: pay calls choose in-app (1) or subscription (2) by their mode; otherwise all are in-app. */
    public int payMode = 0;

    private static PaymentHelper instance;
    private BillingClient billing;
    /**
     * Index and pay type of the last launched purchase. If a second pay starts before the first
     * answers, it overwrites them, and the answer is reported under the newer values.
     */
    private int pendingIndex;
    private int pendingPayType;

    public static PaymentHelper getInstance() {
        if (instance == null) {
            instance = new PaymentHelper();
            // payMode is read from config once, when the instance is created.
            instance.payMode = MainThreadPoster.getConfigService().getOtherInt("lib_pay_mode");
            MainThreadPoster.getAdapterManager().addAdapter("nf_google_pay_lib", instance);
        }
        return instance;
    }

    private BillingClient billing() {
        if (billing == null) {
            // The client is built on first use and then kept; its purchase updates go to
            // onPurchasesUpdated.
            billing = new BillingClient(this::onPurchasesUpdated);
        }
        return billing;
    }

    public void payDefault(int index) {
        pay(index, 1);
    }

    /**
     * payByType always buys in-app (1) and payByTypeAlt always buys a subscription (2); neither
     * one reads payMode.
     */
    public void payByType(int index) {
        pay(index, 1);
    }

    public void payByTypeAlt(int index) {
        pay(index, 2);
    }

    private String productId(int index) {
        JSONArray products = MainThreadPoster.getConfigService().getConfig().getJSONObject("Other").getJSONArray("lib_pay_products");
        // A missing list or an out-of-range index gives an empty product id; for example, index 3
        // on a three-item list gives "".
        return products != null && index >= 0 && index < products.size() ? products.getString(index) : "";
    }

    private void pay(int index, int payType) {
        pendingIndex = index;
        pendingPayType = payType;
        String productId = productId(index);
        LogUtil.info("nf_google_pay_lib", "pay ", productId);
        // Pay type 2 launches a subscription ("subs"); any other value launches an in-app product.
        billing().launchBillingFlow(MainThreadPoster.getActivityService().GetActivity(), productId, payType == 2 ? "subs" : "inapp");
    }

    private void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        NFPayList result = new NFPayList();
        result.mType = 1;
        NFPayData data = new NFPayData();
        data.mType = 1;
        data.mPayId = pendingIndex;
        data.mPayType = pendingPayType;
        data.mProductId = productId(pendingIndex);
        data.mQuantity = 1;
        // Success needs an OK response code and at least one purchase. Only the first purchase's
        // order id and time are reported.
        data.mStatus = responseCode == BillingClient.OK && !purchases.isEmpty() ? 1 : 2;
        if (data.mStatus == 1) {
            data.mOrderId = purchases.get(0).orderId;
            data.mPurchaseTime = purchases.get(0).purchaseTime;
        }
        result.addData(data);
        UnitySendMessage.sendPaymentReturnData(JSON.toJSONString(result));
    }

    /** Tells Unity which subscriptions the player owns. */
    public void checkSubscriptions() {
        // Each owned subscription becomes one entry with status 1. With none, Unity gets a type-2
        // list with no data.
        billing().queryPurchases("subs", (responseCode, purchases) -> {
            NFPayList result = new NFPayList();
            result.mType = 2;
            for (Purchase purchase : purchases) {
                NFPayData data = new NFPayData();
                data.mType = 2;
                data.mPayType = 2;
                data.mStatus = 1;
                data.mOrderId = purchase.orderId;
                data.mProductId = purchase.productId;
                data.mPurchaseTime = purchase.purchaseTime;
                result.addData(data);
            }
            UnitySendMessage.sendPaymentReturnData(JSON.toJSONString(result));
        });
    }
}
