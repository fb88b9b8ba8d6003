/*
 * Adds no members of its own to Provider; it only extends it.
 */
package di.scoped;

import javax.inject.Provider;

public interface ScopedProviderType<T> extends Provider<T> {
}
