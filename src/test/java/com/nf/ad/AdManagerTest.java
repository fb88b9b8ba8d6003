/*
 * Tests AdManager with a recording ad module registered as nf_ad_lib after the config is loaded. A
 * configured placement name is mapped to its ad type and forwarded to the module. Unknown
 * placements and ads that are not ready stop before show, and ad blocking suppresses shows. Ad
 * analytics arrive in Firebase Analytics as logged events. Each test builds a fresh activity,
 * loads the config and registers the module in setup.
 */
package com.nf.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.firebase.FirebaseManager;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.MainThreadPoster;
import util.AdDebugTools;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Records each call as verb, type and place id, so the test sees both the order and the mapped
     * type; ready sets what CheckConfigAd answers.
     */
    static class RecordingAdModule extends AdBase {
        final List<String> calls = new ArrayList<>();
        boolean ready = true;

        @Override
        public boolean CheckConfigAd(AdParam param) {
            calls.add("check " + param.mType + " " + param.mCpPlaceId);
            return ready;
        }

        @Override
        public void ShowConfigAd(AdParam param) {
            calls.add("show " + param.mType + " " + param.mCpPlaceId);
        }

        @Override
        public void CloseConfigAd(AdParam param) {
            calls.add("close " + param.mType + " " + param.mCpPlaceId);
        }

        @Override
        public void onLoadAD(int adType, String placeId) {
            calls.add("load " + adType + " " + placeId);
        }
    }

    private final RecordingAdModule module = new RecordingAdModule();
    private final AdManager ads = MainThreadPoster.getAdManager();
    private Activity activity;

    @Before
    public void loadTheConfig() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdDebugTools.init(activity.getApplication());
        MainThreadPoster.getConfigService().loadConfig(activity);
        // The module has to be registered under nf_ad_lib for the calls below to reach it.
        MainThreadPoster.getAdapterManager().addAdapter("nf_ad_lib", module);
        // Blocking is turned off so shows are forwarded; removedAdsAreNotShown turns it back on.
        ads.setAdBlocking(false);
    }

    @Test
    public void aConfigPlacementReachesTheAdModuleByItsType() {
        assertTrue(ads.CheckConfigAd("rv_revive"));
        ads.ShowConfigAd("rv_revive");
        ads.CloseConfigAd("int_resume");
        ads.onLoadAd(4, "rv_revive");
        // Show runs its own readiness check first, hence the second check before the show;
        // rv_revive maps to type 4 and int_resume to type 3.
        assertEquals(List.of("check 4 rv_revive", "check 4 rv_revive", "show 4 rv_revive", "close 3 int_resume", "load 4 rv_revive"), module.calls);

        module.calls.clear();
        // A placement missing from the config is rejected without reaching the module.
        assertFalse(ads.CheckConfigAd("not_configured"));
        module.ready = false;
        ads.ShowConfigAd("rv_revive");
        // With the module reporting not ready, show stops after the check.
        assertEquals(List.of("check 4 rv_revive"), module.calls);

        // Noting the ad raises mShowCount on the object read back by type 4 and index 1 to 1.
        ads.NoteAdData(4, "rv_revive");
        assertEquals(1, ads.GetAdObjectByIdx(4, 1).mShowCount);
    }

    @Test
    public void removedAdsAreNotShown() {
        ads.setAdBlocking(true);
        ads.ShowConfigAd("rv_revive");
        ads.showAd(2, "banner_main");
        // Neither the config show nor the direct banner show reaches the module; only show calls
        // are filtered, since checks may still be recorded.
        assertEquals(List.of(), module.calls.stream().filter(c -> c.startsWith("show")).toList());
    }

    @Test
    public void adEventsReachTheAnalyticsSink() {
        // Firebase is initialised before the analytics call so the event has somewhere to be
        // logged.
        FirebaseManager.init(activity, R.xml.remote_config_defaults, null);
        AdAnalytics.SetPlatform("max");
        AdAnalytics.Analytics("Interstitial", "ad_show", "int_resume", "", "", 0.5, 1500);
        String event = FirebaseAnalytics.getInstance(activity).getLoggedEvents().get(0);
        assertTrue(event, event.startsWith("nf_ad_event {"));
        // The 1500 passed in appears as nf_time=1.5, so the time is given in milliseconds and
        // logged in seconds, and 0.5 becomes value.
        assertTrue(event, event.contains("nf_type=Interstitial") && event.contains("nf_time=1.5") && event.contains("value=0.5"));
    }
}
