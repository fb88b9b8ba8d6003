/*
 * Bridges the app to the Singular SDK as a tracking adapter. getInstance creates one instance and
 * registers it with the adapter manager, and start then initialises the SDK with the key and
 * secret from the config's Other object. Consent changes arrive as "CommonCMP" notifications and
 * stop or resume all tracking. Ad revenue comes in as "AdRevenue" bundle events and is sent
 * through a pooled builder, and named events are forwarded unchanged.
 */
package com.nf.singular;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.analytics.TrackingAdapter;

import com.nf.ad.data.AdRevenueData;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import bundle.BundleListener;

import consent.CmpConsentHelper;

import i6.DeepLinkListener;

import java.util.Objects;

import core.MainThreadPoster;

import n6.DeepLinkData;

import t6.AdRevenueBuilder;

import util.AdDebugTools;
import util.LogUtil;
import util.StringUtil;

public class SingularMgr extends TrackingAdapter {
    /**
     * Assigned only in getInstance, where it is registered under "nf_singular_lib" in the same
     * step.
     */
    @SuppressLint("StaticFieldLeak")
    private static SingularMgr instance;

    public SingularMgr() {
        LogVersionName("nf_singular_lib", "com.nf.singular.BuildConfig");
    }

    /**
     * Passes no deep-link listener, so initSdk sets up no link handler on this path.
     */
    public static void start(Activity activity) {

        getInstance().initSdk(activity, null);
    }

    private DeepLinkListener linkListener;

    protected static SingularMgr getInstance() {
        if (instance == null) {
            instance = new SingularMgr();

            MainThreadPoster.getAdapterManager().addAdapter("nf_singular_lib", instance);
        }
        return instance;
    }

    @SuppressWarnings("unused")
    private void onCommonCMP(NFEvent nfEvent) {
        if (nfEvent != null) {
            CmpConsentHelper gCmp = (CmpConsentHelper) MainThreadPoster.getAdapterManager().getBaseAdapter("nf_google_cmp_lib");
            if (gCmp != null && gCmp.hasConsent()) {
                if (Singular.isAllTrackingStopped()) {
                    Singular.resumeAllTracking();
                }
                Singular.trackingOptIn();
            } else {
                if (!Singular.isAllTrackingStopped()) {
                    Singular.stopAllTracking();
                }
            }
        }

    }

    @Override
    public void onBundleEvent(BundleListener event) {
        if (event != null) {
            if (Objects.equals(event.eventType, "AdRevenue")) {
                // The cast relies on every "AdRevenue" event being an AdRevenueData.
                trackAdRevenue((AdRevenueData) event);
            }
        }
    }

    @Override
    public void onNamedEvent(String eventName) {
        Singular.event(eventName);
    }

    protected void initSdk(Activity activity, DeepLinkListener currentLinkListener) {
        mActivity = activity;
        linkListener = currentLinkListener;

        NFNotification.SubscribeList("CommonCMP", this, "onCommonCMP");

        String key = MainThreadPoster.getConfigService().getOtherString("lib_singular_key");
        String secret = MainThreadPoster.getConfigService().getOtherString("lib_singular_secret");

        // If either value is empty, Singular.init is skipped and the SDK stays uninitialised.
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(secret)) {
            SingularConfig config = new SingularConfig(key, secret);
            config.withGlobalProperty("app_version", AdDebugTools.getAppVersion(), true);


            // The resolved link fields are copied into a DeepLinkData and handed to linkListener.
            if (linkListener != null) {
                config.withSingularLink(mActivity.getIntent(), new SingularLinkHandler() {
                    @Override
                    public void onResolved(SingularLinkParams singularLinkParams) {


                        DeepLinkData data = new DeepLinkData();

                        data.deeplink = singularLinkParams.getDeeplink();
                        data.passthrough = singularLinkParams.getPassthrough();
                        data.deferred = singularLinkParams.isDeferred();
                        linkListener.onDeepLink(data);
                        LogUtil.info("nf_singular_lib", "onResolved: ", LogUtil.toJsonString(data));
                    }
                }, 10L); // timeout for receiving the link information
            }

            // OAID collection is enabled only when Other.lib_singular_OAID is exactly 1.
            if (MainThreadPoster.getConfigService().getOtherInt("lib_singular_OAID") == 1)
                config.withOAIDCollection();

            Singular.init(mActivity, config);
        } else
            LogUtil.warnWithTag("nf_singular_lib", "sdk_key or sdk_secret is null");
    }

    public void trackAdRevenue(AdRevenueData data) {
        
        // The builder comes from a pool and Recycle returns it at the end, so it must not be kept
        // after this method.
        AdRevenueBuilder builder = AdRevenueBuilder.obtain();

        
        builder.setRevenue(data.adPlatform, data.currency, data.revenue);
        // The optional fields are set only when non-empty; platform, currency, revenue and network
        // name are always set.
        if (!StringUtil.isEmpty(data.adUnitId)) {
            builder.setAdUnitId(data.adUnitId);
        }
        if (!StringUtil.isEmpty(data.adGroupId)) {
            builder.setAdGroupId(data.adGroupId);
        }
        builder.setNetworkName(data.networkName);
        if (!StringUtil.isEmpty(data.adType)) {
            builder.setAdType(data.adType);
        }
        if (!StringUtil.isEmpty(data.impressionId)) {
            builder.setImpressionId(data.impressionId);
        }
        if (!StringUtil.isEmpty(data.adPlacementName)) {
            builder.setPlacementName(data.adPlacementName);
        }
        // In debug builds build() runs twice, once for the log and once for the report.
        if (LogUtil.isDebug())
            LogUtil.debug("nf_singular_lib", builder.build().toString());
        Singular.adRevenue(builder.build());
        
        builder.Recycle();
    }
}
