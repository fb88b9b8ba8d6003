/*
 * Eagerly built process-wide singleton that forwards each worker to one single-threaded
 * WorkerPool, so workers run one at a time in submission order.
 */
package com.melvirex.lenovo.thread;

/**
 * 立即、快速执行的线程池
 */
public class ImmediateAndQuickWorkerPool {


    private WorkerPool mWorkerPool;
    private static ImmediateAndQuickWorkerPool sImmediateWorkerPool = new ImmediateAndQuickWorkerPool();

    private ImmediateAndQuickWorkerPool() {
        mWorkerPool = new WorkerPool(1);
    }
    public static ImmediateAndQuickWorkerPool getInstance() {
        return sImmediateWorkerPool;
    }

    public void execute(Worker worker) {
        mWorkerPool.execute(worker);
    }

}
