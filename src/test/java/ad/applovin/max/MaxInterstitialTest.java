/*
 * Checks the int_resume interstitial gate. It refuses a user whose first open is now and allows
 * one whose first open is a day old. It also checks the logged show and impression events, and
 * that a 30 s cooldown still blocks the reloaded ad 20 s later.
 */
package ad.applovin.max;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdManager;
import com.nf.firebase.FirebaseManager;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import core.MainThreadPoster;
import util.PrefStore;

/** Its own JVM: whether the user is new is decided once per process. */
@RunWith(RobolectricTestRunner.class)
public class MaxInterstitialTest {
    private final AdManager ads = MainThreadPoster.getAdManager();

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void anInterstitialWaitsForNewUserTimeAndCooldownAndItsCloseIsCounted() throws Exception {
        Activity activity = MaxAdsStart.start();
        // Auto-init waits for each unit's delay: the rewarded ad's is 2 s.
        assertFalse(ads.checkAd(4, ""));
        idle(4);
        assertTrue(ads.checkAd(4, ""));
        // Firebase starts against the remote-config defaults, so the events after the show reach
        // FirebaseAnalytics.
        FirebaseManager.init(activity, R.xml.remote_config_defaults, null);
        // A first-open time of now makes the user count as new, so int_resume is refused.
        PrefStore.putLong("first_open_time", System.currentTimeMillis());
        assertFalse(ads.CheckConfigAd("int_resume"));

        // Moving first open back one day passes the new-user check.
        PrefStore.putLong("first_open_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertTrue(ads.CheckConfigAd("int_resume"));
        ads.ShowConfigAd("int_resume");
        idle(2);
        // Type 3 must report status 1 after the show.
        assertTrue(MaxAdsStart.statuses.contains("3:1"));
        List<String> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        // int_show_1n must be logged, along with an ad_impression whose value is 0.005, and the
        // failure message lists every event.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("int_show_1n")));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("ad_impression") && e.contains("value=0.005")));
        // Twenty seconds lets the ad close and reload while staying inside the cooldown.
        idle(20);
        // Reloaded, but still within the 30 s cooldown.
        assertFalse(ads.CheckConfigAd("int_resume"));
    }

}
