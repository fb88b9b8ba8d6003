/*
 * Posts runnables to the main thread through one Handler bound to the main looper. post and
 * runOnMainThread do the same thing, and handleMessage ignores any sent message.
 */
package com.nf.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class HandlerHelper {

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {

        }
    };

    public void post(Runnable runnable) {
        if (handler != null)
            handler.post(runnable);
    }

    /**
     * Handler.postDelayed takes this delay in milliseconds.
     */
    public void postDelayed(Runnable runnable, long 毫秒) {
        if (handler != null)
            handler.postDelayed(runnable, 毫秒);
    }

    public void runOnMainThread(Runnable runnable) {
        if (handler != null)
            handler.post(runnable);
    }

}
