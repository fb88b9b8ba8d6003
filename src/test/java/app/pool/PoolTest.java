/*
 * Checks three static helpers under Robolectric. The class-keyed object pool and the ad result
 * pool both clear a released instance and hand it back on the next acquire. The keyed pool builds
 * an entry from its JSON key only when asked with type 7, then serves that cached entry for any
 * type. The task runner runs named work on its own threads and runs it on the caller's thread once
 * its executor is shut down.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nf.ad.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {
    /**
     * Counts Clear calls, so the test can see that the pool clears an instance when it is released
     * rather than when it is handed out again.
     */
    public static class Item extends Poolable {
        int cleared;

        @Override
        public void Clear() {
            cleared++;
        }
    }

    @Test
    public void objectPoolHandsBackTheReleasedInstanceCleared() {
        // With nothing released yet, each acquire builds a new instance, so the two must differ.
        Item first = (Item) ObjectPool.acquire(Item.class);
        Item second = (Item) ObjectPool.acquire(Item.class);
        assertNotSame(first, second);
        ObjectPool.release(first);
        assertEquals(1, first.cleared);
        // The released instance is the one returned next, so released objects are reused before
        // new ones are built.
        assertSame(first, ObjectPool.acquire(Item.class));

        // A pooled ad result keeps nothing of the last ad.
        AdInfo info = AdInfo.Create();
        info.mIsReady = true;
        info.mRevenue = 0.5;
        AdInfo.Recycle(info);
        // Create after Recycle returns the same object, with the ready flag and revenue reset to
        // their defaults.
        AdInfo again = AdInfo.Create();
        assertSame(info, again);
        assertFalse(again.mIsReady);
        assertEquals(0, again.mRevenue, 0);
    }

    @Test
    public void keyedPoolParsesOnceForType7AndCachesByKey() {
        // The key is itself the JSON text, and parsing it sets mReleaseTime to 42.
        String key = "{\"mReleaseTime\":42}";
        // Type 1 with no cached entry gives null instead of parsing the key.
        assertNull(KeyedPoolManager.acquire(key, 1, Poolable.class));
        Poolable parsed = KeyedPoolManager.acquire(key, 7, Poolable.class);
        assertEquals(42, parsed.mReleaseTime);
        // Once type 7 has filled the cache, type 1 gets that same instance back.
        assertSame(parsed, KeyedPoolManager.acquire(key, 1, Poolable.class));
    }

    @Test
    public void taskRunnerRunsOnItsPoolAndOnTheCallerAfterShutdown() throws Exception {
        AtomicReference<String> thread = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.submit("io", () -> {
            thread.set(Thread.currentThread().getName());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Pool threads are named after the submitted name followed by an opening parenthesis, and
        // the actual name is the failure message.
        assertTrue(thread.get(), thread.get().startsWith("io("));

        // The executor is a private static field, so reflection reads it with a null receiver
        // before shutting it down.
        Field field = TaskRunner.class.getDeclaredField("fixedPool");
        field.setAccessible(true);
        ((ExecutorService) field.get(null)).shutdown();
        // After shutdown, submit runs the task on the calling thread before it returns, which is
        // why no latch is needed for this assertion.
        TaskRunner.submit("late", () -> thread.set(Thread.currentThread().getName()));
        assertEquals(Thread.currentThread().getName(), thread.get());
    }
}
