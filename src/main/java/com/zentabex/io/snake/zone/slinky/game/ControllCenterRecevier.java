/*
 * Turns device events into activation notifications. For each broadcast it first makes sure
 * NotificationStore has been loaded, then matches the action. Screen on, screen off, unlock,
 * close-system-dialogs, any Wi-Fi or connectivity change, boot completed and power connected each
 * log and then call createActivitionNotification with the receiving context. A battery-changed
 * broadcast does so only while the battery reports charging, and any other action only triggers
 * the store check. Every matched branch makes the same notification call, so which event arrived
 * changes only the log text.
 */
package com.zentabex.io.snake.zone.slinky.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import store.NotificationStore;

import com.melvirex.lenovo.notification.ActivitionNotification;

import util.LogUtil;

public class ControllCenterRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction can return null. The equals checks below put the constant first, so a null
        // action matches no branch instead of throwing.
        String action = intent.getAction();
        // If the store holds no notifications, it is re-initialised from the application
        // context before any event is handled.
        if(NotificationStore.config.getNoti().size() == 0) {
            // Runs on every broadcast that finds the store empty, so a store that stays empty is
            // re-initialised each time.
            NotificationStore.init(context.getApplicationContext());
        }

        if (Intent.ACTION_SCREEN_ON.equals(action)) {  //开屏
            LogUtil.log("nf_common_push_lib", "screen on");
            System.out.println("Notification===> screen on");

            ActivitionNotification.getInstance().createActivitionNotification(context);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
            LogUtil.log("nf_common_push_lib", "screen off");
            System.out.println("Notification===> screen off");
            ActivitionNotification.getInstance().createActivitionNotification(context);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { //解锁
            LogUtil.log("nf_common_push_lib", "screen unlock");
            System.out.println("Notification===> screen unlock");
            ActivitionNotification.getInstance().createActivitionNotification(context);
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            LogUtil.log("nf_common_push_lib", " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
            System.out.println("Notification===> receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
            ActivitionNotification.getInstance().createActivitionNotification(context);
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)
                || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
                || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The three network actions share one branch. A single Wi-Fi change that fires several
            // of them can therefore request several notifications.
            LogUtil.log("nf_common_push_lib", "监听wifi广播");
            ActivitionNotification.getInstance().createActivitionNotification(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            LogUtil.log("nf_common_push_lib", "开机广播");
            System.out.println("Notification===> 开机广播");
            ActivitionNotification.getInstance().createActivitionNotification(context);

        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            LogUtil.log("nf_common_push_lib", "插入电源");
            ActivitionNotification.getInstance().createActivitionNotification(context);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            LogUtil.log("nf_common_push_lib", "拔出电源");
            // A missing EXTRA_STATUS defaults to 0, which is not BATTERY_STATUS_CHARGING (2), so
            // no notification is raised. Status 3 (discharging) likewise falls through silently.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                LogUtil.log("nf_common_push_lib", "充电中");
                ActivitionNotification.getInstance().createActivitionNotification(context);
            }
        }
    }

}
