/*
 * Keeps a broadcast receiver alive inside a long-running WorkManager job. The constructor
 * registers a ControllCenterRecevier on the application context for screen, unlock, Wi-Fi,
 * connectivity and power-connected broadcasts. doWork then blocks the worker thread, polling once
 * a second, until twelve hours pass or the worker is stopped. The end of doWork and onStopped both
 * run unregisterReceiver, which also clears the shared Push_ServiceIsDoing preference so
 * RestartServiceWorker can start the service again.
 */
package com.melvirex.lenovo.worker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvirex.lenovo.data.GamePrefs;
import com.melvirex.lenovo.manager.ControllCenterRecevier;

import util.LogUtil;

public class BroadcastServiceWorker extends Worker {

    Context mContext;
    ControllCenterRecevier mMyBroadcastReceiver;
    public BroadcastServiceWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);

        LogUtil.log("nf_common_push_lib", "BroadcastServiceWorker 在这里启动您的任务");

        mContext = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);

        mMyBroadcastReceiver = new ControllCenterRecevier();
        // Registration happens in the constructor, so broadcasts are handled from the moment
        // WorkManager creates the worker, not only once doWork runs.
        mContext.getApplicationContext().registerReceiver(mMyBroadcastReceiver, intentFilter);

    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        LogUtil.log("nf_common_push_lib", "BroadcastServiceWorker doWork");
        // keep the receiver registered for 12 hours, or until WorkManager stops the worker
        long end = SystemClock.elapsedRealtime() + 720 * 60 * 1000;
        // Sleeping in one-second steps lets the loop notice isStopped within about a second.
        // elapsedRealtime also counts time spent in deep sleep, so that time counts toward the
        // 43,200,000 ms (720 × 60 × 1000) deadline.
        while (!isStopped() && SystemClock.elapsedRealtime() < end) {
            SystemClock.sleep(1000);
        }
        LogUtil.log("nf_common_push_lib", "BroadcastServiceWorker 等待结束 重新注册");

        unregisterReceiver();
        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        LogUtil.log("nf_common_push_lib", "BroadcastServiceWorker 结束了任务");

        unregisterReceiver();

    }

    /**
     * Called from both doWork and onStopped. Nulling the field after unregistering keeps a later
     * call from unregistering the same receiver twice. The preference is cleared on every call,
     * whether or not a receiver was still registered.
     */
    void unregisterReceiver() {
        GamePrefs.putBoolean(GamePrefs.Push_ServiceIsDoing, false);
        if(mMyBroadcastReceiver != null) {
            mContext.unregisterReceiver(mMyBroadcastReceiver);
            mMyBroadcastReceiver = null;
        }
    }
}
