/*
 * Checks ScopedProvider.wrap: the delegate runs once and its result is cached, and wrapping an
 * already wrapped provider returns the same provider. A delegate that re-enters get and then
 * yields a different object must cause IllegalStateException.
 */
package di.scoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

public class ScopedProviderTest {
    @Test
    public void theDelegateRunsOnceAndItsResultIsKept() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> provider = ScopedProvider.wrap(() -> {
            calls.incrementAndGet();
            return new Object();
        });
        assertSame(provider.get(), provider.get());
        assertEquals(1, calls.get());
        assertSame(provider, ScopedProvider.wrap(provider));
    }

    @Test
    public void aRecursiveCallReturningAnotherObjectIsRefused() {
        Provider<Object>[] self = new Provider[1];
        AtomicInteger depth = new AtomicInteger();
        // The first call re-enters get. The inner call (depth 2) returns one object, and the outer
        // call then returns a second, different one, which the provider must reject.
        self[0] = ScopedProvider.wrap(() -> {
            if (depth.incrementAndGet() == 1) {
                self[0].get();
            }
            return new Object();
        });
        assertThrows(IllegalStateException.class, () -> self[0].get());
    }
}
