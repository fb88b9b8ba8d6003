/*
 * Shows an AppLovin MAX adaptive banner inside a layout container chosen by ad type and screen
 * orientation, and keeps it hidden with auto refresh paused until a show is requested. mAdStatus
 * ties the flow together: showAd(String) sets 1 (wanted), the posted show sets 2 (on screen) and
 * closeAd sets 3, and onAdLoaded uses it to decide whether a fresh load is displayed at once or
 * left paused. Loads go through MaxAdManager's adapter with an Amazon unit id when that adapter
 * exists, and straight to MAX otherwise. Lifecycle hooks pause and resume refresh only while the
 * banner is on screen.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;

import ad.applovin.max.MaxAdManager;

import i6.AdLoadCallback;

import core.MainThreadPoster;

import com.zentabex.io.snake.zone.slinky.game.R;

import util.AdDebugTools;
import util.LogUtil;
import util.StringUtil;

import java.lang.reflect.InvocationTargetException;

public class AdBanner extends AdInterface {

    MaxAdView maxAdView;
    ViewGroup container;
    /**
     * Created on the first adapter-routed load and reused for every later one.
     */
    private AdLoadCallback amazonListener;

    public AdBanner(Activity activity, NFParamAd nfParamAd, int type) {
        super(activity, nfParamAd, type);
    }

    @Override
    public void initAd() {
        // Makes initAd run once. The flag is set before the activity check and cleared when there
        // is no activity, so a later call can retry.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        LogUtil.debug("nf_max_lib", LogUtil.typeName(mType), " initAd");
        maxAdView = new MaxAdView(GetAdUnitId(), mActivity);
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                // banner ad is ready to be shown at this point
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdLoaded: Loaded successfully", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                // Status 1 means a show was requested before the ad was ready, so it is displayed
                // now. Any status other than 2 (nothing requested, or closed) pauses refresh so a
                // hidden banner does not keep reloading.
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus != 2) {
                    if (maxAdView != null) {
                        maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        maxAdView.stopAutoRefresh();
                    }
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                LogUtil.warn("nf_max_lib", LogUtil.typeName(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // Passes the error and ad type to MaxAdManager's waterfall logging.
                MaxAdManager.getInstance().logWaterfall(error, mType);

                // banner ad failed to load
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());

                // Banner impressions report an amount of 0, and the actual revenue arrives
                // separately through the revenue listener below.
                onAdSdkImpression(ad.getNetworkName(), 0);
                MaxAdManager.reportAd(18, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
            }

            @Override
            public void onAdClicked(@NonNull MaxAd ad) {
                LogUtil.info("nf_max_lib", LogUtil.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                MaxAdManager.reportAd(9, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
                LogUtil.warn("nf_max_lib", LogUtil.typeName(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }
        });
        // Each paid event is forwarded with the network's reported revenue and reported as event
        // 17.
        maxAdView.setRevenueListener(ad -> {
            onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
            MaxAdManager.reportAd(17, mType, mPlaceId, "", false, ad);
        });
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Type 2 is the bottom banner, placed by orientation, and type 1 is the top banner. Any
        // other type or orientation leaves container unset, and the steps below rely on it being
        // found.
        if (mType == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                container = mActivity.findViewById(R.id.ad_banner_landscape);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                container = mActivity.findViewById(R.id.banner_ad_container);
            }
        } else if (mType == 1) {
            container = mActivity.findViewById(R.id.banner_ad_container_top);
        }

        // The adaptive height comes in dp and is converted to pixels for the layout: 50 dp at a
        // density of 2.0 gives 100 px.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), heightDp);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        maxAdView.setLayoutParams(frameLayoutParams);
        maxAdView.setExtraParameter("adaptive_banner", "true");
        // The container is resized to the banner height only when this setting allows it.
        if (AdDebugTools.useAdaptiveHeight(mActivity)) {
            container.getLayoutParams().height = heightPx;
        }

        // Add MaxAdView to the container view, hidden until shown
        container.addView(maxAdView);
        // Both views start hidden and refresh is stopped, so nothing is shown or refreshed before
        // showAd.
        container.setVisibility(View.GONE);
        maxAdView.setVisibility(View.GONE);
        maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        maxAdView.stopAutoRefresh();
        // Load the ad
        loadAd();
    }

    @Override
    public void loadAd() {
        // Load the ad
        if (maxAdView != null) {
            // onLoad runs before either path, so load bookkeeping is recorded even when the
            // adapter handles the request.
            onLoad();
            if (MaxAdManager.getInstance().getAdapter() != null) {
                // The top banner (type 1) and every other type read different Amazon unit ids from
                // MaxAdManager's config. On this path the MAX view itself is not loaded here.
                String amazonId;
                if (mType == 1) {
                    amazonId = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id");
                } else {
                    amazonId = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
                }
                if (amazonListener == null) {
                    amazonListener = new AdLoadCallback() {//loadAd 里再new
                    };
                }
                MaxAdManager.getInstance().getAdapter().LoadBanner(amazonId, amazonListener);
            } else {
                maxAdView.loadAd();
                //Load
            }
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // The arguments are ignored, and readiness is simply whether a load has succeeded.
        return mIsLoaded;
    }

    @Override
    protected void showAd() {
        // Status becomes 2 at once, while the view changes are posted to the main thread because
        // Android views may only be changed there.
        mAdStatus = 2;
        if (mActivity != null && container != null && maxAdView != null) {
            MainThreadPoster.getInstance().post(() -> {
                showBanner();
            });
        }
    }

    @Override
    public void showAd(String p) {
        // With AutoInit 2, an Init message for this key and type is queued with zero delay, so a
        // show request still triggers setup.
        if (AutoInit == 2) {
            if (!mIsInit) {
                //可能没有初始化
                MaxAdManager.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0L);
            }
        }
        mAdStatus = 1;
        // p must not be null. An empty p keeps the previous placement, and if there is none it
        // becomes the literal "null".
        if (!p.isEmpty()) {
            mPlaceId = p;
        }
        if (StringUtil.isNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        onAdShow();
        boolean isReady = this.isReady();
        MaxAdManager.reportAdEvent(8, mType, mPlaceId, "", false, null, isReady);
        // When the ad is not ready, status stays 1, so the next onAdLoaded displays the banner.
        if (isReady) {
            onAdShowReady();
            showAd();
        }
    }

    @Override
    public void closeAd() {
        // Only a banner on screen is hidden and reported closed. Status becomes 3 in every case,
        // which also cancels a pending request so a later load does not show it.
        if (2 == mAdStatus) {
            onAdClose();
            if (mActivity != null && container != null && maxAdView != null) {
                MainThreadPoster.getInstance().post(() -> {
                    hideBanner();
                });
            }
        }
        mAdStatus = 3;
    }

    private void showBanner() {
        // Failures while changing views are forwarded as notification data instead of propagating
        // out of the posted task.
        try {
            if (maxAdView != null) {
                maxAdView.startAutoRefresh();
                maxAdView.setVisibility(View.VISIBLE);
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
        }
    }

    private void hideBanner() {
        try {
            if (maxAdView != null) {
                // Refresh is stopped only once an ad has loaded, but the views are hidden
                // regardless.
                if (mIsLoaded) {
                    maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    maxAdView.stopAutoRefresh();
                }
                maxAdView.setVisibility(View.GONE);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    @Override
    public void onDestroy() {
        if (maxAdView != null) {
            // The view is detached from its parent before destruction, so the container no longer
            // holds it.
            ViewParent parent = maxAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maxAdView);
            }
            int count = maxAdView.getChildCount();

            // Unity banner children are destroyed through a reflectively called destroy method.
            // When that class is absent, ClassNotFoundException is printed and the loop is
            // skipped.
            try {
                Class clazz;
                String s = "com.unity3d.services.banners.BannerView";
                clazz = Class.forName(s);

                Class bannerViewClass = clazz;
                // Destroy any Unity banner views hosted by the MAX view via reflection
                for (int i = 0; i < count; i++) {
                    LogUtil.verbose("nf_max_lib", "BannerView");
                    if (bannerViewClass.isInstance(maxAdView.getChildAt(i))) {
                        bannerViewClass.getDeclaredMethod("destroy").invoke(maxAdView.getChildAt(i));
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                LogUtil.verbose("nf_max_lib", e.getMessage());
            }
            // Listeners are cleared before destroy, so later callbacks from the view cannot reach
            // this object.
            maxAdView.setRevenueListener(null);
            maxAdView.setListener(null);
            maxAdView.destroy();
            maxAdView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (maxAdView != null) {
            // Refresh is paused only while the banner is on screen, and other states leave it as
            // it is.
            if (mAdStatus == 2) {
                maxAdView.stopAutoRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        if (maxAdView != null) {
            // Mirrors onPause: refresh restarts only for a banner in status 2.
            if (mAdStatus == 2) {
                maxAdView.startAutoRefresh();
            }
        }
    }

    @Override
    public void onStop() {
        if (maxAdView != null) {
            // Like onPause, this keeps a stopped activity from refreshing a visible banner.
            if (mAdStatus == 2) {
                maxAdView.stopAutoRefresh();
            }
        }
    }
}
