/*
 * Tests the event reporter against the app's loaded config, reading what reached Firebase
 * Analytics. It checks that events wait until Firebase starts, that count and duration targets
 * fire once each, and that revenue goes out when its running total passes a target. Each test
 * builds a fresh activity and loads the config first.
 */
package app.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.firebase.FirebaseManager;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import core.MainThreadPoster;
import util.AdDebugTools;
import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final EventReporter reporter = MainThreadPoster.getEventReporter();
    private Activity activity;

    @Before
    public void loadTheConfig() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefStore.init(activity);
        AdDebugTools.init(activity);
        MainThreadPoster.getConfigService().loadConfig(activity);
    }

    private List<String> logged() {
        return FirebaseAnalytics.getInstance(activity).getLoggedEvents();
    }

    private boolean sent(String event) {
        // The name must be followed by " {", so a name that is a prefix of another, such as
        // "int_show_1" against "int_show_1n {", does not match.
        return logged().stream().anyMatch(e -> e.startsWith(event + " {"));
    }

    @Test
    public void bundlesWaitForFirebaseThenGoOut() throws Exception {
        // A first open one day ago lets the app start report retention_1d.
        PrefStore.putLong("first_open_time", System.currentTimeMillis() - DAY);
        reporter.recordAppStart();
        reporter.start();
        reporter.reportGameEnd();
        // Nothing reaches Firebase before it is initialised.
        assertTrue(logged().isEmpty());

        FirebaseManager.init(activity, R.xml.remote_config_defaults, null);
        // Delivery happens later, so this polls up to 150 times at 100 ms, 15 s at most.
        for (int i = 0; i < 150 && !(sent("retention_1d") && sent("game_end_1n")); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged().toString(), sent("retention_1d") && sent("game_end_1n"));
    }

    @Test
    public void targetsFireOnceEachWhenReached() {
        FirebaseManager.init(activity, R.xml.remote_config_defaults, null);
        reporter.reportIntShow(0);
        reporter.reportIntShow(0);
        // 300 001 ms of Online passes the 5 min target, and 30 001 ms of AdsTime passes 30 s. The
        // further 1 ms must not fire a second ads_time_ event.
        reporter.reportEventByName("Online", 5 * 60000 + 1, 0, 0);
        reporter.reportEventByName("AdsTime", 30001, 0, 0);
        reporter.reportEventByName("AdsTime", 1, 0, 0);
        assertTrue(logged().toString(), sent("int_show_1n") && sent("online_5m") && sent("ads_time_30s"));
        assertTrue(logged().toString(), logged().stream().filter(e -> e.startsWith("ads_time_")).count() == 1);

        // Simple keys name Online by its target, also past Singular's one and only target, 30 min.
        JSONObject other = ReflectionHelpers.getField(MainThreadPoster.getConfigService(), "otherConfig");
        other.put("lib_bi_simple_keys", 1);
        try {
            reporter.reportEventByName("Online", 31 * 60000, 0, 0);
        } finally {
            other.put("lib_bi_simple_keys", 0);
        }
        // With simple keys, 31 minutes of Online is logged as duration_10m.
        assertTrue(logged().toString(), sent("duration_10m"));
    }

    @Test
    public void revenueIsSentOnceItsRunningTotalPassesATarget() {
        FirebaseManager.init(activity, R.xml.remote_config_defaults, null);
        // A single 0.06 stays below the target for Total_Ads_Revenue_01.
        reporter.reportPurchase("Total_Ads_Revenue", 0.06);
        assertFalse(logged().toString(), sent("Total_Ads_Revenue_01"));
        reporter.reportPurchase("Total_Ads_Revenue", 0.06);
        // The second 0.06 brings the running total past the target, and the event is checked by
        // its value prefix.
        assertTrue(logged().toString(), logged().stream().anyMatch(e -> e.startsWith("Total_Ads_Revenue_01 { value=0.11")));
    }
}
