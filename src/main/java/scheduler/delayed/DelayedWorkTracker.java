/*
 * Delays handing WorkSpecs to another Scheduler until their next run time. schedule cancels any
 * pending runnable for the same work id, stores a new one in an id-keyed map, and asks the
 * RunnableScheduler to run it after the computed delay. When the runnable fires, it passes the
 * WorkSpec to the wrapped scheduler. cancel removes and cancels the pending runnable for an id,
 * and does nothing for an unknown id.
 */
package scheduler.delayed;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import androidx.work.impl.Scheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final Scheduler greedyScheduler;
    private final RunnableScheduler runnableScheduler;
    private final Map<String, Runnable> runnables;

    public DelayedWorkTracker(
            @NonNull Scheduler scheduler,
            @NonNull RunnableScheduler runnableScheduler) {
        this.greedyScheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }

    public void schedule(@NonNull final WorkSpec workSpec) {
        // Rescheduling the same id replaces the earlier runnable, so at most one delayed hand-off
        // per id is pending here.
        Runnable runnable = runnables.remove(workSpec.id);
        if (runnable != null) {
            runnableScheduler.cancel(runnable);
        }

        Runnable command = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                greedyScheduler.schedule(workSpec);
            }
        };

        runnables.put(workSpec.id, command);
        long now = System.currentTimeMillis();
        // Delay in milliseconds from the current wall clock. A next run time 5,000 ms ahead gives
        // 5000, and a time already passed gives zero or a negative value.
        long delay = workSpec.calculateNextRunTime() - now;
        runnableScheduler.scheduleWithDelay(delay, command);
    }

    public void cancel(@NonNull String workSpecId) {
        Runnable runnable = runnables.remove(workSpecId);
        if (runnable != null) {
            runnableScheduler.cancel(runnable);
        }
    }
}
