package com.nf.snakeio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

import java.time.Duration;

import core.MainThreadPoster;

/**
 * Starts the app under Robolectric as Android would: the launcher activity, then the activity its
 * intent opens. Prints what reached Unity, the ads and the notifications (the host's part only; no game runs).
 * Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("== LaunchActivity opened " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        // The ad SDK starts on a worker thread; its init then comes through the main looper.
        for (int i = 0; i < 100 && !AppLovinSdk.getInstance(game).isInitialized(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        System.out.println("== Unity received:");
        UnityPlayer.getMessages().forEach(m -> System.out.println("   " + m));
        System.out.println("== Ads ready by type:");
        AdManager ads = MainThreadPoster.getAdManager();
        for (int type : new int[]{1, 2, 3, 4, 5, 7, 8, 9, 14}) {
            System.out.println("   " + AdManager.GetAdTypeName(type) + ": " + ads.checkAd(type, ""));
        }
        System.out.println("== Notification work scheduled:");
        for (String tag : new String[]{GamePrefs.LocalNotificationService, GamePrefs.LocalNotificationWorkerService}) {
            for (WorkInfo info : WorkManager.getInstance(launch).getWorkInfosByTag(tag).get()) {
                System.out.println("   " + tag + ": " + info.getState());
            }
        }
        System.out.println("== Notifications posted:");
        NotificationManager manager = (NotificationManager) launch.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("   " + notification.getChannelId() + " " + notification.extras);
        }
    }
}
