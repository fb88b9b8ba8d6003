/*
 * Keeps one lazily made instance registered with the adapter manager. init fills in analytics and
 * remote config, then starts a fetch whose values are copied into a ConfigRepo for the callback.
 * Until init the reads give empty text, zero or the given default, and analytics calls do nothing.
 * Ad revenue goes to EventReporter's revenue total and, after init, to an ad_impression event.
 */
package com.nf.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.ad.AdInfo;
import com.nf.util.NFBundle;

import java.util.Map;

import app.analytics.ConfigAdapter;
import configdata.ConfigRepo;
import configdata.ConfigValue;
import core.MainThreadPoster;
import i6.RemoteConfigCallback;
import util.LogUtil;

/**
 * The Firebase module, registered as "nf_firebase_lib": the app's remote config (read through
 * ConfigAdapter's static readers) and its analytics sink. Active once init has run.
 */
public class FirebaseManager extends ConfigAdapter {
    private static final String TAG = "nf_firebase_lib";
    private static FirebaseManager instance;
    private FirebaseAnalytics analytics;
    private FirebaseRemoteConfig remoteConfig;

    public static FirebaseManager getInstance() {
        // The first call creates the instance and registers it, so the module is known to the
        // adapter manager from then on.
        if (instance == null) {
            instance = new FirebaseManager();
            MainThreadPoster.getAdapterManager().addAdapter("nf_firebase_lib", instance);
        }
        return instance;
    }

    /** Starts analytics, sets the remote config defaults and hands the fetched config to the callback. */
    public static void init(Activity activity, int defaultsXml, RemoteConfigCallback callback) {
        FirebaseManager manager = getInstance();
        manager.mActivity = activity;
        manager.analytics = FirebaseAnalytics.getInstance(activity);
        manager.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults are set before the fetch starts, so reads made while it runs return the
        // defaults.
        manager.remoteConfig.setDefaults(activity, defaultsXml);
        // Active is set at once, before the fetch finishes.
        manager.active = true;
        manager.remoteConfig.fetchAndActivate(() -> {
            LogUtil.info(TAG, "remote config fetched");
            // The callback may be null; the fetch then only logs.
            if (callback != null) {
                callback.onFetched(manager.getConfig());
            }
        });
    }

    private ConfigRepo<ConfigValue> getConfig() {
        ConfigRepo<ConfigValue> repo = new ConfigRepo<>();
        // Each call builds a new repo, with every value kept as its text.
        for (Map.Entry<String, String> entry : remoteConfig.getAll().entrySet()) {
            repo.put(entry.getKey(), new ConfigValue(entry.getValue()));
        }
        return repo;
    }

    @Override
    public String readString(String field) {
        return remoteConfig == null ? "" : remoteConfig.getString(field);
    }

    @Override
    public long readLong(String field, long defValue) {
        // A key absent from getAll gives defValue: readLong("x", 5) is 5 before init or when
        // nothing is stored under x.
        return remoteConfig == null || !remoteConfig.getAll().containsKey(field) ? defValue : remoteConfig.getLong(field);
    }

    @Override
    public double readDouble(String field) {
        return remoteConfig == null ? 0D : remoteConfig.getDouble(field);
    }

    public void logEvent(String eventName, NFBundle bundle) {
        if (analytics != null) {
            // Before init the event is dropped; bundle must not be null.
            analytics.logEvent(eventName, bundle.getBundle());
        }
    }

    /** EventReporter's bundles. */
    @Override
    public void onBundleReceived(String eventName, NFBundle bundle) {
        logEvent(eventName, bundle);
    }

    public void setUserProperty(String key, String value) {
        if (analytics != null) {
            analytics.setUserProperty(key, value);
        }
    }

    /** An ad's paid impression, as Firebase's ad_impression event; its revenue adds up to the revenue targets. */
    public void onAdRevenue(AdInfo adInfo) {
        // Revenue is counted toward the targets before the analytics check, so it adds up even
        // before init.
        MainThreadPoster.getEventReporter().reportPurchase("Total_Ads_Revenue", adInfo.mRevenue);
        if (analytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("ad_platform", adInfo.mAdPlatform);
        params.putString("ad_source", adInfo.mNetWorkId);
        params.putString("ad_format", adInfo.mFormat);
        params.putString("ad_unit_name", adInfo.mPlaceId);
        params.putDouble("value", adInfo.mRevenue);
        // The currency is always USD; value is the impression's revenue as given.
        params.putString("currency", "USD");
        analytics.logEvent("ad_impression", params);
    }
}
