package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AppLovin MAX SDK (not served):  the SDK's settings. */
public class AppLovinSdkSettings {
    /**
     * These are only stored; the real SDK acts on them, and this stub on none.
     */
    private boolean verboseLogging;
    private boolean creativeDebuggerEnabled;
    private List<String> initializationAdUnitIds = new ArrayList<>();

    public AppLovinSdkSettings(Context context) {
    }

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        initializationAdUnitIds = new ArrayList<>(adUnitIds);
    }
}
