/*
 * Keeps idle instances of one class for reuse. acquire takes an idle instance or creates one by
 * reflection, and release clears an instance and puts it back on the idle queue. Separate locks
 * guard acquiring and releasing, while the queue is concurrent, so a poll and an add can overlap.
 * Counters for in-use, acquired, created and released objects are logged after each call.
 */
package app.pool;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import util.LogUtil;
import util.ReflectionUtils;

public class ClassPool {
    private final Lock acquireLock = new ReentrantLock();
    private final Lock releaseLock = new ReentrantLock();
    private final Class<?> type;
    //正在使用的对象
    private int usingCount;
    //获取的对象总数
    private int acquireCount;
    //释放的对象总数
    private int releaseCount;
    //创建的对象总数
    private int createdCount;
    //剩余的对象
    private int spare;

    //闲置的对象。
    private final Queue<Poolable> idle = new ConcurrentLinkedQueue<>();


    public ClassPool(Class<?> type) {
        this.type = type;
        usingCount = 0;
        acquireCount = 0;
        releaseCount = 0;
        createdCount = 0;
        spare = 0;
    }

    @SuppressWarnings("unchecked")
    public Poolable acquire() {
        usingCount++;
        acquireCount++;
        Poolable result = null;
        //上锁
        acquireLock.lock();
        try {
            result = idle.poll();
            if (result == null) {
                // The new object is cast to Poolable, so type must be a Poolable subclass or a
                // ClassCastException is thrown here.
                result = (Poolable) ReflectionUtils.newInstance(type);
                createdCount++;
            }
        } finally {
            //释放锁
            acquireLock.unlock();
        }
        LogUtil.logPool("nf_common_lib_pool", "Acquire()->", type.getName(), "-> Using:", LogUtil.toText(usingCount), ", Acquire:", LogUtil.toText(acquireCount), ", Add:", LogUtil.toText(createdCount), ", Release:", LogUtil.toText(releaseCount));
        return result;
    }

    public void release(Poolable poolable) {
        // Clear runs before the object is queued, so the state it resets is gone before another
        // caller can poll the object.
        poolable.Clear();

        releaseLock.lock();
        try {
            // 检查重复的引用被加入到池中,应该杜绝这个情况
            if (ObjectPool.enabled) {
                // contains scans the whole queue, so this check runs only when ObjectPool.enabled
                // is set; a repeated object is reported and then still added.
                if (idle.contains(poolable)) {
                    LogUtil.logException("nf_common_lib", new Exception("The reference has been released."));
                }
            }
            idle.add(poolable);
        } catch (Exception e) {
            LogUtil.logException("nf_common_lib", e);
        } finally {
            releaseLock.unlock();
        }
        releaseCount++;
        usingCount--;
        LogUtil.logPool("nf_common_lib_pool", "Release()->", type.getName(), "-> Using:", LogUtil.toText(usingCount), ", Acquire:", LogUtil.toText(acquireCount), ", Add:", LogUtil.toText(createdCount), ", Release:", LogUtil.toText(releaseCount));
    }
}
