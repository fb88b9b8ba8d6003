/*
 * Static facade that forwards calls from the game to the activity, the nf_ad_lib adapter, sharing,
 * memory queries and platform messages. init must run first: it registers the single instance with
 * JniDelegate and keeps the AppActivity that many methods use, while some use the inherited
 * mActivity instead. Each ad method looks the adapter up again and does nothing, or returns false,
 * when it is absent.
 */
package com.nf.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nf.ad.base.AdSimpleBase;
import com.nf.jni.JniDelegate;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import core.MainThreadPoster;
import com.nf.snakeio.AppActivity;
import share.ShareUtil;
import util.AdDebugTools;
import util.DensityUtil;
import util.LogUtil;
import util.NotchUtil;

public class JniService extends JniDelegate {
    @SuppressLint("StaticFieldLeak")
    private static final JniService instance = new JniService();
    private static AppActivity appActivity;
    public static boolean isDebug = false;


    public static void init(AppActivity act) {
        instance.setDelegate(instance, act);
        appActivity = act;
    }

    public static void onLogin(int nType) {
        // nType is not used; every call pushes the same login notification.
        NFNotification.PushData("Facebook_Login", "Login");
    }

    private static ActivityManager mActivityManager = null;
    private static ActivityManager.MemoryInfo mMemoryInfo = null;
    public static float GetAvailableRamMB(String nClear) {
        try {
            // The manager and MemoryInfo are created once and reused, and each call refreshes the
            // same MemoryInfo.
            if(mActivityManager == null) {
                mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            }
            if(mMemoryInfo == null){
                mMemoryInfo = new ActivityManager.MemoryInfo();
            }

            mActivityManager.getMemoryInfo(mMemoryInfo);
            // availMem is in bytes, so 2147483648 bytes gives 2048.0 MB; -100 is returned if
            // anything throws.
            float nSizeInMB = mMemoryInfo.availMem / (1024 * 1024f);
            LogUtil.print("RAM", "Available RAM: " + nSizeInMB + " MB");
            return nSizeInMB;

        } catch (Exception e) {
            e.printStackTrace();
            return -100;
        }
    }
    public static float GetAppAvailableRamMB(String nClear) {
        try {
            // freeMemory counts only free space inside the heap the VM has already allocated, not
            // up to its limit; for example 8388608 free bytes gives 8.0 MB.
            long freeMemoryBytes = Runtime.getRuntime().freeMemory();
            float freeMemoryMB = freeMemoryBytes / (1024 * 1024f);
            LogUtil.print("RAM", "App Available RAM: " + freeMemoryMB + " MB");
            return freeMemoryMB;

        } catch (Exception e) {
            e.printStackTrace();
            return -100;
        }
    }

    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to a fixed deep-link URI; returns false if starting it throws, for
        // example when no app handles it.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onEventCount(String eventName, NFBundle nfbundle) {
    }

    @Override
    public void customMethod(String methodName, String value) {
        // Only CopyTextToClipboard is handled; any other method name is ignored.
        if (methodName.equals("CopyTextToClipboard")) {
            appActivity.copyToClipboard(value);
        }
    }

    public static boolean isIphoneX() {
        return NotchUtil.hasNotch(appActivity);
    }

    public static void hideLogo(){
        appActivity.hideLogo();
    }

    public static void initSdk(int nIsDebug) {
        appActivity.initSdk();
    }

    public static void SystemShare(String pathUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, pathUrl);
            intent.setType("text/plain");
            // Wraps a plain-text send in a chooser; exceptions are printed, not reported to the
            // caller.
            intent = Intent.createChooser(intent, "Share To");
            mActivity.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void toShare(String pathUrl, String readTitle, String readContent) {
        // ShareUtil.share runs later on the UI thread, so this call returns before sharing starts.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil.share(appActivity, pathUrl, readTitle, readContent);
            }
        });
    }

    public static void vibrate(int duration) {
        DensityUtil.vibrate(appActivity, duration);
    }

    public static boolean isVisitor() {
        // Returns true unconditionally.
        return true;
    }

    public static void PaymentReturnData(String returndata) {
        UnitySendMessage.sendPaymentReturnData(returndata);
    }

    public static void buylyCatchException(String message) {
    }

    public static void setUserLevelAndroid(int nLv) {
    }

    public static String GetDeviceIdAS() {
        // Returns an empty string unconditionally.
        return "";
    }

    public static void exitGame(int exitCode) {
    }

    public static String getChannel() {
        return AdDebugTools.getChannel();
    }

    public static boolean checkAd(int nType, String nIndex) {
        AdSimpleBase adSimpleBase = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
        if(adSimpleBase != null)
        {
            return adSimpleBase.checkAD(nType, nIndex);
        }
        return false;
    }

    public static void showAd(int nType, String nIndex, int r, int c) {
        AdSimpleBase adSimpleBase = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
        if(adSimpleBase != null)
        {
            adSimpleBase.showAd(nType, nIndex);
        }
    }

    public static void onLoadAd(int nType, String nIndex) {
        AdSimpleBase adSimpleBase = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
        if(adSimpleBase != null)
        {
            adSimpleBase.onLoadAD(nType, nIndex);
        }
    }

    public static void closeAd(int nType) {
        AdSimpleBase adSimpleBase = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
        if(adSimpleBase != null)
        {
            adSimpleBase.closeAd(nType);
        }
    }
}
