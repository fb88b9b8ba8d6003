/*
 * Supplies one lazily created, process-wide HandlerThread at background priority, started on first
 * request so callers can attach Handlers to its looper.
 */
package com.melvirex.lenovo.thread;

import android.os.HandlerThread;
import android.os.Process;

public class ReceiverThread extends HandlerThread {

    private static final String TAG = "ReceiverThread";

    private static volatile ReceiverThread sReceiverThread;

    private ReceiverThread(String name) {
        super(name);
    }

    private ReceiverThread(String name, int priority) {
        super(name, priority);
    }

    public static ReceiverThread getInstance() {
        // Double-checked locking; the field is volatile, so no thread sees a partly built instance.
        if (sReceiverThread == null) {
            synchronized (ReceiverThread.class) {
                if (sReceiverThread == null) {
                    sReceiverThread = new ReceiverThread(TAG, Process
                            .THREAD_PRIORITY_BACKGROUND);
                    // start runs only for the instance just created, so the thread starts once;
                    // starting a Thread twice throws IllegalThreadStateException.
                    sReceiverThread.start();
                }
            }
        }
        return sReceiverThread;
    }

}
