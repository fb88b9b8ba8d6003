package com.nf.snakeio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The revenue of Unity's rewarded shows (0.01 each) adds up to the config's Total_Ads_Revenue targets. */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {
    /**
     * Matches the bare name or the name followed by parameters, so "Total_Ads_Revenue_01" is not
     * counted as "Total_Ads_Revenue_010".
     */
    private static long count(List<String> events, String name) {
        return events.stream().filter(event -> event.equals(name) || event.startsWith(name + " ")).count();
    }

    @Test
    public void paidImpressionsCrossEachTargetOncePerCrossing() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        StartApp.awaitAdSdk(activity);
        // Five seconds lets the first ads load before any show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each show closes after a second; the next ad loads 11 s later.
        for (int show = 0; show < 12; show++) {
            com.nf.jni.JniService.ShowConfigAd("rv_revive");
            // Thirteen seconds covers the 1 s close and the 11 s reload, with a second to spare.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        }
        // One rewarded revenue entry per show, 12 in all.
        assertEquals(12, Singular.getTrackedAdRevenue().stream().filter(ad -> "REWARDED".equals(ad.getFields().get("ad_type"))).count());
        // The banners and natives paid 0.0034 first. A target fires at the show that takes the total
        // past it, then starts again from 0: 0.01 at shows 1, 3, 5, 7, 9 and 11, 0.1 at 10, 0.05 at 5 and 10.
        List<String> firebase = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals(6, count(firebase, "Total_Ads_Revenue_001"));
        assertEquals(1, count(firebase, "Total_Ads_Revenue_01"));
        assertEquals(2, count(Singular.getTrackedEvents(), "Total_Ads_Revenue_005"));
    }
}
