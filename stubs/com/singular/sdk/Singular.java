package com.singular.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Singular SDK (not served): 
 * keeps and prints what the app tracks while tracking runs, in place of sending it.
 */
public class Singular {
    private static SingularConfig config;
    private static boolean trackingStopped = false;
    private static boolean optedIn = false;
    private static final List<String> events = new ArrayList<>();
    private static final List<SingularAdData> adRevenue = new ArrayList<>();

    /**
     * Only stores the config and returns true; its link handler, secret and OAID flag go unused
     * here, whereas the real SDK resolves the link and calls the handler.
     */
    public static synchronized boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        System.out.println("[singular] init " + singularConfig.apiKey);
        return true;
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }

    public static synchronized boolean event(String name) {
        if (config == null || trackingStopped) {
            return false;
        }
        events.add(name);
        System.out.println("[singular] event " + name);
        return true;
    }

    public static synchronized boolean adRevenue(SingularAdData data) {
        if (config == null || trackingStopped) {
            return false;
        }
        adRevenue.add(data);
        System.out.println("[singular] ad revenue " + data);
        return true;
    }

    public static synchronized boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    public static synchronized void stopAllTracking() {
        trackingStopped = true;
    }

    public static synchronized void resumeAllTracking() {
        trackingStopped = false;
    }

    public static synchronized void trackingOptIn() {
        optedIn = true;
    }

    public static synchronized boolean isTrackingOptedIn() {
        return optedIn;
    }

    public static synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized List<SingularAdData> getTrackedAdRevenue() {
        return new ArrayList<>(adRevenue);
    }
}
