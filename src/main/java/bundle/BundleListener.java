package bundle;

import app.pool.Poolable;

/** A pooled event handed to the analytics adapters; eventType names what it carries. */
public class BundleListener extends Poolable {
    /**
     * Null until a sender sets it.
     */
    public String eventType;
}
