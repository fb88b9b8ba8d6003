package app.pool;

import java.util.HashMap;
import java.util.Map;

public class KeyedPoolManager {
    //维护一张Class和KeyedPool的map.[class,KeyedPool]
    private static final Map<Class<?>, KeyedPool> poolsByClass = new HashMap<>();
    protected static boolean enabled = false;
    protected static long timeoutMillis = 60 * 1000;

    /**
     * The type only selects the pool. cacheKey and type_int are passed through unchanged.
     */
    public static <T> Poolable acquire(String cacheKey, int type_int, Class<T> type) {
        //根据class对象获取KeyedPool
        KeyedPool pool = poolFor(type);
        //从KeyedPool中获取Poolable
        return pool.acquire(cacheKey,type_int);
    }

    /**
     * Gets the pool for the given class of objects, creating and registering a new one if none
     * exists yet.
     *
     * @param type The type of object the pool will contain.
     * @param <T>  The type of object the pool will contain.
     */
    @SuppressWarnings("unchecked")
    private static <T> KeyedPool poolFor(Class<T> type) {
        // Lookup and registration happen under one lock, so two threads cannot create separate
        // pools for the same class.
        synchronized (poolsByClass) {
            KeyedPool result;
            if (poolsByClass.containsKey(type)) {
                //1.如果poolsByClass存在type
                result = poolsByClass.get(type);
            } else {
                //2.否则创建个KeyedPool
                result = new KeyedPool(type);
                poolsByClass.put(type, result);
            }
            return result;
        }
    }
}
