/*
 * Base task for WorkerPool: an optional key lets the pool find or replace it, and stop sets a flag
 * that run checks before calling runTask.
 */
package com.melvirex.lenovo.thread;

public abstract  class Worker implements Runnable{

    private boolean mIsStop = false;
    private String mKey;

    public Worker() {
        mKey = null;
    }
    public Worker(String key) {
        mKey = key;
    }
    public String getKey() {
        return mKey;
    }
    public boolean isStop() {
        return mIsStop;
    }
    @Override
    final public void run() {
        // The flag is checked only at the start, so stop skips a worker that is still queued but
        // does not halt one already running.
        if (mIsStop) {
            return;
        }
        runTask();
    }
    protected abstract void runTask();

    public void stop() {
        mIsStop = true;
    }
}
