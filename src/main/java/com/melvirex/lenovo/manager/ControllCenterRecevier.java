/*
 * Listens for screen, unlock, system-dialog, Wi-Fi, connectivity, boot, power and battery
 * broadcasts, and for most of them asks the ActivitionNotification singleton to build its
 * notification with the received context. Each delivery first refills NotificationStore when its
 * list is empty, so the notification call runs against a filled store. Battery changes lead to a
 * notification only while the device reports charging.
 */
package com.melvirex.lenovo.manager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import androidx.core.app.NotificationCompat;

import store.NotificationStore;

import com.melvirex.lenovo.notification.ActivitionNotification;

import util.LogUtil;

public class ControllCenterRecevier extends BroadcastReceiver{
	public static String TAG="ControllCenterReceiver";
	private NotificationManager mManager;
	private NotificationCompat.Builder mBuilder;

	@Override
    public void onReceive(Context context, Intent intent) {
        // The action can be null for an intent without one. The comparisons below call equals on
        // the constant, so a null action matches no branch and posts nothing.
        String action = intent.getAction();

        // Runs before any branch and for every action, so the store is filled again from the
        // application context whenever its notification list is empty.
        if (NotificationStore.config.getNoti().size() == 0){
            NotificationStore.init(context.getApplicationContext());
        }
        // Every branch that acts makes the same notification call. Only the log text differs, so
        // adding another action means adding one more matching branch.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
        	LogUtil.log("nf_common_push_lib","screen on");
			System.out.println("Notification===> screen on");
        	ActivitionNotification.getInstance().createActivitionNotification(context);
        }else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        	LogUtil.log("nf_common_push_lib","screen off");
			System.out.println("Notification===> screen off");
        	ActivitionNotification.getInstance().createActivitionNotification(context);
        }else if (Intent.ACTION_USER_PRESENT.equals(action)) {
        	LogUtil.log("nf_common_push_lib","screen unlock");
			System.out.println("Notification===> screen unlock");
        	ActivitionNotification.getInstance().createActivitionNotification(context);
        }else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
        	LogUtil.log("nf_common_push_lib"," receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
			System.out.println("Notification===> receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
        	ActivitionNotification.getInstance().createActivitionNotification(context);
        }else if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) 
        		|| WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
        		|| ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
        	LogUtil.log("nf_common_push_lib","监听wifi广播");
        	ActivitionNotification.getInstance().createActivitionNotification(context);
        }else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){//开机广播
        	LogUtil.log("nf_common_push_lib","开机广播");
			System.out.println("Notification===> 开机广播");
        	ActivitionNotification.getInstance().createActivitionNotification(context);
        }else if(Intent.ACTION_POWER_CONNECTED.equals(action)){//插入电源
        	LogUtil.log("nf_common_push_lib","插入电源");
        	ActivitionNotification.getInstance().createActivitionNotification(context);
        }else if(Intent.ACTION_BATTERY_CHANGED.equals(action)){//拔出电源
        	LogUtil.log("nf_common_push_lib","拔出电源");
        	// Falls back to 0 when the status extra is missing. 0 is not BATTERY_STATUS_CHARGING
        	// (2), so no notification is made in that case.
        	int battery_status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            if (battery_status == BatteryManager.BATTERY_STATUS_CHARGING) { // 充电
            	LogUtil.log("nf_common_push_lib","充电中");
            	ActivitionNotification.getInstance().createActivitionNotification(context);
            }
        }

	}

}
