/*
 * Keeps a name-keyed map of adapter objects for the app's optional SDK modules and hands them out
 * cast to the role the caller asks for. init stores the activity and registers the bundled modules
 * it finds by reflection. initAdapters then calls initSdk on whatever is registered at that
 * moment, so modules added later are not started by it. Pay and config lookups are cached in
 * fields after the first successful lookup. The permission check and Android ID read go through
 * the stored activity, so setActivity or init must run first.
 */
package com.nf.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.analytics.ConfigAdapter;

import app.analytics.RevenueAdapter;

import app.analytics.TrackingAdapter;

import payment.PaymentHelper;

import com.nf.ad.AdBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.zentabex.io.snake.zone.slinky.game.R;

import util.AdDebugTools;
import util.LogUtil;
import util.ReflectionUtils;

public class AdapterRegistry {
    private Activity activity;
    /**
     * The getters below cast the stored value to the role requested, so a key must map to an
     * object of that type or the cast throws ClassCastException.
     */
    private final ConcurrentHashMap<String, BaseAdapter> adapters = new ConcurrentHashMap<String, BaseAdapter>() {
    };
    /**
     * Cached by getGooglePayLib after the first successful lookup.
     */
    PaymentHelper payLib;
    ConfigAdapter firebaseLib;
    /**
     * Static factory method name passed to every reflective module load.
     */
    String getInstanceMethod = "getInstance";
    Class[] paramTypes = new Class[]{int.class, String.class};

    String localNotificationClass = "com.melvirex.lenovo.LocalNotification";

    public void addAdapter(String name, BaseAdapter adapter) {
        adapters.put(name, adapter);
    }

    public TrackingAdapter getAdapter(String key) {
        // An unknown key gives null rather than an exception, and getAd, getBaseAdapter, getLib
        // and getLibByName follow the same pattern.
        return adapters.containsKey(key) ? (TrackingAdapter) adapters.get(key) : null;
    }

    public boolean hasHippoMutual() {
        // Only tests whether the module loads, and the result is not added to the map.
        return ReflectionUtils.loadAdapter("com.nf.hippo.mutual.HPMutualPush", getInstanceMethod, activity) != null;
    }

    public boolean hasNFLocation() {
        return ReflectionUtils.loadAdapter("com.nf.location.NFLocation", getInstanceMethod, activity) != null;
    }

    public AdBase getAd(String key) {
        return adapters.containsKey(key) ? (AdBase) adapters.get(key) : null;
    }

    public BaseAdapter getBaseAdapter(String key) {
        return adapters.containsKey(key) ? adapters.get(key) : null;
    }

    public ConfigAdapter getFirebaseLib() {

        // Looked up lazily: while the key is absent the field stays null and the map is checked
        // again on the next call.
        if (firebaseLib == null) {
            firebaseLib = getLib("nf_firebase_lib");
        }

        return firebaseLib;
    }

    public ConfigAdapter getLib(String key) {
        return adapters.containsKey(key) ? (ConfigAdapter) adapters.get(key) : null;
    }

    public RevenueAdapter getLibByName(String key) {
        return adapters.containsKey(key) ? (RevenueAdapter) adapters.get(key) : null;
    }

    /**
     * "nf_google_pay_lib" wins over "nf_google_play_lib" when both are registered, and type
     * records which one was picked (2 or 1). Once cached, the choice is not revisited even if the
     * map changes later.
     */
    public PaymentHelper getGooglePayLib() {
        if (payLib == null) {
            if (adapters.containsKey("nf_google_pay_lib")) {
                payLib = (PaymentHelper) adapters.get("nf_google_pay_lib");
                payLib.type = 2;
                return payLib;
            } else if (adapters.containsKey("nf_google_play_lib")) {
                payLib = (PaymentHelper) adapters.get("nf_google_play_lib");
                payLib.type = 1;
                return payLib;
            }
        }

        return payLib;
    }

    public Map<String, BaseAdapter> getAdapters() {
        return adapters;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Keeps the activity and loads the optional modules that are bundled. */
    public void init(Activity activity) {
        setActivity(activity);
        loadHippoAnalytics();
        loadByteplus();
        loadGooglePlayCore();
        loadGooglePlayGames();
    }

    /** Starts the SDK of every registered adapter. */
    public void initAdapters() {
        // Only adapters registered before this call are started, so init, which registers the
        // bundled modules, should run first.
        for (BaseAdapter adapter : adapters.values()) {
            adapter.initSdk();
        }
    }

    public void initNotificationData() {
        loadLocalNotification();
    }

    /** Asks for the notification permission where Android requires it. */
    public void checkPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions request
        // nothing. The answer comes back through the activity's permission result callback with
        // request code 6200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 6200);
        }
    }

    public String getAndroidId() {
        // Reads through the stored activity's content resolver, so the activity must be set. The
        // value is also written to the info log.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtil.info("nf_common_lib", "android id ", androidId);
        return androidId;
    }

    /** The build's own debug switch overrides the logcat system property. */
    public boolean hasDebugOverride() {
        return AdDebugTools.getBool(R.bool.lib_debug);
    }

    public void loadByteplus() {
        // The module is registered only if its class is bundled and its factory returns an
        // instance. Otherwise the key stays absent and lookups for it return null.
        BaseAdapter lib = ReflectionUtils.loadAdapter("com.nf.byteplus.BytePlusManager", getInstanceMethod, activity);
        if (lib != null) {
            adapters.put("nf_byteplus_lib", lib);
        }
    }

    public void loadGooglePlayCore() {
        BaseAdapter lib = ReflectionUtils.loadAdapter("com.nf.google.GooglePlayCoreManager", getInstanceMethod, activity);
        if (lib != null) {
            adapters.put("nf_google_play_core_lib", lib);
        }
    }

    public void loadGooglePlayGames() {
        BaseAdapter lib = ReflectionUtils.loadAdapter("com.nf.google.NFGPGames", getInstanceMethod, activity);
        if (lib != null) {
            adapters.put("nf_google_play_games_lib", lib);
        }
    }

    public void loadHippoAnalytics() {
        BaseAdapter lib = ReflectionUtils.loadAdapter("com.nf.hippo.analytics.HPAnalytics", getInstanceMethod, activity);
        if (lib != null) {
            adapters.put("HippoAnalytics", lib);
        }
    }

    public void loadLocalNotification() {
        BaseAdapter lib = ReflectionUtils.loadAdapter(localNotificationClass, getInstanceMethod, activity);
        if (lib != null) {
            adapters.put("LocalNotification", lib);
        }

        //HighlyPush
        lib = ReflectionUtils.tryLoadAdapter("com.melvirex.highly.HighlyPushManager", getInstanceMethod, activity, false);
        // Both loads use the same key, so when HighlyPush is present it replaces the
        // LocalNotification instance registered just above.
        if (lib != null) {
            adapters.put("LocalNotification", lib);
        }
    }
}
