/*
 * Singleton wrapper around a one-thread WorkerPool whose work can be cancelled; both execute and
 * interrupt log exceptions instead of passing them to callers.
 */
package com.melvirex.lenovo.thread;

/**
 * 非立即执行的线程池，使用后需释放
 */
public class NotImmediateWorkerPool {


    private WorkerPool mWorkerPool;

    private static NotImmediateWorkerPool sNotImmediateWorkerPool = new NotImmediateWorkerPool();

    private NotImmediateWorkerPool() {
        mWorkerPool = new WorkerPool(1);
    }

    public static NotImmediateWorkerPool getInstance() {
        return sNotImmediateWorkerPool;
    }

    public void execute(Worker worker) {
        try {
            // Once its executor is shut down, a pool rejects work with RejectedExecutionException,
            // which this catch logs.
            mWorkerPool.execute(worker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void interrupt() {
        try {
            // shutdownNow interrupts the running worker and drains the queue, and then removeAll
            // marks the listed workers stopped.
            mWorkerPool.interrupt();
            mWorkerPool.removeAll();
            // The stopped pool takes no more work, so later workers go to a new one.
            mWorkerPool = new WorkerPool(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
