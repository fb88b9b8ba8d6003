/*
 * Shows a MAX native ad as a banner strip, using the view the loader renders itself rather than a
 * template. initAd sets up the loader and listeners, picks the container by ad type, sets its
 * height from a resource value, hides it and starts loading. onNativeAdLoaded releases the
 * previous ad, keeps the new ad and view, and shows them if a show was requested (mAdStatus 1) or
 * is active (mAdStatus 2). showAd() then posts showLoadedView to the main thread. loadState is 0
 * while requesting, 4 after a failure and 2 after a show, and loadAd uses it to decide whether to
 * request again.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import ad.applovin.max.MaxAdManager;

import com.zentabex.io.snake.zone.slinky.game.R;


import core.MainThreadPoster;

import util.AdDebugTools;
import util.DensityUtil;
import util.LogUtil;
import util.StringUtil;

/**
 * 支持 小图广场 做为 banner  native layout
 */
public class AdNativeBanner extends AdInterface {


    private MaxNativeAdLoader adLoader;
    private MaxAd loadedAd;
    /**
     * Holds the view delivered with the loaded ad, not a template; it is what gets added to the
     * container and is null after onDestroy.
     */
    private MaxNativeAdView nativeAdView;
    ViewGroup adContainer;

    /**
     * Starts at 2 so the first loadAd always requests; loadAd skips a request only while a view is
     * held and the value is 0.
     */
    private int loadState = 2;

    public AdNativeBanner(Activity mActivity, NFParamAd config, int adType) {
        super(mActivity, config, adType);
    }


    private void hideContainer() {
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            LogUtil.printException("nf_max_lib", exception);
        }
    }


    /**
     * Swaps the loaded view into the container, shows it, then calls TryLoadAd with 30000; load
     * failures pass 0.
     */
    private void showLoadedView() {
        try {
            if (adContainer != null && nativeAdView != null) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(nativeAdView);
                TryLoadAd(30000L);
            }
        } catch (Exception exception) {
            LogUtil.printException("nf_max_lib", exception);
        }

    }

    @Override
    public void closeAd() {
        // Only a shown ad (status 2) fires onAdClose and is hidden; status 3 keeps a later load
        // from showing itself.
        if (mAdStatus == 2) {
            onAdClose();
            if (adContainer != null) {
                MainThreadPoster.getInstance().runOnMainThread(this::hideContainer);
            }
        }
        mAdStatus = 3;
    }


    @Override
    public void initAd() {
        if (mIsInit)
            return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " initAd");
        adLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);
        adLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(@NonNull MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(@NonNull MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                LogUtil.warn("nf_max_lib", LogUtil.toText(mType), " onNativeAdLoadFailed: code ", LogUtil.codeText(error.getCode()), ",Message:", error.getMessage());
                // Value 4 makes the next loadAd skip its "no need to reload" check, so the retry
                // from TryLoadAd(0L) sends a request.
                loadState = 4;
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                MaxAdManager.getInstance().logWaterfall(error, mType);
                TryLoadAd(0L);
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView ad_view, @NonNull MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                // The previous ad is destroyed, the container hidden and the view cleared before
                // the new ones are stored; the container stays hidden until showLoadedView runs.
                onDestroy();
                loadedAd = ad;
                nativeAdView = ad_view;
                // A null view is only logged; showAd() then skips attaching because nativeAdView
                // is null.
                if (null == ad_view) {
                    LogUtil.severe("nf_max_lib", LogUtil.toText(mType) + " The background configuration error of native banner scenes should choose small");
                }
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus == 2) {
                    onAdShow();
                    showAd();
                }
            }


        });
        adLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                MaxAdManager.reportAd(17, mType, mPlaceId, "", false, ad);
                // Each paid revenue event is reported under both 17 and 18.
                MaxAdManager.reportAd(18, mType, mPlaceId, "", false, ad);
            }
        });


        // Type 8 uses the ad_native_banner view; every other type uses native_container_top.
        if (mType == 8) {
            adContainer = mActivity.findViewById(R.id.ad_native_banner);
        } else {
            adContainer = mActivity.findViewById(R.id.native_container_top);
        }



        // The container height comes from a resource value converted to pixels.
        if (adContainer != null) {
            // Requires the parent to give the container margin layout params; the height is set
            // once here, and the container stays hidden until an ad is shown.
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) adContainer.getLayoutParams());
            params.height = DensityUtil.valueToPx(mActivity, AdDebugTools.getResourceValue(R.string.lib_max_native_banner));
            adContainer.setVisibility(View.GONE);
        }
        loadAd();
    }

    @Override
    public boolean isReady(int scene, String placeId) {
        return mIsLoaded;
    }

    /**
     * 首次使用调用，主动 预加载 广告的入口，初始化过程调用
     */
    @Override
    public void loadAd() {
        if (loadState != 4) {
            if (nativeAdView != null && loadState != 2) {
                LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            LogUtil.info("nf_max_lib", LogUtil.toText(mType), " loadAd:", LogUtil.toText(loadState));
        }
        if (mActivity == null || adContainer == null) {
            return;
        }
        loadState = 0;
        LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " loadAd:");
        onLoad();
        onLoadBefore();
        // No view is passed, so the SDK renders its own view and hands it to onNativeAdLoaded; the
        // old ad is released when the new one arrives, not here.
        adLoader.loadAd();
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        if (null != loadedAd) {
            adLoader.destroy(loadedAd);
            loadedAd = null;
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        nativeAdView = null;
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(String cpPlaceId) {
        if (mAdStatus == 2)
            return;
        if (!cpPlaceId.isEmpty())
            mPlaceId = cpPlaceId;
        if (StringUtil.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        mAdStatus = 1;
        onAdShow();
        if (mIsLoaded) {
            showAd();
        } else {
            // With nothing loaded, this instance is passed to ChangeScene; status 1 set above
            // still lets onNativeAdLoaded show a later ad.
            MaxAdManager.getInstance().ChangeScene(this);
        }
    }


    /**
     * 展示广告
     */
    @Override
    protected void showAd() {
        mAdStatus = 2;
        loadState = 2;
        onAdShowReady();
        if (mActivity != null && adContainer != null && nativeAdView != null) {
            MainThreadPoster.getInstance().runOnMainThread(this::showLoadedView);
        }
    }
}
