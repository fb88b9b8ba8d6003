/*
 * Tests DelayedWorkTracker against two fakes: a RunnableScheduler that records each pending
 * runnable with its delay in pending, and a Scheduler that appends each WorkSpec it receives to
 * scheduled. The test schedules the same spec twice, runs the one remaining timer by hand, then
 * cancels first by an unknown id and then by the spec's id.
 */
package scheduler.delayed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.RunnableScheduler;
import androidx.work.impl.Scheduler;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DelayedWorkTrackerTest {
    /**
     * Keyed by the runnable, so cancel removes exactly the timer it is given, and LinkedHashMap
     * keeps iteration in scheduling order.
     */
    private final Map<Runnable, Long> pending = new LinkedHashMap<>();
    private final List<WorkSpec> scheduled = new ArrayList<>();

    private final RunnableScheduler runnables = new RunnableScheduler() {
        @Override
        public void scheduleWithDelay(long delayInMillis, Runnable runnable) {
            pending.put(runnable, delayInMillis);
        }

        @Override
        public void cancel(Runnable runnable) {
            pending.remove(runnable);
        }
    };

    private final Scheduler scheduler = new Scheduler() {
        @Override
        public void schedule(WorkSpec... workSpecs) {
            scheduled.addAll(java.util.Arrays.asList(workSpecs));
        }

        @Override
        public void cancel(String workSpecId) {
        }

        @Override
        public boolean hasLimitedSchedulingSlots() {
            return false;
        }
    };

    @Test
    public void reschedulingReplacesTheTimerAndCancelDropsIt() {
        DelayedWorkTracker tracker = new DelayedWorkTracker(scheduler, runnables);
        WorkSpec spec = new WorkSpec("work-1", "Worker");
        spec.periodStartTime = System.currentTimeMillis();
        spec.initialDelay = 60_000;

        // Scheduling the same spec twice must leave one timer. Its delay is expected near the
        // 60_000 ms initialDelay counted from periodStartTime; a few milliseconds may already have
        // passed, hence the range check instead of equality.
        tracker.schedule(spec);
        tracker.schedule(spec);
        assertEquals(1, pending.size());
        long delay = pending.values().iterator().next();
        assertTrue("delay " + delay, delay > 50_000 && delay <= 60_000);

        // Running the timer by hand should forward the spec to the Scheduler fake exactly once.
        pending.keySet().iterator().next().run();
        assertEquals(1, scheduled.size());

        tracker.cancel("unknown");
        assertEquals(1, pending.size());
        tracker.cancel("work-1");
        assertTrue(pending.isEmpty());
    }
}
