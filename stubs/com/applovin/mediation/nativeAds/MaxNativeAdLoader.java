package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.StandInAds;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

/** Stand-in for the AppLovin MAX SDK (not served): 
 * loads native ads into the given view, or into a template when given none, and pays for each.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandInAds.noFill) {
                listener.onNativeAdLoadFailed(adUnitId, StandInAds.error(StandInAds.NO_FILL, "No Fill"));
                return;
            }
            MaxAd ad = StandInAds.fill(adUnitId, MaxAdFormat.NATIVE);
            MaxNativeAdView filled = view != null ? view : new MaxNativeAdView(context);
            // The assets are fixed texts here; the real SDK fills in the served ad's own title,
            // body and call to action.
            filled.render("Stand-in ad", "An ad filled by the stand-in network.", "Open");
            listener.onNativeAdLoaded(filled, ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /** Releases a loaded ad; the stand-in holds nothing for it. */
    public void destroy(MaxAd ad) {
    }
}
