package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin MAX SDK (not served):  the user's privacy choices. */
public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }
}
