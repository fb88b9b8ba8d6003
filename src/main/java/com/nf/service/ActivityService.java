/*
 * Runs the app's activity-side services around one host activity and a main-looper handler whose
 * message codes drive staggered startup work, splash ads and adapter callbacks. init stores the
 * activity and listeners and must run before the rest, since many methods use the activity
 * directly. Lifecycle calls fan out to the registered adapters. On return to the foreground,
 * showLaunchAd uses the time away to decide whether to cover the game with the splash image and
 * show a splash or interstitial ad; browserOpened suppresses this after openUrl. Work started off
 * the UI thread is posted through MainThreadPoster.
 */
package com.nf.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.VersionLogBase;
import com.nf.notification.NFNotification;
import com.nf.webview.WebviewActivity;

import app.analytics.ConfigAdapter;

import listener.DialogListener;
import listener.MessageListener;
import listener.ResumeListener;

import java.util.Iterator;
import java.util.Map;

import com.zentabex.io.snake.zone.slinky.game.R;

import core.MainThreadPoster;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import download.Downloader;

import pkg.PackageUtil;

import share.ShareUtil;

import util.AdDebugTools;
import util.LogUtil;
import util.PrefStore;
import util.StringUtil;
import util.SystemProps;

import dialog.UpdateDialog;

public class ActivityService extends VersionLogBase {
    /**
     * Set by init and null until then; the Async helpers return early while it is null.
     */
    Activity activity;
    private MessageListener adListener;
    private ResumeListener adCallback;
    protected int splashImageRes;
    private ImageView splashImage = null;
    /**
     * When false, both splash paths in showLaunchAd and scheduleSplashAd are skipped, though
     * showLaunchAd still runs the back-to-app callback.
     */
    boolean splashEnabled = true;
    /**
     * Whether splashImageRes has already been applied to the image, so the resource is set at most
     * once.
     */
    boolean splashImageSet;
    /**
     * True from openUrl until handleResume, so that coming back from the browser does not trigger
     * a launch ad; also reset when no activity can open the link.
     */
    boolean browserOpened = false;
    View loadingView;
    /**
     * Decided in init: true only when an interstitial place id is configured, and scheduleSplashAd
     * does nothing while it is false.
     */
    boolean showIntAd = false;
    public boolean autoConfigEnabled = false;
    public boolean showLoadingEnabled = false;
    Downloader updateDownloader;
    private int lifecycleState = 1;

    private static final String TAG_COMMON = "nf_common_lib";

    /**
     * Codes in the switch are handled here and return, so they never reach adListener; every other
     * code goes to adListener, and codes 190000 to 199999 plus 8003 are also passed to the
     * nf_ad_lib adapter.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    MainThreadPoster.getAdapterManager().initAdapters();
                    return;
                }

                case 1008: {
                    MainThreadPoster.getAdManager().checkAdPlatform();
                    return;
                }

                case 6000: {
                    MainThreadPoster.getAdapterManager().initNotificationData();
                    return;
                }
                case 6100: {
                    checkAppUpdate();
                    return;
                }

                case 6200: {
                    MainThreadPoster.getAdapterManager().checkPermission();
                    return;
                }

                case 6300: {
                    MainThreadPoster.getAdapterManager().getAndroidId();
                    return;
                }
                case 6602: {
                    // Codes 6602 and 6603 are handed unchanged to the adapter from
                    // getGooglePayLib, and dropped if none is registered.
                    BaseAdapter adapter = MainThreadPoster.getAdapterManager().getGooglePayLib();
                    if(adapter != null)
                        adapter.myHandleMessage(msg);
                    return;
                }
                case 6603: {
                    BaseAdapter adapter = MainThreadPoster.getAdapterManager().getGooglePayLib();
                    if(adapter != null)
                        adapter.myHandleMessage(msg);
                    return;
                }

                case 1002: {
                    setSplashVisible(true);
                    return;
                }
                case 1003: {
                    setSplashVisible(false);
                    return;
                }

                case 1004: {
                    // msg.obj must be an AdParam, as sent by scheduleSplashAd; it is recycled here
                    // after use, so the sender must not touch it after sending.
                    AdParam adShowParam = (AdParam) msg.obj;
                    // Type 15 is chosen in scheduleSplashAd when ads are disabled but the
                    // nf_star_favor_splash adapter exists, and is shown by pushing a notification
                    // instead of through the ad manager.
                    if(adShowParam.mType == 15) {
                        NFNotification.PushData("StarFavorSplash", "ShowAd", null);
                    }
                    else
                    {
                        boolean isShow = MainThreadPoster.getAdManager().ShowConfigAd(adShowParam);
                        // With no ad shown the splash image would stay over the game, so it is
                        // hidden after 500 ms.
                        if(!isShow)
                            hideSplashDelayed(500);
                    }
                    adShowParam.Recycle();
                    return;
                }

                case 6401: {
                    // Queued by init one second after start when the launch intent carries a
                    // google.message_id extra.
                    BaseAdapter adapter = MainThreadPoster.getAdapterManager().getBaseAdapter("nf_fcm_lib");
                    if(adapter != null)
                        adapter.handlePushData(true);
                    return;
                }
            }

             if (adListener != null) {
                 adListener.onMessage(msg);
             }

            if ((msg.what >= 190000 && msg.what < 200000) || msg.what == 8003) {
                AdBase adAdapter = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
                if (adAdapter != null) {
                    adAdapter.myHandleMessage(msg);
                }
            }
        }
    };

    // 检查应用是否需要更新
    public void checkAppUpdate() {
        // Reached from handler code 6100, three seconds after init; the dialog is built on the
        // main thread.
        MainThreadPoster.getInstance().post(() -> showUpdateDialog());
    }

    // 用于弹出提示框
    private void showUpdateDialog() {
        // Dialog text and behaviour come from the app_update_info config as a JSON object; if it
        // is missing or malformed the exception is logged and no dialog shows.
        String receiveappinfo = ConfigAdapter.getString("app_update_info");
        try {
            JSONObject json = JSON.parseObject(receiveappinfo);
            // Read before building the dialog so the confirm listener can open it; with an empty
            // url, confirm only dismisses the dialog.
            String url = json.getString("url");
            UpdateDialog.show(new UpdateDialog.Builder().setTitle(json.getString("title")).setContent(json.getString("content")).setActivity(activity).setSureText(json.getString("sureBtnTitle"))
                    .setCancelText(json.getString("cancelTitle")).setForceUpdate(json.getBooleanValue("forceUpdate")).setCancelable(false).setDismissOnClick(true)
                    .setListener(new DialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            if (!TextUtils.isEmpty(url)) {
                                MainThreadPoster.getActivityService().openUrl(url);
                            }
                        }
                    }));
        } catch (Exception ex) {
            LogUtil.logError(TAG_COMMON, ex);
        }
    }

    public void setupDebugLog() {
        // Only the system property can leave logging on here: when it is unset, logging is
        // switched off even if init had enabled it from lib_debug.
        boolean isLogOn = SystemProps.getBoolean("debug.nf.show.app.logcat");
        if(isLogOn == true) {
            LogUtil.setDebug(true);
            LogVersionName(TAG_COMMON, "com.nf.common.lib.BuildConfig");
        }
        else {
            LogUtil.setDebug(false);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    // 更新下载管理器
    private void startUpdateDownload(String url, String savePath) {
        // Fetched lazily and reused; UpdateCallback clears it on confirm so the next download
        // fetches a fresh one.
        if (updateDownloader == null) {
            updateDownloader = MainThreadPoster.getDownloader();
        }
        updateDownloader.start(activity, url, savePath, new UpdateCallback(ActivityService.this));
    }

    private boolean inspectorEnabled = false;

    private void setInspectorButtonVisible(boolean visible) {
        // Nothing happens if the inflated layouts have no showAdInspector view; otherwise the
        // click listener is reattached on each call, replacing the earlier one.
        Button button = activity.findViewById(R.id.showAdInspector);
        if (button != null) {
            button.setOnClickListener(v -> {
                // The inspector covers the game, so leaving for it is not timed as a pause.
                AdBase ads = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
                if (ads != null) {
                    setInspectorEnabled(true);
                    ads.ShowAdInspector();
                }
            });
            if (visible) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    public void setInspectorVisible(boolean visible) {
        // Only in debug logging mode, and the button is changed on the main thread.
        if (LogUtil.isDebug()) {
            MainThreadPoster.getInstance().post(() -> setInspectorButtonVisible(visible));
        }
    }

    private void startBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }
    
    private void showSplashImage() {
        // Applies the resource lazily when setupSplashView did not, because splashImageRes was
        // still 0 at that time.
        if (!splashImageSet) {
            splashImageSet = true;
            splashImage.setImageResource(splashImageRes);
        }
        setSplashVisible(true);
    }

    public void setSplashVisible(boolean visible) {
        if (splashImage != null) {
            if (visible) {
                LogUtil.log(TAG_COMMON, "Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else {
                LogUtil.log(TAG_COMMON, "Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }

    private void showLoadingView() {
        // The first call inflates the loading layout full-screen over the current content; later
        // calls only make that same view visible again.
        if (loadingView == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            loadingView = LayoutInflater.from(activity).inflate(R.layout.nf_ad_loading_activity, null);
            if (loadingView != null) {
                activity.addContentView(loadingView, params);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }


    public void showLoadingViewAsync() {
        if (activity == null) {
            return;
        }
        MainThreadPoster.getInstance().post(() -> showLoadingView());
    }

    public void openUrl(String url) {
        // Set before the post runs; reset below if no activity can handle the url, and otherwise
        // in handleResume.
        browserOpened = true;
        MainThreadPoster.getInstance().post(() -> {
            try {
                startBrowser(url);
            } catch (ActivityNotFoundException err) {
                browserOpened = false;
                LogUtil.logError(TAG_COMMON, err);
            }
        });
    }

    public void removeHandlerMessage(int msgType) {
        if (handler != null) {
            handler.removeMessages(msgType);
        }
    }

    public void postMessageDelayed(Message msg, long delay) {
        if (handler != null) {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public void sendMessage(int what, Object obj, long delay) {
        // Message.obtain takes a message from the pool, and the looper returns it to the pool
        // after dispatch.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        postMessageDelayed(msg, delay);
    }

    public void sendDelayedMessage(int what, long delay) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    public void setSplashEnabled(boolean e) {
        splashEnabled = e;
    }

    public boolean checkPermission(String permission) {
        // Needs init to have run, since activity is used directly.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The folder the game writes files to share into. */
    public String getShareFilePath() {
        return activity.getExternalFilesDir("share").getAbsolutePath();
    }

    /** Opens a policy page in the app's web view; data may carry its closeMode (1: back through the pages). */
    public void openPolicyUrl(String url, String data) {
        // For example data {"closeMode":1} gives 1, while text that is not a JSON object, or an
        // object without the key, gives 0.
        int closeMode = JSON.isValidObject(data) ? JSON.parseObject(data).getIntValue("closeMode") : 0;
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeMode", closeMode);
        MainThreadPoster.getInstance().setWebViewShown(true);
        activity.startActivity(intent);
    }

    public boolean getInspectorEnabled() {
        return inspectorEnabled;
    }

    public void setInspectorEnabled(boolean enabled) {
        inspectorEnabled = enabled;
    }

    public void hideLoadingViewAsync() {
        if (activity == null) {
            return;
        }
        MainThreadPoster.getInstance().post(() -> hideLoadingView());
    }

    public void showSplashImageAsync() {
           if (splashImage == null || activity == null) {
               return;
           }
           MainThreadPoster.getInstance().post(() -> showSplashImage());
    }

    public Activity GetActivity() {
        return activity;
    }

    public boolean isLockScreenTimeout(long lockScreenDelay) {
        // A config of 2.5 gives 2500 ms, so 3000 ms away counts as timed out and 2000 ms does not;
        // a value of 0 falls back to 1000 ms.
        double lockScreenTime = ConfigAdapter.getDouble("lock_screen_time_double");
        long expectedTime;
        if (lockScreenTime != 0) {
            expectedTime = (long)(lockScreenTime * 1000.0);
        } else {
            expectedTime = 1000;
        }
        return lockScreenDelay >= expectedTime;
    }

    public void scheduleSplashAd(int type, long delay) {
        if(!splashEnabled)
            return;

        // Nothing happens unless an interstitial id is configured and the time away passes
        // isLockScreenTimeout.
        if (showIntAd) {
            if (isLockScreenTimeout(delay)) {
                String adId = AdDebugTools.getString(R.string.lib_ad_splash_place_id);
                // Starts as the splash ad (type 7); when ads are disabled it switches to type 15
                // only if the nf_star_favor_splash adapter exists, and when ads are enabled
                // without lib_ad_open_splash it switches to the interstitial (type 14) with its
                // own place id.
                int adType = 7;
                boolean isDisableAd = MainThreadPoster.getAdManager().isAdDisabled();
                if (isDisableAd) {
                    if (MainThreadPoster.getAdapterManager().getBaseAdapter("nf_star_favor_splash") != null) {
                        adType = 15;
                    }
                } else {
                    if(AdDebugTools.getBool(R.bool.lib_ad_open_splash)) {
                        adType = 7;
                    }
                    else {
                        adType = 14;
                        adId = AdDebugTools.getString(R.string.lib_ad_int_place_id);
                    }
                }

                // The splash image covers the game for the 800 ms before handler code 1004 shows
                // the ad; the param travels in msg.obj and the handler recycles it.
                showSplashImageAsync();
                AdParam adParam = AdParam.Create();
                adParam.mCpPlaceId = adId;
                adParam.mType = adType;
                adParam.mValue = 0;
                sendMessage(1004, adParam, 800);
            }
        }
    }

    public void showLaunchAd(long lockScreenDelay) {
        // Both early returns also skip the onBackToApp callback at the end.
        if(MainThreadPoster.getAdManager().isAdRemoved()) {
            LogUtil.log(TAG_COMMON, "Check the ad removal status.");
            return;
        }

        AdBase adBase = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
        if(adBase == null) {
            return;
        }

        // With lib_ad_open_splash the splash ad is shown at once; otherwise scheduleSplashAd tries
        // the delayed path, which has its own id and timeout checks.
        if (splashEnabled) {
            if(!browserOpened) {
                if(AdDebugTools.getBool(R.bool.lib_ad_open_splash)) {
                    if (isLockScreenTimeout(lockScreenDelay)) {
                        showSplashImageAsync();
                        AdParam adParam = AdParam.Create();
                        adParam.mCpPlaceId = AdDebugTools.getString(R.string.lib_ad_splash_place_id);
                        adParam.mType = 7;
                        adParam.mValue = 0;
                        // Shown right away instead of through the handler, so the param is
                        // recycled here. The image is only posted to show yet, so its hide is sent
                        // without the visibility check.
                        boolean isShow = MainThreadPoster.getAdManager().ShowConfigAd(adParam);
                        if(!isShow)
                            sendDelayedMessage(1003, 500);
                        adParam.Recycle();
                    }
                }
                else
                    scheduleSplashAd(2, lockScreenDelay);
            }
        }
        // Runs whenever ads are not removed and the ad adapter exists, whether or not an ad was
        // shown.
        ResumeListener adAdapter = adCallback;
        if (adAdapter != null) {
            adAdapter.onBackToApp(null);
        }
    }

    public void hideSplashDelayed(long delay) {
        // Queued only while the image is showing, so calls made while it is hidden send nothing.
        if (splashImage != null && splashImage.getVisibility() == View.VISIBLE) {
            sendDelayedMessage(1003, delay);
        }
    }

    public boolean isAppInstalled(String packageName) {
        return PackageUtil.isInstalled(activity, packageName);
    }

    public String getChannelName() {
        return ShareUtil.getChannelName(activity);
    }

    public void onStart() {
        // Unlike the pause and resume paths, an adapter's exception is not caught here.
        Iterator<Map.Entry<String, BaseAdapter>> iter = MainThreadPoster.getAdapterManager().getAdapters().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, BaseAdapter> e = iter.next();
            String key = e.getKey();
            BaseAdapter adapter = e.getValue();

            LogUtil.logValue(TAG_COMMON, "app onStart ", key);
            adapter.onStart();
        }
    }

    public void handleNewIntent(Intent intent) {
        // The intent goes to the nf_fcm_lib adapter first; its deep-link data is then only logged.
        BaseAdapter adapter = MainThreadPoster.getAdapterManager().getBaseAdapter("nf_fcm_lib");
        if(adapter != null)
            adapter.onNewIntent(intent);

        handleIntent(intent, 1);
    }

    public void init(Activity act, MessageListener listener, ResumeListener callback) {
        // Stored first because PrefStore, AdDebugTools and the adapter manager below all need the
        // activity.
        activity = act;
        adListener = listener;
        adCallback = callback;

        PrefStore.init(activity.getApplication());
        AdDebugTools.init(activity.getApplication());

        // lib_debug can only turn logging on when it is off; setupDebugLog below may still turn it
        // off.
        if(!LogUtil.isDebug())
            LogUtil.setDebug(AdDebugTools.getBool(R.bool.lib_debug));

        MainThreadPoster.getAdapterManager().init(activity);
        MainThreadPoster.getEventReporter().recordAppStart();
        MainThreadPoster.getEventReporter().start();

        if(!MainThreadPoster.getAdapterManager().hasDebugOverride())
            setupDebugLog();

        // Startup work is staggered on the handler: adapters at 1000 ms, the ad platform check at
        // 1500, notification data at 2000, the android id at 2500 and the update dialog at 3000.
        sendDelayedMessage(1000, 1000);
        sendDelayedMessage(1008, 1500);
        sendDelayedMessage(6000, 2000);
        sendDelayedMessage(6100, 3000);
        sendDelayedMessage(6300, 2500);

        String nid = AdDebugTools.getString(R.string.lib_ad_int_place_id);
        if(StringUtil.isEmpty(nid)) {
            showIntAd = false;
        }
        else{
            showIntAd = true;
        }

        BaseBundle extras = act.getIntent().getExtras();
        if (extras != null) {
            // When the launch intent carries this extra, the nf_fcm_lib adapter's handlePushData
            // runs 1000 ms later.
            if(extras.containsKey("google.message_id"))
                sendDelayedMessage(6401, 1000);
        }

        autoConfigEnabled = AdDebugTools.getBool(R.bool.lib_ad_auto_config_list);
        showLoadingEnabled = AdDebugTools.getBool(R.bool.lib_open_show_loading);

        // Registers the process-wide observer that times trips to the background and calls
        // showLaunchAd on return.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new NFLifecycleObserver());
        handleIntent(activity.getIntent(), 1);
    }

    public void handleDestroy() {
        try {
            LogUtil.logDefault("app" + " onDestroy");
            try {
                // If one adapter's onDestroy throws, the loop ends and the remaining adapters are
                // skipped, but the map is still cleared below.
                Iterator<Map.Entry<String, BaseAdapter>> iter1 = MainThreadPoster.getAdapterManager().getAdapters().entrySet().iterator();
                while (iter1.hasNext()) {
                    Map.Entry<String, BaseAdapter> e1 = iter1.next();
                    String key = e1.getKey();
                    BaseAdapter adapter = e1.getValue();

                    LogUtil.logValue(TAG_COMMON, "app onDestroy ", key);
                    adapter.onDestroy();
                }
            } catch (Exception e1) {
                LogUtil.logError(TAG_COMMON, (new Exception("Activity onDestroy " + e1.getMessage())));
            }

            // Once the map is cleared, later lifecycle calls reach no adapter.
            MainThreadPoster.getAdapterManager().getAdapters().clear();
            NFNotification.PushData("Firebase_Data_Log", "LogNormal", "ActivityService OnDestroy");

        } catch (Exception e) {
            LogUtil.logError(TAG_COMMON, e);
        }
    }

    public void handleIntent(Intent intent, int pid) {
        try {
            LogUtil.log(TAG_COMMON, " handleIntent: ");
            // An intent without a scheme or data, such as a plain launcher start, returns before
            // anything is logged.
            String scheme = intent.getScheme();
            if (scheme == null) {
                return;
            }

            intent.getAction();
            Uri data = intent.getData();

            if (data == null) {
                return;
            }

            LogUtil.logValue(TAG_COMMON, "scheme: ", data.getScheme());
            LogUtil.logValue(TAG_COMMON, "host: ", data.getHost());
            LogUtil.logValue(TAG_COMMON, "path: ", data.getPath());
            LogUtil.logValue(TAG_COMMON, "queryString: ", data.getQuery());
            LogUtil.logValue(TAG_COMMON, "queryParameter: ", data.getQueryParameter("param"));
            data.getQuery();
        } catch (Exception e) {
            LogUtil.logError(TAG_COMMON, e);
        }
    }

    public void handlePause() {
        lifecycleState = 2;
        // The event reporter is told first, then each adapter; an adapter exception ends the loop
        // and is logged.
        MainThreadPoster.getEventReporter().onPause();
        try {
            Iterator<Map.Entry<String, BaseAdapter>> iter = MainThreadPoster.getAdapterManager().getAdapters().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, BaseAdapter> e = iter.next();
                String key = e.getKey();
                BaseAdapter adapter = e.getValue();

                LogUtil.logValue(TAG_COMMON, "app OnPause ", key);
                adapter.onPause();
            }
        } catch (Exception e) {
            LogUtil.logError(TAG_COMMON, (new Exception("Activity OnPause " + e.getMessage())));
        }
    }

    public void handleResume() {
        lifecycleState = 1;
        MainThreadPoster.getEventReporter().onResume();
        try {
            Iterator<Map.Entry<String, BaseAdapter>> iter = MainThreadPoster.getAdapterManager().getAdapters().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, BaseAdapter> e = iter.next();
                String key = e.getKey();
                BaseAdapter adapter = e.getValue();

                LogUtil.logValue(TAG_COMMON, "app OnResume ", key);
                adapter.onResume();
            }
        } catch (Exception e) {
            LogUtil.logError(TAG_COMMON, (new Exception("Activity onResume " + e.getMessage())));
        }

        if (browserOpened) {
            browserOpened = false;
        }
        // The trip to the ad inspector is over.
        inspectorEnabled = false;
    }

    public void handleStop() {
        lifecycleState = 3;
        // Not wrapped in try, so an adapter's exception reaches the caller.
        for (BaseAdapter adapter : MainThreadPoster.getAdapterManager().getAdapters().values()) {
            adapter.onStop();
        }
    }

    private boolean adInit = false;

    /** Set once the ad module has scheduled its ads' init. */
    public void setAdInit(boolean init) {
        adInit = init;
    }

    public void downloadUpdate(String c, String d) {
        // Starts the download on the main thread; if that throws ActivityNotFoundException, the
        // same url is opened in the browser instead.
        MainThreadPoster.getInstance().post(() -> {
            try {
                startUpdateDownload(c, d);
            } catch (ActivityNotFoundException e) {
                LogUtil.logError(TAG_COMMON, e);
                openUrl(c);
            }
        });
    }

    public void setupSplashView() {
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            // The inflated layout is added full-screen over the existing content, and its
            // imageView becomes the splash image.
            View guideView = LayoutInflater.from(activity).inflate(R.layout.nf_main_activity, null);
            if (guideView != null) {
                activity.addContentView(guideView, params);
                splashImage = activity.findViewById(R.id.imageView);
                if (splashImage != null) {
                    splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A nonzero splashImageRes is applied now and marked, so showSplashImage will not
                // set it again.
                if (splashImageRes != 0 && splashImage != null) {
                    splashImageSet = true;
                    splashImage.setImageResource(splashImageRes);
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG_COMMON, ex);
        }

        // The splash image always starts hidden, even after an exception, and is shown only by
        // showSplashImage or handler code 1002.
        if (splashImage != null) {
            splashImage.setVisibility(View.GONE);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logAll(TAG_COMMON, "OnActivityResult requestCode:", LogUtil.toText(requestCode), ";resultCode:", LogUtil.toText(resultCode));

        // Results with request code 99007 also go to nf_google_play_core_lib; every result goes to
        // nf_google_play_games_lib.
        if (requestCode == 99007) {
            BaseAdapter adapter = MainThreadPoster.getAdapterManager().getBaseAdapter("nf_google_play_core_lib");
            if(adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }

        BaseAdapter adapter = MainThreadPoster.getAdapterManager().getBaseAdapter("nf_google_play_games_lib");
        if(adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
