/*
 * Tests SingularMgr against the Singular SDK under Robolectric. start needs a key and secret in
 * the config's Other section. Consent answers from the UMP form switch tracking off or on. The
 * nf_singular_lib adapter forwards ad revenue with a fixed set of fields, and the event reporter
 * sends a day-one retention event. Each test builds a plain Activity, and the shared ConfigService
 * from MainThreadPoster is loaded only if no earlier test has loaded it.
 */
package com.nf.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.ad.data.AdRevenueData;
import com.nf.firebase.FirebaseManager;
import com.singular.sdk.Singular;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import consent.CmpConsentHelper;
import core.MainThreadPoster;
import util.AdDebugTools;
import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class SingularMgrTest {
    private Activity activity;

    @Before
    public void loadTheConfig() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefStore.init(activity);
        AdDebugTools.init(activity);
        // getConfig is null until the first loadConfig. Later tests reuse the loaded config,
        // including any keys that earlier tests wrote into it.
        if (MainThreadPoster.getConfigService().getConfig() == null) {
            MainThreadPoster.getConfigService().loadConfig(activity);
        }
    }

    /**
     * Writes the key and secret into the live Other object, so the start that follows initializes
     * the SDK.
     */
    private void startWithKeys() {
        JSONObject other = MainThreadPoster.getConfigService().getConfig().getJSONObject("Other");
        other.put("lib_singular_key", "key");
        other.put("lib_singular_secret", "secret");
        SingularMgr.start(activity);
    }

    @Test
    public void withoutKeysTheSdkIsNotStarted() {
        // With an empty key, start leaves the SDK uninitialized.
        MainThreadPoster.getConfigService().getConfig().getJSONObject("Other").put("lib_singular_key", "");
        SingularMgr.start(activity);
        assertFalse(Singular.isInitialized());
    }

    @Test
    public void trackingFollowsTheConsentAndAdRevenueKeepsOnlyItsFields() {
        startWithKeys();
        assertTrue(Singular.isInitialized());
        CmpConsentHelper cmp = CmpConsentHelper.getInstance();
        // A form answered false stops all tracking. A later form answered true resumes it and opts
        // tracking in.
        UserMessagingPlatform.answerNextForm(false);
        cmp.requestConsent(activity, 1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Singular.isAllTrackingStopped());

        UserMessagingPlatform.answerNextForm(true);
        cmp.requestConsent(activity, 1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Singular.isAllTrackingStopped());
        assertTrue(Singular.isTrackingOptedIn());

        // eventType and the empty adType are not in the expected map. Only platform, currency,
        // revenue, unit id and network name reach Singular, under ad_ keys.
        AdRevenueData data = AdRevenueData.Create();
        data.eventType = "AdRevenue";
        data.adPlatform = "AppLovin";
        data.currency = "USD";
        data.revenue = 0.01;
        data.adUnitId = "unit";
        data.adType = "";
        data.networkName = "StandIn";
        MainThreadPoster.getAdapterManager().getAdapter("nf_singular_lib").onBundleEvent(data);
        Map<String, Object> fields = Singular.getTrackedAdRevenue().get(0).getFields();
        assertEquals(Map.of("ad_platform", "AppLovin", "ad_currency", "USD", "ad_revenue", 0.01,
                "ad_unit_id", "unit", "ad_network_name", "StandIn"), fields);
    }

    @Test
    public void eventReporterSendsSingularEventsByName() {
        startWithKeys();
        FirebaseManager.init(activity, R.xml.remote_config_defaults, null);
        // The first open is dated 24 hours back, so the reporter's start is expected to send
        // retention_1d.
        PrefStore.putLong("first_open_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        MainThreadPoster.getEventReporter().start();
        assertTrue(Singular.getTrackedEvents().toString(), Singular.getTrackedEvents().contains("retention_1d"));
    }
}
