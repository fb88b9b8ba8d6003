/*
 * Makes every ad load fail and counts the rewarded load-failure events that Firebase logs. A
 * failing rewarded load must be tried eleven times with growing gaps and then left alone.
 */
package ad.applovin.max;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.impl.StandInAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.firebase.FirebaseManager;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MaxAdRetryTest {
    @Test
    public void aFailingLoadIsRetriedWithBackoffTenTimesThenLeft() throws Exception {
        // noFill is set before start, so the very first loads already fail.
        StandInAds.noFill = true;
        Activity activity = MaxAdsStart.start();
        // Firebase is started against the remote-config defaults, because failures are counted
        // from its logged events.
        FirebaseManager.init(activity, R.xml.remote_config_defaults, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        long early = failures(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(900));
        // After 1000 s in total there are exactly 11 failures, the first load plus ten retries.
        assertEquals(11, failures(activity));
        // The backoff grows, so fewer than all eleven tries fit into the first 100 seconds.
        assertEquals(true, early > 1 && early < 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(900));
        // Another 900 s adds none, so retrying has stopped.
        assertEquals(11, failures(activity));
    }

    private long failures(Activity activity) {
        // An event counts only if it names both type RewardVideo and ad_sdk_load_fail.
        return FirebaseAnalytics.getInstance(activity).getLoggedEvents().stream()
                .filter(e -> e.contains("nf_type=RewardVideo") && e.contains("nf_name=ad_sdk_load_fail")).count();
    }
}
