package com.nf.snakeio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import core.MainThreadPoster;
import util.LogUtil;

/**
 * The game sent away and brought back, as the process's lifecycle (ProcessLifecycleOwner) sees it.
 * The observer's package is instrumented, so its System.currentTimeMillis follows the test's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nf.service")
public class AppReturnTest {
    private static long enterForeground() {
        // Counts only exact EnterForeground messages, one per timed return.
        return UnityPlayer.getMessages().stream().filter("Platform.EnterForeground()"::equals).count();
    }

    /** The game sent to the background for that long, then brought back. */
    private static void awayFor(ActivityController<AppActivity> controller, int seconds) {
        // Pause and stop send the process to the background. Restart and resume bring it back, and
        // the final idle runs the posted callbacks.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReturnPastTheLockTimeShowsTheSplashAndAShortOneOrTheInspectorsDoesNot() throws Exception {
        StartApp.startProcess();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        StartApp.awaitAdSdk(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View splash = activity.findViewById(R.id.imageView);

        // Away for 5 s, under the config's 30: no splash.
        awayFor(controller, 5);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(1, enterForeground());

        // A trip to the ad inspector is not timed; the next return is.
        LogUtil.setDebug(true);
        MainThreadPoster.getActivityService().setInspectorVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.showAdInspector).performClick();
        awayFor(controller, 31);
        // The 31 s exceed the 30 s lock time, but the inspector trip is not timed, so no splash.
        assertEquals(View.GONE, splash.getVisibility());

        awayFor(controller, 31);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Two, not three: the return from the inspector sent no EnterForeground.
        assertEquals(2, enterForeground());
    }
}
