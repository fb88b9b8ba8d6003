/*
 * Runs named tasks on a lazily created fixed-size thread pool, wrapping each in a pooled
 * NFRunnable. When that pool is shut down, tasks run on the caller's thread instead. initPools
 * also creates a bounded pool of 4 to 8 threads.
 */
package app.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.LogUtil;

public class TaskRunner {
    public static int poolSize = 5;
    private static ExecutorService fixedPool;
    private static ExecutorService boundedPool;

    /**
     * Each pool is created at most once; later calls with another size leave existing pools as
     * they are.
     */
    public static synchronized void initPools(int size) {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(size);
        }
        if (boundedPool == null) {
            // Holds up to 16 waiting tasks; once the queue is full and 8 threads are busy,
            // AbortPolicy throws RejectedExecutionException.
            boundedPool = new ThreadPoolExecutor(4, 8, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(16), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        }
    }

    public static void submit(String name, Runnable task) {
        submitNamed(name, task, "");
    }

    public static void submitNamed(String name, Runnable task, String tag) {
        // poolSize is read only on this first lazy initialisation.
        if (fixedPool == null) {
            initPools(poolSize);
        }
        LogUtil.logJoined("nf_common_lib", "NFThreadPool Submit thread name is : ", Thread.currentThread().getName(), ",mContent=", name);
        if (fixedPool == null || fixedPool.isShutdown()) {
            LogUtil.logTagged("nf_common_lib", "NFThreadPool Submit isShutdown = true");
            if (task != null) {
                task.run();
            }
        } else {
            NFRunnable job = NFRunnable.obtain(name, task, tag);
            fixedPool.execute(job);
        }
    }


}
