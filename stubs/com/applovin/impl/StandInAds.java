package com.applovin.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.Collections;
import java.util.List;

/** Stand-in for the AppLovin MAX SDK (not served): 
 * how its ads are filled. No network is asked: every load is filled by the stand-in network at its
 * format's fixed price, unless noFill is set (by a test), when loads fail with NO_FILL as they do
 * when no network has an ad. Every callback arrives on the main looper, as the SDK's do.
 */
public final class StandInAds {
    public static final String NETWORK = "StandIn";
    public static final int NO_FILL = 204;
    /** How long the stand-in user watches a full-screen ad before it closes. */
    public static final long WATCH_MILLIS = 1000;

    public static volatile boolean noFill = false;

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        main.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        main.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        main.removeCallbacks(task);
    }

    /** Revenue in USD of one impression. */
    static double price(MaxAdFormat format) {
        // Fixed per format here. The real SDK reports what the serving network paid, which varies
        // per ad.
        if (format == MaxAdFormat.REWARDED) {
            return 0.01;
        } else if (format == MaxAdFormat.INTERSTITIAL) {
            return 0.005;
        } else if (format == MaxAdFormat.NATIVE) {
            return 0.001;
        }
        return 0.0002;
    }

    public static MaxAd fill(String adUnitId, MaxAdFormat format) {
        double revenue = price(format);
        return new MaxAd() {
            @Override public String getAdUnitId() { return adUnitId; }
            @Override public String getNetworkName() { return NETWORK; }
            @Override public double getRevenue() { return revenue; }
            @Override public MaxAdFormat getFormat() { return format; }
        };
    }

    public static MaxError error(int code, String message) {
        MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo() {
            @Override public String getName() { return "stand-in waterfall"; }
            @Override public String getTestName() { return ""; }
            @Override public long getLatencyMillis() { return 0; }
            @Override public List<MaxNetworkResponseInfo> getNetworkResponses() {
                return Collections.singletonList(new MaxNetworkResponseInfo() {
                    @Override public Object getMediatedNetwork() { return NETWORK; }
                    @Override public long getLatencyMillis() { return 0; }
                    @Override public Bundle getCredentials() { return new Bundle(); }
                    @Override public MaxError getError() { return null; }
                });
            }
        };
        return new MaxError() {
            @Override public int getCode() { return code; }
            @Override public String getMessage() { return message; }
            @Override public MaxAdWaterfallInfo getWaterfall() { return waterfall; }
        };
    }
}
