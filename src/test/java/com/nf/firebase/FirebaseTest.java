/*
 * Checks that remote config defaults from remote_config_defaults reach the init callback exactly
 * once and the static ConfigAdapter readers after the main looper runs. Also checks that logs
 * pushed on NFNotification's Firebase_Data_Log channel become Crashlytics log lines, with an
 * exception, a plain message and a start and stop pair of performance pushes each handled in its
 * own way.
 */
package com.nf.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.notification.NFNotification;
import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.analytics.ConfigAdapter;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    @Test
    public void theRemoteConfigReachesTheCallbackAndTheStaticReaders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> fetched = new ArrayList<>();
        FirebaseManager.init(activity, R.xml.remote_config_defaults, data -> fetched.add(data.toString()));
        // The fetch result is delivered through the main looper, so idling it runs the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fetched.size());
        // The callback data quotes every value as a string, even the numeric one checked here.
        assertTrue(fetched.get(0), fetched.get(0).contains("\"lock_screen_time_double\":\"30\""));
        assertEquals(30.0, ConfigAdapter.getDouble("int_cd_double"), 0);
        assertEquals(120L, ConfigAdapter.getLong("new_user_int_double"));
        // A missing key returns the given default, and app_update_info reads as an empty string
        // with these defaults.
        assertEquals(7L, ConfigAdapter.getLongOrDefault("not_a_key", 7L));
        assertEquals("", ConfigAdapter.getString("app_update_info"));
    }

    @Test
    public void pushedLogsReachCrashlytics() {
        FBCrashlytics.init(Robolectric.buildActivity(Activity.class).get(), false);
        NFNotification.PushData("Firebase_Data_Log", "LogException", new IllegalStateException("boom"));
        NFNotification.PushData("Firebase_Data_Log", "LogNormal", "level 3 started");
        NFNotification.PushData("Firebase_Data_Log", "LogPerfStart", "load");
        NFNotification.PushData("Firebase_Data_Log", "LogPerfStop", "load");
        List<String> logs = FirebaseCrashlytics.getInstance().getLogs();
        // Four pushes give three lines, because the start and stop pair yields a single line that
        // begins with "trace" and the trace name.
        assertEquals(logs.toString(), 3, logs.size());
        // An exception is logged with its class name and message.
        assertTrue(logs.get(0).contains("IllegalStateException: boom"));
        assertEquals("level 3 started", logs.get(1));
        assertTrue(logs.get(2).startsWith("trace load "));
    }
}
