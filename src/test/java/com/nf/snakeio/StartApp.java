package com.nf.snakeio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.applovin.sdk.AppLovinSdk;
import com.melvirex.lenovo.data.GamePrefs;
import com.nf.ad.AdManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import core.MainThreadPoster;

/**
 * Starts the app under Robolectric as Android would: the launcher activity, then the activity its
 * intent opens. Prints what reached Unity, the ads and the notifications (the host's part only; no game runs).
 * Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * What Android does for the app's process before the app starts, and Robolectric leaves out:
     * it names the process after the package and creates the manifest's content providers.
     */
    static void startProcess() throws Exception {
        // Set first, so the providers created below and every activity after them see the process
        // named after the package.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        // Without GET_PROVIDERS the providers array stays null, and the loop below throws.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // Each provider is created here. A class missing from the test classpath fails the
            // test with ClassNotFoundException.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Waits for the ad SDK: it starts on a worker thread, and its init then comes through the main looper. */
    static void awaitAdSdk(Activity game) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s of real time. If the SDK never initialises, it
        // returns without error. The sleep lets the worker thread run, and the idle delivers what
        // that thread posted to the main looper.
        for (int i = 0; i < 100 && !AppLovinSdk.getInstance(game).isInitialized(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Idles the main looper a second at a time, with as much real time for WorkManager, whose delays
     * run on both clocks, until done or a minute has passed.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // done is checked before each round, so this runs for at most 60 s on each clock. A
        // timeout returns silently, and the prints that follow show the state reached.
        for (int second = 0; second < 60 && !done.call(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(1000);
        }
    }

    /**
     * get() blocks until WorkManager answers. A tag with no work gives an empty list.
     */
    private static List<WorkInfo> work(Context context, String tag) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
    }

    private static void printWork(Context context) throws Exception {
        System.out.println("== Notification work:");
        for (String tag : new String[]{GamePrefs.LocalNotificationService, GamePrefs.LocalNotificationWorkerService}) {
            for (WorkInfo info : work(context, tag)) {
                System.out.println("   " + tag + ": " + info.getState() + ", runs " + info.getRunAttemptCount());
            }
        }
        System.out.println("== Receivers registered:");
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            System.out.println("   " + wrapper.getBroadcastReceiver().getClass().getName() + " " + wrapper.getIntentFilter().countActions() + " actions");
        }
    }

    @Test
    public void start() throws Exception {
        startProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // Runs what LaunchActivity posted, so the activity it starts is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if LaunchActivity started nothing, and the next line then throws.
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("== LaunchActivity opened " + next.getComponent().getClassName());
        // The controller is kept so the game activity can be taken down later.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, next).setup();
        Activity game = controller.get();
        awaitAdSdk(game);
        // The restart work waits 10 s, runs on WorkManager's threads and queues its next run.
        idleUntil(() -> work(launch, GamePrefs.LocalNotificationService).size() > 1);

        System.out.println("== Unity received:");
        UnityPlayer.getMessages().forEach(m -> System.out.println("   " + m));
        System.out.println("== Ads ready by type:");
        AdManager ads = MainThreadPoster.getAdManager();
        for (int type : new int[]{1, 2, 3, 4, 5, 7, 8, 9, 14}) {
            System.out.println("   " + AdManager.GetAdTypeName(type) + ": " + ads.checkAd(type, ""));
        }
        printWork(launch);

        // With no game activity alive, the next restart run starts the broadcast work.
        System.out.println("== The player closes the game; its process goes on");
        // Pause and stop come before destroy, as on a device, so each lifecycle callback runs.
        controller.pause().stop().destroy();
        // This waits for a run attempt only. Whether that run succeeded shows in the log and the
        // notifications below.
        idleUntil(() -> work(launch, GamePrefs.LocalNotificationWorkerService).stream().anyMatch(info -> info.getRunAttemptCount() > 0));
        printWork(launch);
        System.out.println("== Notification work log:");
        ShadowLog.getLogsForTag("nf_common_push_lib").forEach(item -> System.out.println("   " + item.msg));
        System.out.println("== Notifications posted:");
        NotificationManager manager = (NotificationManager) launch.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("   " + notification.getChannelId() + " " + notification.extras);
        }
    }
}
