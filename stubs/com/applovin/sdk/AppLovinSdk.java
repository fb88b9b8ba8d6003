package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.StandInAds;

/** Stand-in for the AppLovin MAX SDK (not served):  the SDK. Initialization completes on the main looper. */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private AppLovinSdkSettings settings;
    private String mediationProvider;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
            instance.settings = new AppLovinSdkSettings(context);
        }
        return instance;
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        getInstance(context).settings = settings;
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /**
     * Reads no settings and does no setup before the callback, unlike the real SDK.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        StandInAds.post(() -> {
            initialized = true;
            System.out.println("[applovin] SDK initialized, mediation " + mediationProvider);
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only prints; the real SDK opens the debugger screen.
     */
    public void showMediationDebugger() {
        System.out.println("[applovin] mediation debugger shown");
    }
}
