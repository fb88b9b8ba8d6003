/*
 * Starts the app's two activities under Robolectric. The launch screen records that the privacy
 * notice was shown, starts AppActivity and finishes. AppActivity requests a permission and
 * installs the delegate and adapters. Once the ad SDK is up, it forwards a rewarded show to
 * Singular and reports remote config, the reward and the resume to Unity.
 */
package com.nf.snakeio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.jni.JniDelegate;
import com.nf.notification.NFNotification;
import com.singular.sdk.Singular;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import core.MainThreadPoster;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theLaunchScreenRecordsThePrivacyNoticeAndOpensTheGame() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling runs what the launch screen posted, including the start of AppActivity and its
        // own finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LaunchActivity.privacyShown);
        // The notice flag is kept in the nf_common_lib SharedPreferences under PRIVATE_SHOW.
        assertTrue(launch.getSharedPreferences("nf_common_lib", 0).getBoolean("PRIVATE_SHOW", false));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void theGameActivityStartsEverySdkAndTalksToUnity() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // READ_PHONE_STATE is the first permission in the last request the activity made.
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(JniDelegate.getDelegate());
        assertNotNull(MainThreadPoster.getAdapterManager().getGooglePayLib());
        assertNotNull(MainThreadPoster.getAdapterManager().getAd("nf_ad_lib"));
        assertNotNull(MainThreadPoster.getAdapterManager().getBaseAdapter("nf_singular_lib"));

        // A LogNormal push on Firebase_Data_Log ends up in the Crashlytics log.
        NFNotification.PushData("Firebase_Data_Log", "LogNormal", "from the game");
        assertTrue(FirebaseCrashlytics.getInstance().getLogs().contains("from the game"));

        // Waits for the ad SDK, then lets 5 s of main-looper time pass before ShowConfigAd is
        // called.
        StartApp.awaitAdSdk(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Singular starts with the shipped key and gets the paid impression as ad revenue.
        assertTrue(Singular.isInitialized());
        com.nf.jni.JniService.ShowConfigAd("rv_revive");
        // Two seconds cover the show and its close, after which exactly one REWARDED revenue entry
        // has reached Singular.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, Singular.getTrackedAdRevenue().stream().filter(ad -> "REWARDED".equals(ad.getFields().get("ad_type"))).count());
        // pause then resume leaves Platform.OnResume() as the last message to Unity, after the
        // remote-config and reward messages.
        controller.pause().resume();
        List<String> unity = UnityPlayer.getMessages();
        assertTrue(unity.toString(), unity.stream().anyMatch(m -> m.startsWith("Platform.FireBaseRemoteConfigData({")));
        assertTrue(unity.toString(), unity.stream().anyMatch(m -> m.startsWith("Platform.OnFireBaseRemoteConfig({")));
        assertTrue(unity.toString(), unity.stream().anyMatch(m -> m.startsWith("Platform.OnVideoAdReward(")));
        assertEquals("Platform.OnResume()", unity.get(unity.size() - 1));
    }
}
