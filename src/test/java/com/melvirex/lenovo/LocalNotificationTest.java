/*
 * Drives local-notification scheduling through WorkManager under Robolectric. Initialization
 * enqueues a restart request and stores the launch time. The restart worker decides from its input
 * flag and the activity state whether to enqueue the broadcast worker, and it always reschedules
 * itself. The broadcast worker holds a receiver registration while it lives. Workers are built
 * directly from hand-made parameters, and their doWork and stop hooks are called on the test
 * thread rather than being run by WorkManager.
 */
package com.melvirex.lenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.melvirex.lenovo.data.GamePrefs;
import com.melvirex.lenovo.manager.ControllCenterRecevier;
import com.melvirex.lenovo.worker.BroadcastServiceWorker;
import com.melvirex.lenovo.worker.RestartServiceWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import core.MainThreadPoster;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * Counts work under the tag that is still enqueued, blocked or running; succeeded, failed and
     * cancelled work is left out, so cancelled requests drop from the count.
     */
    private static long pending(String tag) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
        return infos.stream().filter(i -> !i.getState().isFinished()).count();
    }

    /**
     * Builds parameters by hand so a worker can be constructed without WorkManager; the input
     * holds only the notify flag as a string, and Runnable::run makes anything the worker runs
     * through its executor happen inline.
     */
    private static WorkerParameters params(String notifyKey) {
        Data input = new Data.Builder().putString(GamePrefs.NotifyKey_Work, notifyKey).build();
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                1, Runnable::run, null, null, null, null);
    }

    /**
     * True while any receiver registered on the shadow application is a ControllCenterRecevier.
     */
    private static boolean receiverRegistered(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof ControllCenterRecevier);
    }

    @Test
    public void initSchedulesOneRestartRequestAndRecordsTheLaunch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainThreadPoster.getAdapterManager().setActivity(activity);
        MainThreadPoster.getAdapterManager().initNotificationData();
        // A second call must not enqueue another restart request, so the pending count below is
        // still 1.
        MainThreadPoster.getAdapterManager().initNotificationData();
        assertNotNull(MainThreadPoster.getAdapterManager().getBaseAdapter("LocalNotification"));
        // The read default is -1, so a value above zero shows that a launch time was actually
        // stored.
        assertTrue(GamePrefs.getLong(GamePrefs.LAST_LAUNCH_APP_TIME, -1) > 0);
        assertEquals(1, pending(GamePrefs.LocalNotificationService));
    }

    @Test
    public void theRestartWorkerStartsTheBroadcastWorkerOnlyWhenNothingRunsAndReschedulesItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalNotification.getInstance().Init(activity);
        // Starts from no pending work, so the counts below come only from the doWork calls.
        WorkManager.getInstance(app).cancelAllWork();

        // An activity lives: the broadcast worker is not started, but the restart is scheduled again.
        new RestartServiceWorker(app, params("true")).doWork();
        assertEquals(0, pending(GamePrefs.LocalNotificationWorkerService));
        assertEquals(1, pending(GamePrefs.LocalNotificationService));

        // After onDestroy and with the flag false, the restart worker is expected to enqueue the
        // broadcast worker and mark the push service as running.
        LocalNotification.getInstance().onDestroy();
        new RestartServiceWorker(app, params("false")).doWork();
        assertEquals(1, pending(GamePrefs.LocalNotificationWorkerService));
        assertTrue(GamePrefs.getBoolean(GamePrefs.Push_ServiceIsDoing, false));

        // Even after the earlier broadcast request is cancelled, one more restart run with the
        // flag false is expected to enqueue nothing.
        WorkManager.getInstance(app).cancelAllWorkByTag(GamePrefs.LocalNotificationWorkerService);
        new RestartServiceWorker(app, params("false")).doWork();
        assertEquals(0, pending(GamePrefs.LocalNotificationWorkerService));
    }

    @Test
    public void theBroadcastWorkerHoldsTheReceiverUntilItStops() {
        Application app = RuntimeEnvironment.getApplication();
        LocalNotification.getInstance().Init(Robolectric.buildActivity(Activity.class).get());
        // Constructing the worker is enough to register the receiver, and doWork is never called
        // on this instance.
        BroadcastServiceWorker worker = new BroadcastServiceWorker(app, params("true"));
        assertTrue(receiverRegistered(app));
        // The read below defaults to true, so the assertion passes only if onStopped actually
        // stored false.
        worker.onStopped();
        assertFalse(receiverRegistered(app));
        assertFalse(GamePrefs.getBoolean(GamePrefs.Push_ServiceIsDoing, true));

        // Stopped by WorkManager, its work ends without waiting out the 12 hours.
        BroadcastServiceWorker stopped = new BroadcastServiceWorker(app, params("true"));
        // The test relies on Robolectric's elapsed clock not moving on its own, so an equal
        // reading after doWork means the work ended without a timed wait.
        stopped.stop();
        long before = SystemClock.elapsedRealtime();
        stopped.doWork();
        assertEquals(before, SystemClock.elapsedRealtime());
    }
}
