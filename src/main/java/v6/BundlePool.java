package v6;

import android.os.Bundle;

import java.util.ArrayDeque;

/** Reuses Bundles for handler messages: recycle clears one and keeps it for the next obtain. */
public class BundlePool {
    /**
     * Shared across threads and guarded by the class lock. push and poll make it LIFO.
     */
    private static final ArrayDeque<Bundle> idle = new ArrayDeque<>();

    public static synchronized Bundle obtain() {
        Bundle bundle = idle.poll();
        return bundle != null ? bundle : new Bundle();
    }

    /**
     * Do not touch the bundle after this call, since it may be handed out again. Recycling it
     * twice queues it twice.
     */
    public static synchronized void recycle(Bundle bundle) {
        if (bundle != null) {
            bundle.clear();
            idle.push(bundle);
        }
    }
}
