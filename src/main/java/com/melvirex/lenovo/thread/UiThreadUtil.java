/*
 * Lazy singleton that owns one Handler bound to the main looper and uses it to post tasks to the
 * UI thread, either at once or after a delay.
 */
package com.melvirex.lenovo.thread;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {

    private static final String TAG = "ThreadManager";

    private Handler mMainHandler;

    private static volatile UiThreadUtil sInstance;

    //构造函数
    private UiThreadUtil() {
        // Binding to the main looper rather than the calling thread's looper lets getInstance be
        // called from any thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    //获取单例对象
    public static UiThreadUtil getInstance() {
        if (sInstance == null) {
            synchronized (UiThreadUtil.class) {
                if (sInstance == null) {
                    sInstance = new UiThreadUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * an handler which is running on UI thread
     *
     * @return Handler running on main thread
     */
    public Handler getMainHandler() {
        return mMainHandler;
    }

    public void postDelayedOnUiThread(Runnable runnableTask, final long delayMillis) {
        getMainHandler().postDelayed(runnableTask, delayMillis);
    }


    public void runOnUiThread(Runnable task) {
        // post queues the task even when called on the main thread, so it runs after the current
        // message rather than inline.
        getMainHandler().post(task);
    }

}
