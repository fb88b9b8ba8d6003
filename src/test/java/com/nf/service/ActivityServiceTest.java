/*
 * Exercises ActivityService, reached through MainThreadPoster, on a Robolectric activity launched
 * with a deep link and a push message id. One recording ConfigAdapter is registered under three
 * library names, so lifecycle and push calls from the service all land in a single list. The same
 * adapter answers the app_update_info field with the data for an update dialog. The tests cover
 * the delayed startup messages, forwarding of lifecycle calls, the splash, loading and inspector
 * overlays, and opening links, including one that no app can handle.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.nf.ad.AdBase;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.analytics.ConfigAdapter;
import core.MainThreadPoster;
import util.LogUtil;

@RunWith(RobolectricTestRunner.class)
public class ActivityServiceTest {
    /**
     * Records each hook the service calls; readString returns JSON for app_update_info and an
     * empty string for any other field.
     */
    static class RecordingAdapter extends ConfigAdapter {
        final List<String> calls = new ArrayList<>();

        @Override public void initSdk() { calls.add("initSdk"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onNewIntent(Intent intent) { calls.add("newIntent"); }
        @Override public void handlePushData(boolean coldBoot) { calls.add("push " + coldBoot); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }

        @Override
        public String readString(String field) {
            // The url in this JSON is the one that confirming the dialog must open.
            return "app_update_info".equals(field)
                    ? "{\"url\":\"https://www.example.com/update\",\"title\":\"New\",\"content\":\"Update now\",\"sureBtnTitle\":\"OK\",\"cancelTitle\":\"Later\"}"
                    : "";
        }
    }

    private final RecordingAdapter adapter = new RecordingAdapter();
    /**
     * messages collects the what of each message passed to the listener, and backToApp records
     * each time the second callback runs.
     */
    private final List<Integer> messages = new ArrayList<>();
    private final List<String> backToApp = new ArrayList<>();
    private ActivityService service;
    private Activity activity;

    @Before
    public void startTheService() {
        // The same adapter is added under each name, so whichever name the service calls through,
        // the call is recorded.
        MainThreadPoster.getAdapterManager().addAdapter("nf_fcm_lib", adapter);
        MainThreadPoster.getAdapterManager().addAdapter("nf_firebase_lib", adapter);
        MainThreadPoster.getAdapterManager().addAdapter("nf_google_play_games_lib", adapter);
        // A view intent with a custom-scheme link and a google.message_id extra, which the test
        // expects to lead to handlePushData(true) on cold start.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("snakezone://open?param=1"));
        launch.putExtra("google.message_id", "m-1");
        activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        service = MainThreadPoster.getActivityService();
        // The first lambda is the message listener and the second is the callback that
        // showLaunchAd runs when handing back to the app.
        service.init(activity, msg -> messages.add(msg.what), data -> backToApp.add("back"));
    }

    @Test
    public void initRunsTheStartupMessagesAndKeepsListenerAndCallback() {
        // Startup messages are posted with delays, so the looper is idled for 4 s before checking
        // their effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(adapter.calls.contains("initSdk"));
        assertTrue(adapter.calls.contains("push true"));
        // No ad module registered by the 1008 check: ads are disabled.
        assertTrue(MainThreadPoster.getAdManager().isAdDisabled());
        // 6100: the update dialog from app_update_info; confirm opens its url.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming starts an intent for the url taken from app_update_info.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.com/update", browser.getDataString());

        // Only 4242 reaches the listener, so the startup messages were handled by the service
        // without being passed on.
        service.sendMessage(4242, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(4242), messages);
        // With an initialised AdBase registered as the ad module, showLaunchAd(0) runs the
        // back-to-app callback exactly once.
        AdBase adModule = new AdBase();
        adModule.Init(activity);
        MainThreadPoster.getAdapterManager().addAdapter("nf_ad_lib", adModule);
        service.showLaunchAd(0);
        assertEquals(List.of("back"), backToApp);
        // The service observes the process lifecycle, so the registry holds at least one observer.
        assertTrue(((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount() > 0);
    }

    @Test
    public void lifecycleCallsReachTheRegisteredAdapters() {
        service.onStart();
        service.handlePause();
        service.handleResume();
        service.handleStop();
        service.handleNewIntent(new Intent());
        service.handleActivityResult(99007, Activity.RESULT_OK, null);
        service.handleDestroy();
        // containsAll is used instead of equality because startup may already have added other
        // calls.
        assertTrue(adapter.calls.containsAll(List.of("start", "pause", "resume", "stop", "newIntent", "result 99007", "destroy")));
        // handleDestroy leaves no adapter registered.
        assertTrue(MainThreadPoster.getAdapterManager().getAdapters().isEmpty());
    }

    @Test
    public void theOverlayViewsShowAndHide() {
        // After setup the splash image is in the activity's layout but stays gone.
        service.setupSplashView();
        View splash = activity.findViewById(R.id.imageView);
        assertEquals(View.GONE, splash.getVisibility());

        // Show and hide both post to the main looper, so each is checked only after idling.
        service.showLoadingViewAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, service.loadingView.getVisibility());
        service.hideLoadingViewAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, service.loadingView.getVisibility());

        // Debug logging is switched on before the inspector is asked for.
        LogUtil.setDebug(true);
        service.setInspectorVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showAdInspector).getVisibility());
    }

    @Test
    public void aLinkThatNoAppOpensIsLoggedAndTheGameGoesOn() {
        // With activity checks on, starting an intent that nothing handles throws
        // ActivityNotFoundException, as it would on a device.
        shadowOf(activity.getApplication()).checkActivities(true);
        service.openUrl("nohandler://page");
        shadowOf(Looper.getMainLooper()).idle();
        // The failed start leaves browserOpened false and is logged under nf_common_lib instead of
        // ending the game.
        assertFalse(service.browserOpened);
        assertTrue(ShadowLog.getLogsForTag("nf_common_lib").stream().anyMatch(log -> log.msg.contains("ActivityNotFoundException")));
    }

    @Test
    public void linksPackagesAndChannel() {
        service.openUrl("https://www.example.com/privacy");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        // The app's own package counts as installed, and an unknown package does not.
        assertTrue(service.isAppInstalled(activity.getPackageName()));
        assertFalse(service.isAppInstalled("com.example.not.installed"));
        assertEquals("GooglePlay", service.getChannelName());
    }
}
