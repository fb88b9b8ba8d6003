/*
 * Wraps an AppLovin MAX interstitial. initAd builds the ad once, wires load, display, click and
 * revenue callbacks to the AdInterface hooks and MaxAdManager reports, then starts the first load.
 * That first load goes through MaxAdManager's adapter with an Amazon unit id when the adapter
 * exists, and later loads go to MAX directly. A failed load, a close and a display failure each
 * request a reload. showAd checks the status, new-user and cooldown gates through isReady and
 * posts the actual display to the main thread.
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
import com.nf.notification.NFNotification;

import ad.applovin.max.MaxAdManager;

import i6.AdLoadCallback;

import core.MainThreadPoster;

import util.LogUtil;
import util.StringUtil;
import util.TimeUtil;

public class AdInterstitial extends AdInterface {
    MaxInterstitialAd interstitialAd;
    private AdLoadCallback amazonListener;
    /**
     * Only the first load may take the Amazon path. The flag is cleared then and never set back,
     * so every later load calls MAX directly.
     */
    private boolean canLoadAmazon = true;

    public AdInterstitial(Activity activity, NFParamAd nfParamAd, int type) {
        super(activity, nfParamAd, type);
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        // initAd runs once. The flag is cleared again when there is no activity, so a later call
        // can retry.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        LogUtil.debug("nf_max_lib", LogUtil.typeName(mType), " initAd");
        interstitialAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());// Interstitial ad is ready to be shown.
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, MaxError error) {
                LogUtil.error("nf_max_lib", LogUtil.typeName(mType), " onAdLoadFailed: code :", LogUtil.intToString(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
                // Interstitial ad failed to load.
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                MaxAdManager.getInstance().logWaterfall(error, mType);
                // Each failure asks TryLoadAd for another load with zero delay.
                TryLoadAd(0L);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // The impression amount is revenue times 1000, so a revenue of 0.002 is reported
                // as 2.0.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                MaxAdManager.reportAd(18, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdHidden: Closed  ", ad.getAdUnitId());
                // Interstitial ad is hidden.
                MaxAdManager.reportAd(1, mType, mPlaceId, "", true, ad);
                onAdSdkClose(ad.getNetworkName());
                // Asks for the next interstitial right after the close, so one is loading before
                // the next show.
                TryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                MaxAdManager.reportAd(9, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LogUtil.error("nf_max_lib", LogUtil.typeName(mType), " onAdDisplayFailed: code :", LogUtil.intToString(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", ad.getAdUnitId());
                // Pre-load the next ad.
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                TryLoadAd(0);
                MaxAdManager.reportAd(21, mType, mPlaceId, "", true, ad);
            }
        };
        interstitialAd.setListener(listener);
        interstitialAd.setRevenueListener(ad -> {
            onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
            MaxAdManager.reportAd(17, mType, mPlaceId, "", false, ad);
        });
        loadAd();
    }

    @Override
    public void loadAd() {
        if (interstitialAd != null) {
            LogUtil.debug("nf_max_lib", LogUtil.typeName(mType), " load: ");
            onLoad();
            if (MaxAdManager.getInstance().getAdapter() != null && canLoadAmazon) {
                canLoadAmazon = false;
                String amazonId = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (amazonListener == null) {
                    amazonListener = new AdLoadCallback() {

                    };
                }
                MaxAdManager.getInstance().getAdapter().LoadInterstitial(amazonId, amazonListener);
            } else {
                // onLoadBefore runs only on the direct MAX path.
                onLoadBefore();
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // A true CheckShowEdStatus makes the ad not ready whatever MAX holds. Otherwise the user
        // must not be new, the cooldown must allow it, and MAX must have a loaded ad.
        if (CheckShowEdStatus()) {
            return false;
        }
        return !checkNewUser() && checkCd() && interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void showAd(String p) {
        try {
            // A blocked show is reported as event 22 and returns before the placement is updated.
            if (CheckShowEdStatus()) {
                MaxAdManager.reportAd(22, mType, mPlaceId, "", false, null);
                return;
            }
            // p must not be null. An empty p keeps the earlier placement, which defaults to the
            // string "null".
            if (!p.isEmpty()) {
                mPlaceId = p;
            }
            if (StringUtil.isNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            onAdShow();
            boolean isReady = isReady();
            MaxAdManager.reportAdEvent(8, mType, mPlaceId, "", false, null, isReady);
            // Status and show time are recorded before the display is posted to the main thread.
            // When there is no activity or the ad is not ready, event 2 is reported instead.
            if (mActivity != null && isReady) {
                onAdShowReady();
                mAdStatus = 2;
                mShowTime = TimeUtil.now();
                MainThreadPoster.getInstance().post(this::showInterstitial);
            } else {
                //can't show
                MaxAdManager.reportAd(2, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            // Any exception during the show request is logged and forwarded as notification data
            // rather than thrown to the caller.
            LogUtil.log(e.getMessage());
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
        }
    }

    private void showInterstitial() {
        interstitialAd.showAd();
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared before destroy, so later callbacks cannot reach this object, and
        // then the base onDestroy runs.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }
}
