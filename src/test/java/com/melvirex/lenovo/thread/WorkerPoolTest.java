/*
 * Checks that a one-thread WorkerPool replaces a worker still waiting under a key when another
 * worker with the same key arrives. A busy worker holds the only thread while two "job" workers
 * are queued behind it, and only the later one is expected to run once the thread is free.
 */
package com.melvirex.lenovo.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WorkerPoolTest {
    @Test
    public void aWorkerWaitingUnderAKeyIsReplacedByTheNextOne() throws Exception {
        // With a single thread, the busy worker blocks everything queued after it until release is
        // counted down.
        WorkerPool pool = new WorkerPool(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch finished = new CountDownLatch(1);
        List<String> ran = new CopyOnWriteArrayList<>();
        pool.execute(new Worker("busy") {
            @Override
            protected void runTask() {
                try {
                    // The wait is capped at 5 s, so a failing test cannot hold the pool thread
                    // forever.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        });
        pool.execute(new Worker("job") {
            @Override
            protected void runTask() {
                ran.add("first");
            }
        });
        // Same key as the previous worker, and queued while that one is still waiting.
        pool.execute(new Worker("job") {
            @Override
            protected void runTask() {
                ran.add("second");
                finished.countDown();
            }
        });
        // Exactly one worker is registered under the key, and the waiting and alive lookups agree
        // on it.
        assertEquals(1, countAlive(pool));
        release.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // The first job never ran, because it was replaced before it got the thread.
        assertEquals(List.of("second"), ran);
    }

    /**
     * Returns 1 when both lookups give the same non-null worker for the key, and 0 otherwise.
     */
    private int countAlive(WorkerPool pool) {
        return pool.getAliveWorker("job") != null && pool.getWorker("job") == pool.getAliveWorker("job") ? 1 : 0;
    }
}
