/*
 * Wraps a Provider so its first result is cached and returned on every later get call.
 * Double-checked locking on volatile fields keeps the value visible across threads. After the
 * first get the delegate is dropped, and wrapping an existing ScopedProvider returns it unchanged.
 */
package di.scoped;

import javax.inject.Provider;

public final class ScopedProvider<T> implements Provider<T> {

    /**
     * Sentinel distinct from every possible result, including null, so a null from the delegate is
     * cached too.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> wrap(P delegate) {
        Preconditions.checkNotNull(delegate);
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<T>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        T result = (T) instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = (T) instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // The lock is reentrant, so a delegate that calls get again on this thread may
                    // already have stored a value; checkResult then demands the same object.
                    instance = checkResult(instance, result);
                    delegate = null;
                }
            }
        }
        return result;
    }

    /**
     * Example: the inner call stores X and the outer call gets Y. If Y == X, X is returned;
     * otherwise IllegalStateException is thrown.
     */
    public static Object checkResult(Object oldInstance, Object newInstance) {
        if (oldInstance != UNINITIALIZED && oldInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + oldInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newInstance;
    }

}
