/*
 * Robolectric tests of the MAX ad manager started through MaxAdsStart. They cover which ad types
 * are ready after startup, banners and natives filling and then hiding their containers, natives
 * on a screen without containers, rewarded ads paying only when finished, and the splash ad shown
 * over the splash image. Time is driven by idling the main looper, and the callbacks are read from
 * MaxAdsStart's static lists.
 */
package ad.applovin.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.impl.StandInAds;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdManager;
import com.nf.ad.AdParam;
import com.nf.applovin.ad.AdNative;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.model.NFParamAd;
import com.nf.ad.data.AdRevenueData;
import com.nf.firebase.FirebaseManager;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.analytics.TrackingAdapter;
import bundle.BundleListener;
import core.MainThreadPoster;
import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class MaxAdManagerTest {
    private final AdManager ads = MainThreadPoster.getAdManager();
    private Activity activity;

    /**
     * idleFor moves the main looper's clock forward and runs every delayed message that falls due
     * within the span.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Before
    public void startTheAds() throws Exception {
        activity = MaxAdsStart.start();
        // Four seconds covers the delayed auto-init loads, since the rewarded unit waits 2 s.
        idle(4);
    }

    @Test
    public void initBuildsEveryConfiguredAdAndLoadsTheAutoInitOnes() {
        // Each of these types must be ready with an empty placement, and a failing message names
        // the type.
        for (int type : new int[]{7, 2, 1, 8, 9, 3, 14, 4, 5}) {
            assertTrue("type " + type, ads.checkAd(type, ""));
        }
        // Type 6 must not be ready after startup.
        assertFalse(ads.checkAd(6, ""));
    }

    @Test
    public void bannersAndNativesFillTheirContainersAndHide() {
        ads.showAd(2, "banner_main");
        ads.showAd(1, "banner_main");
        ads.showAd(8, "banner_main");
        // The native, type 5, is shown with a 300 by 250 size through the four-argument overload.
        ads.showAd(5, "banner_main", 300, 250);
        idle(1);
        // Each of the four containers must be visible and hold at least one child, and a failure
        // message carries the view's resource entry name.
        for (int id : new int[]{R.id.banner_ad_container, R.id.banner_ad_container_top, R.id.ad_native_banner, R.id.native_container}) {
            ViewGroup container = activity.findViewById(id);
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, container.getVisibility());
            assertTrue(container.getChildCount() > 0);
        }
        // Only types 2 and 5 are closed, so only the bottom banner and native containers are
        // checked for GONE.
        ads.closeAd(2);
        ads.closeAd(5);
        idle(1);
        assertEquals(View.GONE, activity.findViewById(R.id.banner_ad_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_container).getVisibility());
    }

    @Test
    public void nativesOnAScreenWithoutTheirContainersNeitherLoadNorCrash() {
        // A plain Activity has no app layout, so none of the ad containers exist on it.
        Activity bare = Robolectric.buildActivity(Activity.class).setup().get();
        NFParamAd unit = new NFParamAd();
        unit.Value = "max_native_unit";
        // Both natives are built directly instead of through the manager, and the test passes only
        // if nothing throws.
        new AdNativeBanner(bare, unit, 8).initAd();
        AdNative nativeAd = new AdNative(bare, unit, 5);
        nativeAd.initAd();
        AdParam param = AdParam.Create();
        param.mPosX = 10;
        param.mCpPlaceId = "banner_main";
        nativeAd.showAd(param);
        // Without a container the native never loads, so it is not ready.
        assertFalse(nativeAd.isReady(5, ""));
    }

    @Test
    public void aRewardReachesTheListenerOnlyWhenWatchedToTheEnd() {
        List<AdRevenueData> revenue = new ArrayList<>();
        // An adapter registered under the Singular key collects every bundle event, and the cast
        // expects each one to be AdRevenueData.
        MainThreadPoster.getAdapterManager().addAdapter("nf_singular_lib", new TrackingAdapter() {
            @Override
            public void onBundleEvent(BundleListener event) {
                revenue.add((AdRevenueData) event);
            }
        });
        // rewards is static and shared across tests, so it is cleared before each show.
        MaxAdsStart.rewards.clear();
        ads.ShowConfigAd("rv_revive");
        idle(2);
        // Watched to the end, the ad gives one reward entry "4:1" and one revenue event.
        assertEquals(List.of("4:1"), MaxAdsStart.rewards);
        assertEquals(1, revenue.size());

        idle(1);
        MaxAdsStart.rewards.clear();
        ads.ShowConfigAd("rv_revive");
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the rewarded ad before it completes makes the reward callback report status 15
        // instead of 1.
        MaxRewardedAd.getInstance("max_rewarded_unit", activity).closeNow();
        idle(1);
        assertEquals(List.of("4:15"), MaxAdsStart.rewards);
    }

    @Test
    public void theSplashShowsOverTheSplashImageAndTakesItAway() {
        View image = activity.findViewById(R.id.imageView);
        MainThreadPoster.getActivityService().showLaunchAd(31_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, image.getVisibility());
        // Status 8 for type 7 must be reported while the splash image is still visible.
        assertTrue(MaxAdsStart.statuses.toString(), MaxAdsStart.statuses.contains("7:8"));
        idle(2);
        // Two seconds later the image has been hidden.
        assertEquals(View.GONE, image.getVisibility());

        // Closed, it reloads 11 s later and is ready at once, not after the 15 s a stuck show waits for.
        idle(11);
        MaxAdsStart.statuses.clear();
        MainThreadPoster.getActivityService().showLaunchAd(31_000);
        shadowOf(Looper.getMainLooper()).idle();

        // While it shows, a second one can't: the image goes away.
        MainThreadPoster.getActivityService().showLaunchAd(31_000);
        // 600 ms is enough for the image to be gone while the second request is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, image.getVisibility());
        idle(1);
        // Within another second, type 7 reports status 1.
        assertTrue(MaxAdsStart.statuses.toString(), MaxAdsStart.statuses.contains("7:1"));
    }
}
