package app.pool;

/** Class to be pooled. */
public class Poolable {
    /**
     * Starts at zero. Nothing in this class updates it.
     */
    public long mReleaseTime = 0;

    // For some pooled object,it needs it's usable value to be cleared,this function is to do it.
    public void Clear() {
    }
}
