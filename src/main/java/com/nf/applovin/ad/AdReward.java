/*
 * Wraps a MAX rewarded ad: initAd gets the SDK instance for the unit id, attaches an ad listener
 * and a revenue listener, and starts the first load. The callbacks forward load, display, click,
 * reward and close events to the inherited hooks and report them through MaxAdManager.reportAd. A
 * close, a load failure or a display failure each calls TryLoadAd. showAd asks the SDK whether the
 * ad is ready, reports the attempt and, when ready, shows the ad on the main thread. rewardGranted
 * carries the reward result from onUserRewarded to onAdHidden, and shouldLoadInterstitial makes
 * the first eligible loadAd load an interstitial through the manager's adapter instead.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import ad.applovin.max.MaxAdManager;

import i6.AdLoadCallback;

import core.MainThreadPoster;

import util.LogUtil;
import util.StringUtil;

public class AdReward extends AdInterface {

    private MaxRewardedAd rewardedAd;

    /**
     * An AdLoadCallback with no overrides, created on first use in loadAd and reused afterwards.
     */
    private AdLoadCallback interstitialCallback;

    public AdReward(Activity mActivity, NFParamAd config, int adType) {
        super(mActivity, config, adType);
        mIsLoading = false;
    }

    /**
     * Reached only through the main-thread poster in showAd, after isReady returned true.
     */
    private void showRewardedAd() {
        rewardedAd.showAd();
    }

    /**
     * Set by onUserRewarded and read in onAdHidden to choose report 1 over 15, then cleared so the
     * next show starts unrewarded.
     */
    private boolean rewardGranted = false;

    /**
     * Starts true and is cleared by the first loadAd that finds an adapter, so the interstitial
     * path is taken at most once.
     */
    private boolean shouldLoadInterstitial = true;

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " initAd");
        try {
            // If any step here throws, the stack trace is printed and mIsInit stays true, so
            // initAd does not try again.
            rewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), mActivity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(@NonNull MaxAd ad) {
                    LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());
                    onAdSdkLoaded(ad.getNetworkName());
                }

                @Override
                public void onAdDisplayed(@NonNull MaxAd ad) {
                    LogUtil.notice("nf_max_lib", LogUtil.toText(mType), " onAdDisplayed: ", ad.getAdUnitId());
                    // Passes revenue scaled by 1000, e.g. 0.002 becomes 2.0.
                    onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000.0);
                    MaxAdManager.reportAd(18, mType, mPlaceId, "", false, ad);
                }


                @Override
                public void onAdHidden(@NonNull MaxAd ad) {
                    LogUtil.verbose("nf_max_lib", LogUtil.toText(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");
                    if (rewardGranted) {
                        MaxAdManager.reportAd(1, mType, mPlaceId, "", true, ad);
                    } else {
                        MaxAdManager.reportAd(15, mType, mPlaceId, "", true, ad);
                    }
                    onAdSdkClose(ad.getNetworkName());
                    rewardGranted = false;
                    // A close starts the next load with -1, while both failure callbacks use 0.
                    TryLoadAd(-1L);

                }

                @Override
                public void onAdClicked(@NonNull MaxAd ad) {
                    LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onAdClicked: ", ad.getAdUnitId());
                    MaxAdManager.reportAd(9, mType, mPlaceId, "", false, ad);
                    onAdSdkClick(ad.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                    LogUtil.error("nf_max_lib", LogUtil.toText(mType), " onAdLoadFailed code :", LogUtil.codeText(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", adUnitId);
                    onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                    MaxAdManager.getInstance().logWaterfall(error, mType);
                    TryLoadAd(0L);
                }

                @Override
                public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
                    LogUtil.error("nf_max_lib", LogUtil.toText(mType), " onAdDisplayFailed: code :", LogUtil.codeText(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", ad.getAdUnitId());
                    onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                    TryLoadAd(0L);
                    MaxAdManager.reportAd(21, mType, mPlaceId, "", true, ad);
                }

                @Override
                public void onRewardedVideoStarted(@NonNull MaxAd ad) {
                    LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onRewardedVideoStarted: ", ad.getAdUnitId());
                    MaxAdManager.reportAd(11, mType, mPlaceId, "", false, ad);
                }

                @Override
                public void onRewardedVideoCompleted(@NonNull MaxAd ad) {
                    LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onRewardedVideoCompleted: ", ad.getAdUnitId());
                    MaxAdManager.reportAd(20, mType, mPlaceId, "", false, ad);
                }

                @Override
                public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
                    rewardGranted = true;
                    LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " onUserRewarded: Distribute rewards.");
                    onAdSdkRewarded(ad.getNetworkName());
                }
            });

            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd ad) {
                    onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                    MaxAdManager.reportAd(17, mType, mPlaceId, "", false, ad);
                }
            });
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady(int scene, String placeId) {
        // Delegates to the SDK; before initAd or after onDestroy there is no instance and the
        // answer is false.
        if (null != rewardedAd) {
            return rewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd() {
        // mIsLoaded is cleared first, even when there is no rewarded instance to load.
        mIsLoaded = false;
        if (rewardedAd != null) {
            LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " load: ");
            onLoad();

            // Example: on the first call with an adapter present, only the interstitial is
            // requested, with a unit id read from ParaObject, and rewardedAd.loadAd is not called;
            // every later call, and any call without an adapter, loads the rewarded ad.
            if (null != MaxAdManager.getInstance().getAdapter() && shouldLoadInterstitial) {
                shouldLoadInterstitial = false;
                String amazonUnitId = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (interstitialCallback == null) {
                    interstitialCallback = new AdLoadCallback() {
                    };
                }
                MaxAdManager.getInstance().getAdapter().LoadInterstitial(amazonUnitId, interstitialCallback);
            } else {
                onLoadBefore();
                rewardedAd.loadAd();
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        if (rewardedAd != null) {
            // Listeners are removed before destroy; nulling the field makes isReady return false
            // and loadAd skip loading.
            rewardedAd.setListener(null);
            rewardedAd.setRevenueListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        super.onDestroy();
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(String cpPlaceId) {
        try {
            // cpPlaceId always replaces mPlaceId here, and an empty value is stored as the text
            // "null".
            mPlaceId = cpPlaceId;
            if (StringUtil.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            // Readiness is reported with event 8 before showing; when not ready only report 2 is
            // sent and nothing is shown.
            boolean ready = isReady(1, mPlaceId);
            MaxAdManager.reportAdEvent(8, mType, mPlaceId, "", false, null, ready);
            onAdShow();
            if (ready) {
                onAdShowReady();
                MainThreadPoster.getInstance().runOnMainThread(this::showRewardedAd);
            } else {
                MaxAdManager.reportAd(2, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            // Any exception in the show path is reported with 7 and logged instead of propagating.
            MaxAdManager.reportAd(7, mType, mPlaceId, "", true, null);
            LogUtil.printException("nf_max_lib", e);
        }
    }
}
