package com.nf.ad;

/** What the app hears of its ads: status changes and rewards, and the SDK's start and revenue. */
public abstract class AdListener {
    public abstract void AdStatusListen(AdInfo adInfo);

    public abstract void OnVideoAdReward(AdInfo adInfo);

    /**
     * The SDK hooks do nothing by default; only status changes and rewards must be handled.
     */
    public void InitStartSdk() {
    }

    public void InitSdkFinish() {
    }

    public void onAdRevenueListen(AdInfo adInfo) {
    }

    public void onAdImpressionListen(AdInfo adInfo) {
    }
}
