package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.FullscreenAd;
import com.applovin.mediation.MaxAdFormat;

/** Stand-in for the AppLovin MAX SDK (not served):  an interstitial ad unit. */
public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        // The activity is ignored here. The real SDK shows the ad over it.
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }
}
