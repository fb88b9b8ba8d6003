/*
 * Exercises ActivitionNotification under Robolectric. Each request resets the public-notification
 * time and the last launch time in GamePrefs, asks for a notification, and then polls the shadow
 * NotificationManager for id 1. Polling is needed because the notification is built on a worker
 * thread and its image comes from Glide. The click intent's extras (scene, style, pictureID and
 * contentID) reveal which group, style and text were chosen. Other tests cover launching from a
 * tap, game suggestions recorded in NotifiedGameStore, blur cache keys, and both receiver classes
 * triggering the same path.
 */
package com.melvirex.lenovo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.lenovo.data.GamePrefs;
import com.melvirex.lenovo.thread.NotImmediateWorkerPool;
import com.nf.snakeio.AppActivity;
import com.nf.snakeio.LaunchActivity;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import store.NotificationStore;
import store.NotifiedGameStore;

/** Native graphics, so a missing image decodes to null as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitionNotificationTest {
    /**
     * One hour in milliseconds, used to place the last launch that many hours back.
     */
    private static final long HOUR = 3600_000L;
    private Application app;
    private NotificationManager manager;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Gives ActivitionNotification its context statically before any test asks for a
        // notification.
        ActivitionNotification.SetContext(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Loads the notification store, whose config later tests replace or serialize.
        NotificationStore.init(app);
    }

    /** Clears the 2 h gate and the posted notification, sets the last launch, and asks again. */
    private Notification notifyAfterLaunch(long sinceLaunch) throws InterruptedException {
        // Cancelling first means posted() can only find the notification from this call, since it
        // looks only at id 1.
        manager.cancelAll();
        GamePrefs.putLong(GamePrefs.USER_PUBLIC_NOTIFICATION_TIME, -1);
        // A negative argument stores -1, the never-launched case; otherwise the launch is set that
        // many milliseconds before now, for example 30 * HOUR gives 108,000,000 ms back.
        GamePrefs.putLong(GamePrefs.LAST_LAUNCH_APP_TIME, sinceLaunch < 0 ? -1 : System.currentTimeMillis() - sinceLaunch);
        ActivitionNotification.getInstance().createActivitionNotification(app);
        return posted();
    }

    /** The notification with id 1, once the worker thread and Glide have posted it. */
    private Notification posted() throws InterruptedException {
        // Up to 100 rounds with 20 ms sleeps, about two seconds, idling the main looper each round
        // so posts queued there are delivered; null means nothing appeared in that time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(manager).getNotification(1);
            if (notification != null) {
                return notification;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static Intent clickIntent(Notification notification) {
        // The shadow of the content PendingIntent returns the intent it wraps, and its extras
        // record the choice that was made.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void neverLaunchedRotatesThePictureStylesOnTheChannel() throws Exception {
        // Expected style for each successive never-launched call; pictureID runs 1, 2, 3, 1
        // through i % 3 + 1, so i = 3 wraps back to 1.
        String[] styles = {"2", "2", "0", "2"};
        for (int i = 0; i < styles.length; i++) {
            Notification notification = notifyAfterLaunch(-1);
            assertEquals("GameHall_Notification", notification.getChannelId());
            Intent click = clickIntent(notification);
            // Scene 0 is the never-launched group.
            assertEquals("0", click.getStringExtra("scene"));
            assertEquals(styles[i], click.getStringExtra("style"));
            assertEquals(String.valueOf(i % 3 + 1), click.getStringExtra("pictureID"));
        }
        // The 2 h gate: a second call right after posts nothing.
        manager.cancelAll();
        // The public-notification time is not reset here, so the gate started by the last post
        // still applies.
        ActivitionNotification.getInstance().createActivitionNotification(app);
        assertNull(posted());
    }

    @Test
    public void tappingTheNotificationOpensTheLaunchScreenAndThenTheGame() throws Exception {
        // Makes Robolectric resolve started intents against the manifest, so an intent that
        // nothing handles throws instead of passing silently.
        shadowOf(app).checkActivities(true);
        notifyAfterLaunch(-1).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The tap intent must resolve to LaunchActivity through the package manager, not merely
        // name it.
        assertEquals(LaunchActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // LaunchActivity, built with the tap intent, starts AppActivity once the main looper has
        // run its queued work.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTimeSinceLaunchPicksTheGroupAndEachGroupWalksItsTexts() throws Exception {
        // 15 s since launch falls in scene 1, and 30 h falls in scene 2.
        assertEquals("1", clickIntent(notifyAfterLaunch(15_000)).getStringExtra("scene"));
        assertEquals("2", clickIntent(notifyAfterLaunch(30 * HOUR)).getStringExtra("scene"));
        // The second request in scene 2 gets the next text in that group, contentID 302.
        assertEquals("302", clickIntent(notifyAfterLaunch(30 * HOUR)).getStringExtra("contentID"));
        // At 5 h since launch no notification is expected at all.
        assertNull(notifyAfterLaunch(5 * HOUR));
        // 72 h since launch picks scene 3.
        assertEquals("3", clickIntent(notifyAfterLaunch(72 * HOUR)).getStringExtra("scene"));
        // 48 h and more: once a week only.
        assertNull(notifyAfterLaunch(72 * HOUR));
    }

    @Test
    public void aGameNotificationBoldsTheGameNameAndSuggestsEachGameOnce() throws Exception {
        // A stopped worker pool takes new work again.
        NotImmediateWorkerPool.getInstance().interrupt();
        // 13 h since launch yields the game style 1 with a picture, and the picture must decode
        // under native graphics.
        Notification first = notifyAfterLaunch(13 * HOUR);
        assertNotNull(first);
        assertEquals("1", clickIntent(first).getStringExtra("style"));
        // Inflates the expanded RemoteViews, so the real image and text can be checked.
        View big = first.bigContentView.apply(app, null);
        assertNotNull(((ImageView) big.findViewById(R.id.big_picture)).getDrawable());
        assertTrue(((TextView) big.findViewById(R.id.content)).getText().toString().contains("Snake Rush"));
        // The store, with the bean's click extras, can still be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(NotificationStore.config);
        CharSequence title = first.extras.getCharSequence(Notification.EXTRA_TITLE);
        assertEquals("Try Snake Rush today", title.toString());
        // The game name is bold, and its span starts at index 4, just after the four characters of
        // "Try ".
        StyleSpan[] spans = ((Spanned) title).getSpans(0, title.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(4, ((Spanned) title).getSpanStart(spans[0]));

        // Only the second of the next two requests is checked; it suggests a different game, and
        // the store then lists two notified games.
        notifyAfterLaunch(13 * HOUR);
        Notification second = notifyAfterLaunch(13 * HOUR);
        assertEquals("Try Block Puzzle today", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(2, NotifiedGameStore.getGames().size());
    }

    @Test
    public void blursWithOtherSettingsAreCachedApart() throws Exception {
        // Equal constructor arguments must give equal transformations and different ones unequal,
        // as Glide's memory cache keying needs.
        BlurTransformation blur = new BlurTransformation(app, 5, 5);
        assertEquals(blur, new BlurTransformation(app, 5, 5));
        assertNotEquals(blur, new BlurTransformation(app, 25, 1));
        MessageDigest first = MessageDigest.getInstance("SHA-256");
        MessageDigest second = MessageDigest.getInstance("SHA-256");
        // Each transformation writes its key into its own digest, and different arguments must
        // give different hashes so disk cache entries stay apart.
        blur.updateDiskCacheKey(first);
        new BlurTransformation(app, 25, 1).updateDiskCacheKey(second);
        assertFalse(Arrays.equals(first.digest(), second.digest()));
    }

    @Test
    public void everyReceiverActionAsksForTheNotificationAndReloadsAnEmptyStore() throws Exception {
        // Seven actions, each expected to post a notification when the store is empty and both
        // times are reset.
        List<String> actions = List.of(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT,
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS, android.net.ConnectivityManager.CONNECTIVITY_ACTION,
                Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_POWER_CONNECTED);
        // Two receiver classes with the same simple name, from two packages, run through identical
        // checks.
        android.content.BroadcastReceiver[] receivers = {new com.melvirex.lenovo.manager.ControllCenterRecevier(),
                new com.zentabex.io.snake.zone.slinky.game.ControllCenterRecevier()};
        for (android.content.BroadcastReceiver receiver : receivers) {
            for (String action : actions) {
                // An empty config makes the receiver reload the store, which then holds four
                // notification entries.
                NotificationStore.config = new NotificationServiceDatas();
                manager.cancelAll();
                GamePrefs.putLong(GamePrefs.USER_PUBLIC_NOTIFICATION_TIME, -1);
                GamePrefs.putLong(GamePrefs.LAST_LAUNCH_APP_TIME, -1);
                receiver.onReceive(app, new Intent(action));
                assertEquals(4, NotificationStore.config.getNoti().size());
                // The failure message names the receiver and the action.
                assertNotNull(receiver + " " + action, posted());
            }
            manager.cancelAll();
            // The launch time is still -1 from the last loop round, so only the gate needs
            // clearing.
            GamePrefs.putLong(GamePrefs.USER_PUBLIC_NOTIFICATION_TIME, -1);
            // A battery change while discharging is expected to post nothing.
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
            receiver.onReceive(app, battery);
            assertNull(posted());
            // putExtra replaces the status on the same intent, so only the charging state differs,
            // and this time a notification is expected.
            receiver.onReceive(app, battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
            assertNotNull(posted());
        }
    }
}
