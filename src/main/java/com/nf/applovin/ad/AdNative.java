/*
 * Shows an AppLovin MAX native ad, rendered into a custom layout, inside the activity's
 * native_container view. initAd builds the loader, its listeners, the view binder and a template
 * view, then starts the first load; loadAd releases any previous ad and asks the loader to render
 * into that template. When onNativeAdLoaded delivers an ad, it is shown at once if a show was
 * requested (mAdStatus 1) or is already on screen (mAdStatus 2). That happens through showAd(),
 * which posts showLoadedView to the main thread. loadState and mAdStatus are shared by the
 * callbacks and the public methods and decide whether a load or a show goes ahead.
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
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.nf.ad.AdInterface;
import com.nf.ad.AdParam;
import com.nf.model.NFParamAd;

import ad.applovin.max.MaxAdManager;

import com.zentabex.io.snake.zone.slinky.game.R;


import core.MainThreadPoster;

import util.DensityUtil;
import util.LogUtil;
import util.StringUtil;

/**
 * 支持 大图的 native layout
 */
public class AdNative extends AdInterface {


    private MaxNativeAdLoader adLoader;
    private MaxAd loadedAd;
    private MaxNativeAdView nativeAdView;
    /**
     * View delivered by onNativeAdLoaded and the one actually added to the container; null after
     * onDestroy, which lets loadAd request again.
     */
    private MaxNativeAdView loadedAdView;
    ViewGroup adContainer;
    /**
     * Set to 0 when a request is sent, 4 when it fails and 2 after showAd(); starting at 2 means
     * the first loadAd is never skipped.
     */
    private int loadState = 2;

    public AdNative(Activity mActivity, NFParamAd config, int adType) {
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


    private void relayoutContainer() {
        adContainer.requestLayout();
    }

    /**
     * Replaces whatever the container holds with the loaded view and makes it visible, then calls
     * TryLoadAd with 30000, whereas load failures pass 0.
     */
    private void showLoadedView() {
        try {
            if (adContainer != null && loadedAdView != null) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(loadedAdView);
                TryLoadAd(30000L);
            }
        } catch (Exception exception) {
            LogUtil.printException("nf_max_lib", exception);
        }
    }

    @Override
    public void closeAd() {
        // Only an ad that reached showAd() (status 2) fires onAdClose and is hidden; the status
        // becomes 3 either way, so a load finishing later does not show itself, since
        // onNativeAdLoaded acts only on 1 or 2.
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
        // Resetting mIsInit when there is no activity lets a later initAd call try again.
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
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // Value 4 makes the next loadAd bypass its "no need to reload" check, so the retry
                // from TryLoadAd(0L) really sends a request.
                loadState = 4;
                MaxAdManager.getInstance().logWaterfall(error, mType);
                TryLoadAd(0L);
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView ad_view, @NonNull MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.toText(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                if (loadedAd != null) {
                    adLoader.destroy(loadedAd);
                    loadedAd = null;
                }
                loadedAd = ad;
                loadedAdView = ad_view;
                // Status 1 means showAd(String) came before the ad was ready; status 2 means one
                // is on screen, so the new ad replaces it and onAdShow is reported again.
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
            }
        });
        adContainer = mActivity.findViewById(R.id.native_container);

        // Maps each view id in native_custom_ad_view to the ad asset it shows; the SDK fills those
        // views when it renders into nativeAdView.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)

                .setTitleTextViewId(R.id.title_text_view)

                .setBodyTextViewId(R.id.body_text_view)

                .setAdvertiserTextViewId(R.id.advertiser_text_view)

                .setIconImageViewId(R.id.icon_image_view)

                .setMediaContentViewGroupId(R.id.media_view_container)

                .setOptionsContentViewGroupId(R.id.options_view)

                .setStarRatingContentViewGroupId(R.id.star_rating_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        nativeAdView = new MaxNativeAdView(binder, mActivity);
        loadAd();
    }

    /**
     * Reports the inherited mIsLoaded flag; scene and placeId are ignored and loadedAdView is not
     * checked.
     */
    @Override
    public boolean isReady(int scene, String placeId) {
        return mIsLoaded;
    }

    /**
     * 首次使用调用，主动 预加载 广告的入口，初始化过程调用
     */
    @Override
    public void loadAd() {
        // Example: after a load succeeds but before it is shown, loadState is 0 and loadedAdView
        // is set, so this returns early; after a show (2) or failure (4) a new request goes out.
        if (loadState != 4) {
            if (loadedAdView != null && loadState != 2) {
                LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " loadAd:" + loadState);
        }
        if (mActivity == null || adContainer == null) {
            return;
        }
        loadState = 0;
        LogUtil.debug("nf_max_lib", LogUtil.toText(mType), " loadAd:");
        onLoad();
        // onDestroy runs before the request, so the previous ad is destroyed, the container hidden
        // and loadedAdView cleared until the new ad arrives.
        onDestroy();
        onLoadBefore();
        adLoader.loadAd(nativeAdView);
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

        loadedAdView = null;
    }

    /**
     * Last position and pixel size applied to the container; starting at 0, they let
     * showAd(AdParam) skip unchanged updates.
     */
    int posX;
    int posY;
    int width;
    int height;

    /**
     * 显示广告
     *
     * @param param 动态位置信息
     */
    @Override
    public void showAd(@NonNull AdParam param) {
        if (adContainer != null && (posX != param.mPosX || posY != param.mPosY)) {
            posX = param.mPosX;
            posY = param.mPosY;
            adContainer.setX(posX);
            adContainer.setY(posY);
        }
        // A zero size means the default of 260 by 240 dp, written back into param before
        // conversion to pixels.
        if (param.mWidth == 0) {
            param.mWidth = 260;
        }
        if (param.mHeight == 0) {
            param.mHeight = 240;
        }
        int dp_width = DensityUtil.dpToPx(mActivity, param.mWidth);
        int dp_height = DensityUtil.dpToPx(mActivity, param.mHeight);
        if (adContainer != null && (width != dp_width || height != dp_height)) {
            width = dp_width;
            height = dp_height;
            adContainer.getLayoutParams().width = width;
            adContainer.getLayoutParams().height = height;
            MainThreadPoster.getInstance().post(this::relayoutContainer);
        }

        showAd(param.mCpPlaceId);
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(String cpPlaceId) {
        // Further show requests are ignored while an ad is on screen. cpPlaceId must not be null;
        // an empty one keeps the previous mPlaceId, and an empty mPlaceId is stored as the text
        // "null".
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
        }
    }


    /**
     * 展示广告
     */
    @Override
    protected void showAd() {
        // Setting loadState to 2 lets the next loadAd fetch a fresh ad instead of keeping the one
        // shown now.
        mAdStatus = 2;
        loadState = 2;
        onAdShowReady();
        if (mActivity != null && adContainer != null && loadedAdView != null) {
            MainThreadPoster.getInstance().runOnMainThread(this::showLoadedView);
        }
    }
}
