/*
 * Runs the shared ad startup under a landscape configuration. It checks that showing the bottom
 * banner, type 2, puts the ad in the landscape banner container while the portrait container stays
 * empty.
 */
package ad.applovin.max;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import core.MainThreadPoster;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MaxAdLandscapeTest {
    @Test
    public void inLandscapeTheBottomBannerUsesItsLandscapeContainer() throws Exception {
        Activity activity = MaxAdsStart.start();
        // Four seconds of looper time lets the units' delayed auto-init loads run before the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainThreadPoster.getAdManager().showAd(2, "banner_main");
        // idle runs the posted show work without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_banner_landscape).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_banner_landscape)).getChildCount());
        // The portrait container must stay empty, so the banner went to one place only.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_ad_container)).getChildCount());
    }
}
