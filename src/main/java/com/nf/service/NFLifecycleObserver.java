/*
 * Times how long the whole app stays in the background and, on coming back, passes that time to
 * showLaunchAd. onPause stores the time and sets wasPaused; onResume acts only after such a pause,
 * so the first resume after launch does nothing. Both fields are reset after each use.
 */
package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import core.MainThreadPoster;

import util.LogUtil;

public class NFLifecycleObserver implements DefaultLifecycleObserver {

    long pauseTime = 0;
    long resumeTime = 0;
    boolean wasPaused = false;

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        LogUtil.log("nf_common_lib","LifecycleObserver onStart");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogUtil.log("nf_common_lib","LifecycleObserver onPause");
        // The pause time is not recorded while the inspector flag is set
        if(MainThreadPoster.getActivityService().getInspectorEnabled()) {
            return;
        }

        pauseTime = System.currentTimeMillis();
        wasPaused = true;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LogUtil.log("nf_common_lib","LifecycleObserver onResume");
        if(!wasPaused)
            return;

        resumeTime = System.currentTimeMillis();
        // For example, pausing at 10000 and resuming at 14500 gives 4500 ms.
        long showTime = resumeTime - pauseTime;
        MainThreadPoster.getActivityService().showLaunchAd(showTime);

        pauseTime = 0;
        wasPaused = false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LogUtil.log("nf_common_lib","LifecycleObserver onDestroy");
    }


    @Override
    public void onCreate(LifecycleOwner owner) {

    }

}
