/*
 * Wraps an AppLovin MAX interstitial unit as the splash ad. initAd builds the unit once, wires its
 * load, display, click, hide and revenue callbacks to the AdInterface hooks and MaxAdManager
 * reports, then starts the first load. showAd records the placement, checks readiness and posts
 * the SDK show to the main thread, or reports that nothing was ready.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import ad.applovin.max.MaxAdManager;
import core.MainThreadPoster;
import util.LogUtil;
import util.StringUtil;

/**
 * The splash ad (type 7), shown full screen over the splash image when the app opens or comes
 * back. It reloads after every close or failure, and its close takes the splash image away.
 */
public class AdSplash extends AdInterface {
    MaxInterstitialAd splashAd;

    public AdSplash(Activity activity, NFParamAd nfParamAd, int type) {
        super(activity, nfParamAd, type);
    }

    @Override
    public void initAd() {
        // Runs once per object, and only with an activity; mIsInit is set before the unit exists,
        // so a second call during setup does nothing.
        if (mIsInit || mActivity == null) {
            return;
        }
        mIsInit = true;
        LogUtil.debug("nf_max_lib", LogUtil.typeName(mType), " initAd");
        splashAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);
        splashAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                // A failed load is reported, its waterfall logged, then another load is asked for
                // through TryLoadAd.
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                MaxAdManager.getInstance().logWaterfall(error, mType);
                TryLoadAd(0L);
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                // MAX gives the revenue of this one impression, so times 1000 is the per-thousand
                // value: 0.002 becomes 2.0.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                MaxAdManager.reportAd(18, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                MaxAdManager.reportAd(1, mType, mPlaceId, "", false, ad);
                onAdSdkClose(ad.getNetworkName());
                // The status is set before the splash image is hidden and the next load starts, so
                // readiness checks made meanwhile see the closed state.
                mAdStatus = 3;
                MainThreadPoster.getActivityService().hideSplashDelayed(0);
                TryLoadAd(0L);
            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
                onAdSdkClick(ad.getNetworkName());
                MaxAdManager.reportAd(9, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
                // A failed display is cleaned up as a close is: same status, splash hidden,
                // reload. The failure report goes last.
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                mAdStatus = 3;
                MainThreadPoster.getActivityService().hideSplashDelayed(0);
                TryLoadAd(0L);
                MaxAdManager.reportAd(21, mType, mPlaceId, "", false, ad);
            }
        });
        // Paid revenue comes through its own listener, apart from the display callback.
        splashAd.setRevenueListener(ad -> {
            onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
            MaxAdManager.reportAd(17, mType, mPlaceId, "", false, ad);
        });
        loadAd();
    }

    @Override
    public void loadAd() {
        // Does nothing until initAd has made the unit, or after onDestroy has cleared it; the two
        // hooks run before the SDK load.
        if (splashAd != null) {
            onLoad();
            onLoadBefore();
            splashAd.loadAd();
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // Needs CheckShowEdStatus false and the SDK ready; the type and placeId arguments are not
        // read.
        return !CheckShowEdStatus() && splashAd != null && splashAd.isReady();
    }

    @Override
    public void showAd(String placeId) {
        // placeId must not be null; an empty one keeps the placement from the last show.
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        // With no placement at all the text "null" is used, so every report names one.
        if (StringUtil.isNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        onAdShow();
        // Readiness is read once and used both for the report and for the branch.
        boolean isReady = isReady();
        MaxAdManager.reportAdEvent(8, mType, mPlaceId, "", false, null, isReady);
        if (mActivity != null && isReady) {
            onAdShowReady();
            mAdStatus = 2;
            // The status is set before the posted show runs on the main thread.
            MainThreadPoster.getInstance().post(splashAd::showAd);
        } else {
            MaxAdManager.reportAd(2, mType, mPlaceId, "", false, null);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are detached before destroy so late SDK callbacks reach nothing; the null
        // field makes loadAd a no-op and isReady false.
        if (splashAd != null) {
            splashAd.setListener(null);
            splashAd.setRevenueListener(null);
            splashAd.destroy();
            splashAd = null;
        }
        super.onDestroy();
    }
}
