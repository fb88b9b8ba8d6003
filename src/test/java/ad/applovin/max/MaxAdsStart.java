/*
 * Test helper that brings up the ad stack in the app's order: prefs, debug tools, config,
 * ActivityService with its splash view, then MaxAdManager. It records every status and reward
 * callback as "type:status" strings in static lists, which the tests read and clear.
 */
package ad.applovin.max;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import core.MainThreadPoster;
import util.AdDebugTools;
import util.PrefStore;

/** Starts the ads as the app does: config, ActivityService with its overlay, then MaxAdManager. */
class MaxAdsStart {
    static final List<String> rewards = new ArrayList<>();
    static final List<String> statuses = new ArrayList<>();
    static Activity activity;

    static Activity start() throws InterruptedException {
        // Later calls return the cached activity without starting anything again, so tests in one
        // class share the setup and the lists.
        if (activity != null) {
            return activity;
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PrefStore must be initialised before anything reads or writes preferences.
        PrefStore.init(activity);
        AdDebugTools.init(activity);
        MainThreadPoster.getConfigService().loadConfig(activity);
        MainThreadPoster.getActivityService().init(activity, null, null);
        MainThreadPoster.getActivityService().setupSplashView();
        // The listener is set before init, so callbacks from the first auto-init loads are caught.
        MaxAdManager.setAdListener(new AdListener() {
            @Override
            public void AdStatusListen(AdInfo adInfo) {
                statuses.add(adInfo.mType + ":" + adInfo.mStatus);
            }

            @Override
            public void OnVideoAdReward(AdInfo adInfo) {
                rewards.add(adInfo.mType + ":" + adInfo.mStatus);
            }
        });
        MaxAdManager.init(activity);
        // Polls for SDK initialisation in up to 100 rounds, each a 50 ms sleep plus a looper idle,
        // so about 5 s at most. The activity is returned even if the SDK never reports ready.
        for (int i = 0; i < 100 && !AppLovinSdk.getInstance(activity).isInitialized(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
