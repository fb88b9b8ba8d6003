/*
 * Imitates a MAX full-screen ad through main-looper callbacks only; unlike the SDK, nothing is
 * fetched from a network or drawn on screen.
 */
package com.applovin.impl;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

/** Stand-in for the AppLovin MAX SDK (not served): 
 * an interstitial or rewarded ad. A shown ad is displayed and paid at once; the stand-in user
 * watches it to the end (a rewarded one grants its reward) and it closes after WATCH_MILLIS, or
 * sooner through closeNow.
 */
public class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private MaxAd showing;
    private final Runnable watchedToEnd = this::watchedToEnd;

    protected FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        // With no listener set, this stub drops the load and isReady stays false, whereas the MAX
        // SDK loads whether or not a listener is attached.
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (StandInAds.noFill) {
                listener.onAdLoadFailed(adUnitId, StandInAds.error(StandInAds.NO_FILL, "No Fill"));
            } else {
                loaded = StandInAds.fill(adUnitId, format);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        StandInAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onAdDisplayFailed(StandInAds.fill(adUnitId, format), StandInAds.error(-23, "Ad not ready"));
                return;
            }
            showing = ad;
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
            }
            StandInAds.postDelayed(watchedToEnd, StandInAds.WATCH_MILLIS);
        });
    }

    private void watchedToEnd() {
        if (listener instanceof MaxRewardedAdListener) {
            MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
            rewarded.onRewardedVideoCompleted(showing);
            rewarded.onUserRewarded(showing, new com.applovin.mediation.MaxReward() {
            });
        }
        closeNow();
    }

    /** The stand-in user closes the ad on screen now. */
    public void closeNow() {
        StandInAds.cancel(watchedToEnd);
        MaxAd ad = showing;
        showing = null;
        if (ad != null && listener != null) {
            listener.onAdHidden(ad);
        }
    }

    public void destroy() {
        StandInAds.cancel(watchedToEnd);
        listener = null;
        revenueListener = null;
        loaded = null;
        showing = null;
    }
}
