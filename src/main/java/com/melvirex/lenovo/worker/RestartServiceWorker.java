/*
 * Decides whether to start the broadcast-listening worker and, on request, chains the next
 * background job. The constructor reads the NotifyKey_Work input string and seeds
 * ActivitionNotification with a context if it has none. doWork skips the start when the
 * Push_ServiceIsDoing preference says a receiver is already running, or when LocalNotification's
 * activity can still hand out an ActivityManager. Otherwise it asks LocalNotification to launch
 * the broadcast worker and sets that preference. When the input flag equals "true", it then calls
 * DoWorkerBackgroundService.
 */
package com.melvirex.lenovo.worker;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvirex.lenovo.LocalNotification;
import com.melvirex.lenovo.data.GamePrefs;
import com.melvirex.lenovo.notification.ActivitionNotification;

import util.LogUtil;

public class RestartServiceWorker extends Worker {

    Context mContext;
    String mNotifyKey_Work;
    public RestartServiceWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        // The input data must carry this key, because equals is called on the value below and in
        // doWork. Only the exact string "true" counts as an automatic restart.
        mNotifyKey_Work = params.getInputData().getString(GamePrefs.NotifyKey_Work);
        if(mNotifyKey_Work.equals("true")) {
            LogUtil.log("nf_common_push_lib", "RestartServiceWorker 是自动重启服务");
        } else {
            LogUtil.log("nf_common_push_lib", "RestartServiceWorker 不是自动重启服务");
        }

        mContext = context;

        // Fills the static context only when none is set, so a context already stored is kept.
        if(ActivitionNotification.GetContext() == null) {
            ActivitionNotification.SetContext(context);
        }
    }

    Boolean ShouldSkipStart() {
        boolean isServiceRunning = GamePrefs.getBoolean(GamePrefs.Push_ServiceIsDoing, false);
        if(isServiceRunning) {
            LogUtil.log("nf_common_push_lib", "RestartServiceWorker 服务已启动");
            return true;
        }

        if(GetSurvivalActivity()) {
            LogUtil.log("nf_common_push_lib", "RestartServiceWorker Activity生命周期还在不启动服务器");
            return true;
        }

        return false;
    }

    /**
     * Returns true when LocalNotification's activity can be asked for the activity service. If
     * that lookup throws for any reason, the exception is swallowed and the result is false.
     */
    boolean GetSurvivalActivity() {
        ActivityManager activityManager = null;
        try {
            activityManager = (ActivityManager) LocalNotification.getInstance().GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception e) {
        }
        if (activityManager != null) {
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        LogUtil.log("nf_common_push_lib", "RestartServiceWorker doWork");

        if(ShouldSkipStart()) {
            LogUtil.log("nf_common_push_lib", "RestartServiceWorker 条件不满足，不能启动服务器");
        } else {
            try {
                LogUtil.log("nf_common_push_lib", "RestartServiceWorker 条件满足，启动服务器");

                LocalNotification.DoWorkerBroadcastService(mContext);
                // The flag is set only after the start call returns. An exception therefore leaves
                // it false, and a later ShouldSkipStart still passes this check.
                GamePrefs.putBoolean(GamePrefs.Push_ServiceIsDoing, true);
            } catch (Exception e) {
                LogUtil.log("nf_common_push_lib", "RestartServiceWorker 启动服务器失败:" + e.getMessage());
            }
        }

        // Runs whether or not the broadcast worker was started, so the background job chain
        // continues even when the start was skipped or failed.
        if(mNotifyKey_Work.equals("true")) {
            LocalNotification.DoWorkerBackgroundService(mContext);
        }

        // Success is returned even when the start failed, so WorkManager does not retry this work.
        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        LogUtil.log("nf_common_push_lib", "RestartServiceWorker 结束了任务");
    }
}
