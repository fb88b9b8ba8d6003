/*
 * Wraps a task with a display name so that worker threads show which task they run. Instances come
 * from ObjectPool and go back to it after each run.
 */
package app.pool;

import com.nf.notification.NFNotification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.LogUtil;

public class NFRunnable extends Poolable implements Runnable {
    protected static boolean debug = false;
    private String name = "";
    private String tag = "";
    private Runnable task;

    protected static NFRunnable obtain(String name, Runnable task, String tag) {
        NFRunnable instance = (NFRunnable) ObjectPool.acquire(NFRunnable.class);//null是很少的,应该很容易获得.
        // Falls back to a fresh instance if the pool hands back null.
        if (instance == null) {
            instance = new NFRunnable();
        }
        instance.task = task;
        instance.name = name;
        instance.tag = tag;
        if (debug)
            NFNotification.PushData("postCatchedException", "customize", "NFRunnable is Clean");
        return instance;
    }

    private void reset() {
        task = null;
        name = null;
    }

    @Override
    public void Clear() {

    }

    //为了线程名称,线程池管理维护了一张线程名称和线程id的对应map
    private static final Map<Long, String> threadNames = new ConcurrentHashMap<>();

    @Override
    public void run() {
        long current = Thread.currentThread().getId();
        Thread thread = Thread.currentThread();

        // The first name seen per thread id is kept, so each rename builds on the original name,
        // not on an earlier task's name. For example, pool-1-thread-2 with id 15 running task
        // upload becomes upload(pool-1-thread-2)#15.
        if (!threadNames.containsKey(current)) {
            threadNames.put(current, thread.getName());
        }
        thread.setName(name + "(" + threadNames.get(current) + ")" + "#" + thread.getId());
        LogUtil.log("NFThreadPool NFRunnable thread name is : " + thread.getName());
        if (task != null) {
            task.run();
        }
        this.reset();
        // Happens only after the task returns; if task.run throws, the instance is not released.
        ObjectPool.release(this);
    }
}
