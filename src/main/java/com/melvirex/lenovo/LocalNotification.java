/*
 * Keeps one adapter instance that, on each Init with an activity or an application, records the
 * launch time and schedules a delayed background restart job through WorkManager. getInstance
 * creates the instance lazily and registers it with the adapter manager under
 * "nf_common_push_lib". Both Init overloads pass through DoInit, which stores the first context
 * for ActivitionNotification, writes the launch timestamp through GamePrefs and then calls
 * DoWorkerBackgroundService. Each scheduling method cancels earlier work with its tag before
 * enqueuing, so repeated calls leave one pending job per tag rather than a queue of them.
 */
package com.melvirex.lenovo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.nf.adapter.BaseAdapter;
import com.melvirex.lenovo.data.GamePrefs;
import com.melvirex.lenovo.notification.ActivitionNotification;
import com.melvirex.lenovo.worker.BroadcastServiceWorker;
import com.melvirex.lenovo.worker.RestartServiceWorker;

import java.util.concurrent.TimeUnit;

import core.MainThreadPoster;
import util.LogUtil;

public class LocalNotification extends BaseAdapter {

    @SuppressLint("StaticFieldLeak")
    private static LocalNotification instance;

    public static LocalNotification getInstance() {
        // Registration with the adapter manager happens only on the call that creates the
        // instance, so later calls return the same object without registering again.
        if (instance == null) {
            instance = new LocalNotification();
            MainThreadPoster.getAdapterManager().addAdapter("nf_common_push_lib", instance);
        }
        return instance;
    }

    public LocalNotification() {
        LogVersionName("nf_common_push_lib", "com.melvirex.lenovo.lib.BuildConfig");
    }

    /**
     * Only the first context is kept; later Init calls do not replace it. Each init records the
     * launch the notifications are timed from and starts the restart worker.
     */
    void DoInit(Context context){
        if(ActivitionNotification.GetContext() == null){
            ActivitionNotification.SetContext(context);
        }
        // Stored in milliseconds since the epoch; GamePrefs reads through its own stored context,
        // so GamePrefs.SetContext must have run before this line or getSharedPrefs dereferences
        // null.
        GamePrefs.putLong(GamePrefs.LAST_LAUNCH_APP_TIME, System.currentTimeMillis());
        DoWorkerBackgroundService(context);
    }

    public static void DoWorkerBackgroundService(Context context) {
        LogUtil.i("nf_common_push_lib","注册定时启动后台服务 DoWorkerBackgroundService");
        // Every condition is switched off, so the job may run on low battery, unplugged, while the
        // device is in use and with no network.
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(false)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();
        Data inputData = new Data.Builder()
                .putString(GamePrefs.NotifyKey_Work, "true")
                .build();
        // The delay is GamePrefs.ForegroundServiceTime seconds, 10 unless that static is
        // reassigned; with linear backoff a retried run waits 10 s times the attempt count, for
        // example 10 s, then 20 s, then 30 s.
        OneTimeWorkRequest mWorkRequest = new OneTimeWorkRequest.Builder(RestartServiceWorker.class)
                .setInputData(inputData)
                .addTag(GamePrefs.LocalNotificationService)
                .setConstraints(constraints)
                .setInitialDelay(GamePrefs.ForegroundServiceTime, TimeUnit.SECONDS)
                .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        10000L,
                        TimeUnit.MILLISECONDS)
                .build();
        // Cancelling by tag first means a second DoInit replaces the pending restart job instead
        // of adding another.
        WorkManager.getInstance(context).cancelAllWorkByTag(GamePrefs.LocalNotificationService);
        WorkManager.getInstance(context).enqueue(mWorkRequest);
    }

    /**
     * Schedules BroadcastServiceWorker after a fixed 5 second delay, with no input data and
     * WorkManager's default backoff.
     */
    public static void DoWorkerBroadcastService(Context context) {
        LogUtil.i("nf_common_push_lib","启动定时监听任务 DoWorkerBroadcastService");
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(false)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();
        OneTimeWorkRequest mWorkRequest = new OneTimeWorkRequest.Builder(BroadcastServiceWorker.class)
                .addTag(GamePrefs.LocalNotificationWorkerService)
                .setConstraints(constraints)
                .setInitialDelay(5L, TimeUnit.SECONDS)
                .build();
        // Same cancel-then-enqueue step as above, under its own tag, so it does not disturb the
        // restart job.
        WorkManager.getInstance(context).cancelAllWorkByTag(GamePrefs.LocalNotificationWorkerService);
        WorkManager.getInstance(context).enqueue(mWorkRequest);
    }

    /** The activity is kept while it lives (onDestroy drops it), so the restart worker can tell. */
    @Override
    public void Init(Activity act) {
        super.Init(act);
        mActivity = act;
        DoInit(act);
    }

    /**
     * Set only by Init(Application); stays null when the adapter was started from an activity.
     */
    private Application mApplication;

    public Application getApplicationContext(){
        return mApplication;
    }

    @Override
    public void Init(Application app) {
        super.Init(app);
        mApplication = app;
        DoInit(app);
    }
}
