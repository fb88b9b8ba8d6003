package app.pool;

import java.util.HashMap;
import java.util.Map;

public class ObjectPool {
    /*
     * When enabled, releasing an object that is already idle in its pool is reported.
     * */
    protected static boolean enabled = false;
    protected static long timeoutMillis = 60 * 1000;

    /**
     * Holds one ClassPool per exact class, created on first use and never removed.
     */
    private static final Map<Class<?>, ClassPool> poolsByClass = new HashMap<>();

    public static <T> Poolable acquire(Class<T> type) {
        // The first acquire for a class creates and registers its pool.
        return poolFor(type).acquire();
    }

    /**
     * Gets the pool for the given class of objects, creating and registering a new one if none
     * exists yet.
     *
     * @param type The type of object the pool will contain.
     * @param <T>  The type of object the pool will contain.
     */
    @SuppressWarnings("unchecked")
    private static <T> ClassPool poolFor(Class<T> type) {
        synchronized (poolsByClass) {
            ClassPool result;
            if (poolsByClass.containsKey(type)) {
                //1.如果poolsByClass存在type
                result = poolsByClass.get(type);
            } else {
                //2.否则创建个ClassPool
                result = new ClassPool(type);
                poolsByClass.put(type, result);
            }
            return result;
        }
    }

    /**
     * Adds the object to the pool of objects of the same class for later re-use. A given class of
     * object should not be added to the pool more than once after each corresponding call to {@link
     * #acquire(Class)}.
     *
     * @param poolable The object to add to the pool.
     */
    @SuppressWarnings("JavadocReference")
    public static void release(Poolable poolable) {
        // The pool is picked by the object's runtime class, which may differ from the class passed
        // to acquire. A null argument throws NullPointerException here.
        poolFor(poolable.getClass()).release(poolable);
    }
}
