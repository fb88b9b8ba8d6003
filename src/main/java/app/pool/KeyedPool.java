/*
 * Caches objects by string key in one map shared by every KeyedPool. On a miss it creates an
 * object only for type code 7, by parsing the key itself as JSON into this pool's class. Later
 * hits for the same key return the same cached object, and nothing here ever removes an entry.
 * Per-pool counters are logged on each acquire.
 */
package app.pool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.alibaba.fastjson.JSON;
import util.LogUtil;

public class KeyedPool {
    /**
     * Static, so a key cached through a pool for one class is returned by a pool for any class.
     */
    private static final Map<String, Poolable> cache = new HashMap<>();
    private static final Lock cacheLock = new ReentrantLock();
    private final Lock unusedLock = new ReentrantLock();
    private final Class<?> type;
    private int using;
    private int acquireCount;
    private int releaseCount;
    private int addCount;
    private int spare;

    public KeyedPool(Class<?> type) {
        this.type = type;
        using = 0;
        acquireCount = 0;
        releaseCount = 0;
        addCount = 0;
        spare = 0;
    }

    public Poolable acquire(String cacheKey, int type_int) {
        using++;
        acquireCount++;
        Poolable result = null;
        //上锁
        cacheLock.lock();
        try {
            if (KeyedPool.cache.containsKey(cacheKey)) {
                result = KeyedPool.cache.get(cacheKey);
            } else {
                if (type_int == 7) {
                    // The key is the JSON text; for any other type_int a miss returns null and
                    // nothing is cached.
                    result = (Poolable) JSON.parseObject(cacheKey, type);
                }
                //可以用就放缓存啊
                if (result != null) {
                    KeyedPool.cache.put(cacheKey,result);
                    addCount++;
                }
            }
        } finally {
            //释放锁
            cacheLock.unlock();
        }
        LogUtil.logKeyedPool("nf_common_lib_pool", "Acquire()->", type.getName(), "-> Using:", LogUtil.toText(using), ", Acquire:", LogUtil.toText(acquireCount), ", Add:", LogUtil.toText(addCount), ", Release:", LogUtil.toText(releaseCount), ", cacheKey:", cacheKey);
        return result;
    }
}
