/*
 * Connects the app's ad layer to the AppLovin MAX SDK through one lazily created instance, which
 * the adapter manager also holds. Init loads the "Max" config block once and creates one ad object
 * per unit key and type code. It then hands SDK start-up to a background task, which applies
 * consent settings, may narrow the initial ad units on low-end devices, and reports start and
 * finish to the listener. Show, load, check and close requests look up the ad object by type and
 * placement and delegate to it. reportAdEvent turns SDK callbacks into AdInfo records for the
 * listener, analytics and tracking adapters.
 */
package ad.applovin.max;

import android.app.Activity;

import app.analytics.TrackingAdapter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdAnalytics;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.ad.AdParam;
import com.nf.ad.data.AdRevenueData;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdNative;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;

import consent.CmpConsentHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import core.MainThreadPoster;

import app.pool.TaskRunner;

import util.AdDebugTools;
import util.DensityUtil;
import util.LogUtil;
import util.ReflectionUtils;
import util.StringUtil;

public class MaxAdManager extends AdBase {

    /**
     * Created on the first getInstance call; every static helper reaches the manager through
     * getInstance.
     */
    private static MaxAdManager instance;

    /**
     * Set by startSdk from a reflective getInstance call; it stays null until then, or when that
     * call returns null.
     */
    protected AdAdapter adapter;
    /**
     * Guards only the one-time part of Init; the SDK start inside Init is not covered by this
     * flag.
     */
    boolean initialized = false;

    private MaxAdManager() {
        LogVersionName("nf_max_lib", "com.nf.applovin_max_2_lib.BuildConfig");
    }

    /**
     * Same as reportAdEvent with mIsReady false.
     */
    public static void reportAd(int mStatus, int mType, String mPlaceId, String mEcpm, boolean mRewarded, MaxAd ad) {
        reportAdEvent(mStatus, mType, mPlaceId, mEcpm, mRewarded, ad, false);
    }

    /**
     * Builds a pooled AdInfo and routes it by status: 17 takes the revenue path, 18 goes to the
     * impression listener, and any other value goes to the status listener. Nothing happens when
     * no listener is set. ad is read only on the 17 path, so it must be non-null there and may be
     * null otherwise.
     */
    public static void reportAdEvent(int mStatus, int mType, String mPlaceId, String mEcpm, boolean mRewarded, MaxAd ad, boolean mIsReady) {
        if (getInstance().getListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = mType;
            adInfo.mStatus = mStatus;
            adInfo.mPlaceId = mPlaceId;
            adInfo.mAdPlatform = "AppLovin";
            adInfo.mIsReady = mIsReady;
            // Revenue path order: analytics first, then the listener, then the tracking adapters.
            if (mStatus == 17) {
                adInfo.mNetWorkId = ad.getNetworkName();
                adInfo.mRevenue = ad.getRevenue();
                adInfo.mFormat = ad.getFormat().getLabel();
                if (MainThreadPoster.getAnalytics() != null) {
                    MainThreadPoster.getAnalytics().onAdRevenue(adInfo);
                }
                getInstance().getListener().onAdRevenueListen(adInfo);

                // Both tracking adapters are looked up by key and either may be absent. One
                // AdRevenueData is built only if at least one adapter exists, and that same object
                // is passed to both.
                TrackingAdapter singularAdapter = (TrackingAdapter) MainThreadPoster.getAdapterManager().getBaseAdapter("nf_singular_lib");
                TrackingAdapter adjustAdapter = (TrackingAdapter) MainThreadPoster.getAdapterManager().getBaseAdapter("nf_adjust_lib");
                if (singularAdapter != null || adjustAdapter != null) {
                    AdRevenueData data = AdRevenueData.Create();
                    data.eventType = "AdRevenue";
                    data.adPlatform = "AppLovin";
                    data.currency = "USD";
                    data.revenue = ad.getRevenue();
                    data.adType = ad.getFormat().getLabel();
                    data.adUnitId = ad.getAdUnitId();
                    data.networkName = ad.getNetworkName();
                    if (singularAdapter != null) {
                        singularAdapter.onBundleEvent(data);
                    }
                    if (adjustAdapter != null) {
                        adjustAdapter.onBundleEvent(data);
                    }
                    // Recycled only after both adapters have received it.
                    data.Recycle();
                }


            } else if (mStatus == 18) {
                getInstance().getListener().onAdImpressionListen(adInfo);
            } else {
                // An empty eCPM leaves whatever value AdInfo.Create put there.
                if (!StringUtil.isEmpty(mEcpm)) {
                    adInfo.ecpm = mEcpm;
                }
                // The reward callback fires before the status callback for the same AdInfo.
                if (mRewarded) {
                    getInstance().getListener().OnVideoAdReward(adInfo);
                }
                getInstance().getListener().AdStatusListen(adInfo);
            }
            // Logged before recycling, since the log reads adInfo's fields.
            LogUtil.info("nf_max_lib", "AddListener=", LogUtil.toJson(adInfo));
            AdInfo.Recycle(adInfo);
        }
    }

    /**
     * Appends the LowValue unit ID of the placement-1 object for mType. A null list, a missing
     * object or an empty LowValue adds nothing.
     */
    private void addLowValuePlaceId(int mType, List<String> list) {
        AdInterface adx = GetAdObj(mType, 1, false);
        if (list != null && adx != null && !StringUtil.isEmpty(adx.mParamAd.LowValue)) {
            list.add(adx.mParamAd.LowValue);
        }
    }

    public static void init(Activity context) {
        getInstance().Init(context, true);
    }

    private void setupFinished() {
    }

    public static void setAdListener(AdListener adListener) {
        getInstance().setListener(adListener);
    }

    /**
     * On the first call only, this constructs the instance, runs the base Init(), sets the tag and
     * registers it with the adapter manager under "nf_ad_lib".
     */
    public static MaxAdManager getInstance() {
        if (MaxAdManager.instance == null) {
            MaxAdManager.instance = new MaxAdManager();
            MaxAdManager.instance.Init();
            instance.mTagName = "nf_max_lib";
            MainThreadPoster.getAdapterManager().addAdapter("nf_ad_lib", MaxAdManager.instance);
        }
        return MaxAdManager.instance;
    }

    /**
     * Each call pairs a config key with the ad class and type code to create. Some classes serve
     * two codes, e.g. AdBanner for both 2 and 1 under different keys. InitNewObjEnd runs after
     * every unit has been created.
     */
    private void initAdUnits() {
        LogUtil.debug("nf_max_lib", "initNewObj");
        CreatorAd("lib_splash_unit_Id", AdSplash.class, 7);
        CreatorAd("lib_b_unit_Id", AdBanner.class, 2);
        CreatorAd("lib_b_top_unit_Id", AdBanner.class, 1);
        CreatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8);
        CreatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9);
        CreatorAd("lib_int_unit_Id", AdInterstitial.class, 3);
        CreatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14);
        CreatorAd("lib_rv_unit_Id", AdReward.class, 4);
        CreatorAd("lib_native_unit_Id", AdNative.class, 5);
        InitNewObjEnd();
    }

    private void initAppLovin(Activity act) {
        if (LogUtil.isPropertyEnabled("debug.sdk.logcat.ad")) {
            AppLovinSdk.getInstance(act).getSettings().setVerboseLogging(true);
        }
        // startSdk runs on a TaskRunner task, so this method returns before the SDK starts, and
        // setupFinished runs right away rather than after SDK init.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                startSdk();
            }
        };
        TaskRunner.submit("ApplovinSdkInit", runnable);
        setupFinished();
    }

    /**
     * Runs on the TaskRunner task. Order: notify InitStartSdk, build settings, apply consent, then
     * start the SDK, whose callback reports InitSdkFinish and then runs InitSubSdK.
     */
    private void startSdk() {
        if (getListener() != null) {
            getListener().InitStartSdk();
        }
        AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity);
        mIsLowEndDevice = DensityUtil.isLowEndDevice(mActivity);
        // On a low-end device only the LowValue IDs of types 7, 2, 1, 8, 9, 3, 14 and 4 are passed
        // as initialization units; type 5 is not included.
        if (mIsLowEndDevice) {
            List<String> list = new ArrayList<String>();
            addLowValuePlaceId(7, list);
            addLowValuePlaceId(2, list);
            addLowValuePlaceId(1, list);
            addLowValuePlaceId(8, list);
            addLowValuePlaceId(9, list);
            addLowValuePlaceId(3, list);
            addLowValuePlaceId(14, list);
            addLowValuePlaceId(4, list);
            settings.setInitializationAdUnitIds(list);
        }
        settings.setCreativeDebuggerEnabled(LogUtil.isDebug());
        CmpConsentHelper cmp = (CmpConsentHelper) MainThreadPoster.getAdapterManager().getBaseAdapter("nf_google_cmp_lib");
        // Without consent, the AppLovin privacy flags are left unchanged and only the reflective
        // settings receive false.
        if (cmp != null && cmp.hasConsent()) {
            AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
            AppLovinPrivacySettings.setDoNotSell(false, mActivity);
            applyConsentSettings(true, LogUtil.isPropertyEnabled("debug.sdk.logcat.ad"));
        } else {
            applyConsentSettings(false, LogUtil.isPropertyEnabled("debug.sdk.logcat.ad"));
        }

        AdAnalytics.AnaInit();
        AppLovinSdk sdk = AppLovinSdk.getInstance(settings, mActivity);
        sdk.setMediationProvider("max");
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                AdAnalytics.AnaInitSuccess();
                if (getListener() != null) {
                    getListener().InitSdkFinish();
                }
                MaxAdManager.this.InitSubSdK();
            }
        });
        // Runs right after initializeSdk is started, not from its callback, so it does not wait
        // for SDK init. The ID comes from the Max config block.
        adapter = (AdAdapter) ReflectionUtils.invokeStatic("com.nf.applovin.ApplovinAmazon", "getInstance", mActivity);
        if (adapter != null) {
            adapter.Init(mActivity, mParaObject.getString("lib_amazon_id"));
        }
    }

    /**
     * Passes consent and debug flags to an optional SDK class found by name. A missing class or
     * method, or a failing call, only logs a warning and start-up continues. getMethod needs exact
     * parameter types, so setGDPRConsent is looked up with boxed Boolean and setDebugOn with
     * primitive boolean. The null receiver works because these are static methods.
     */
    private void applyConsentSettings(boolean consentGiven, boolean debugOn) {
        try {
            Class<?> adGlobalSdk = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method setGDPRConsent = adGlobalSdk.getMethod("setGDPRConsent", Boolean.class);
            Method setDebugOn = adGlobalSdk.getMethod("setDebugOn", boolean.class);
            setGDPRConsent.invoke(null, consentGiven);
            setDebugOn.invoke(null, debugOn);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            LogUtil.warn("nf_max_lib", "setColumbus error :", e.getLocalizedMessage());
        }
    }

    @Override
    public boolean CheckConfigAd(AdParam param) {
        // The placement ID is first mapped to an index by GetPlaceIdx; the result is false when no
        // object exists for that type and index.
        AdInterface adx = GetAdObj(param.mType, GetPlaceIdx(param.mCpPlaceId));
        if (adx != null) {
            return adx.isReady();
        } else {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(param.mType), " CheckConfigAd obj is null");
            return false;
        }
    }

    @Override
    public void CloseConfigAd(AdParam param) {
        AdInterface adx = GetAdObj(param.mType, GetPlaceIdx(param.mCpPlaceId));
        if (adx != null) {
            adx.closeAd();
        } else {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(param.mType), " CloseConfigAd obj is null");
        }
    }

    @Override
    public void Init(Activity context, boolean initApl) {
        if (!initialized) {
            initialized = true;
            super.Init(context);
            AdAnalytics.SetPlatform("max");
            // If no config is loaded, mParaObject is not assigned here.
            if (MainThreadPoster.getConfigService().getConfig() != null) {
                mParaObject = MainThreadPoster.getConfigService().getConfig().getJSONObject("Max");
            } else {
                LogUtil.error("nf_max_lib", "Init()=> mParaObject is null");
            }
            initAdUnits();
        }
        if (initApl) {
            initAppLovin(context);
            if (LogUtil.isDebug()) {
                AdDebugTools.init();
            }
        }
    }

    @Override
    protected void InitSubSdK() {
        super.InitSubSdK();
    }

    @Override
    public void OnLoadConfigAd(AdParam param) {

    }

    @Override
    public void ShowAdInspector() {
        // Does nothing without an activity; the debugger is opened on the UI thread.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AppLovinSdk.getInstance(mActivity).showMediationDebugger();
                }
            });
        }
    }

    @Override
    public void ShowConfigAd(AdParam param) {
        LogUtil.verbose("nf_max_lib", LogUtil.adTypeName(param.mType), " ShowConfigAd placeId=", param.mCpPlaceId);
        AdInterface adx = GetAdObj(param.mType, GetPlaceIdx(param.mCpPlaceId));
        if (adx != null) {
            // The object found may be of a different type than requested; this is only logged, and
            // the ad is still shown.
            if (param.mType != adx.mType) {
                LogUtil.verbose("nf_max_lib", LogUtil.adTypeName(adx.mType), " ShowConfigAd placeId2=", param.mCpPlaceId);
            }
            adx.showAd(param);
        } else {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(param.mType), " ShowConfigAd obj is null");
        }
    }

    /**
     * Works in debug builds only and returns early when the error carries no waterfall. Otherwise
     * it logs the waterfall's name, test name and latency, then each network response.
     */
    public void logWaterfall(MaxError mError, int mType) {
        if (!LogUtil.isDebug()) return;
        MaxAdWaterfallInfo adWaterfall = mError.getWaterfall();
        if (adWaterfall == null) return;
        LogUtil.notice("nf_max_lib", LogUtil.adTypeName(mType), " onAdLoadFailed: Waterfall Name: ", adWaterfall.getName(), " and Test Name: ", adWaterfall.getTestName());
        LogUtil.trace("nf_max_lib", LogUtil.adTypeName(mType), " onAdLoadFailed: Waterfall latency was: ", LogUtil.formatLong(adWaterfall.getLatencyMillis()), " milliseconds");
        for (MaxNetworkResponseInfo networkResponse : adWaterfall.getNetworkResponses()) {
            LogUtil.dump("nf_max_lib", LogUtil.adTypeName(mType), " onAdLoadFailed: Network -> ", LogUtil.objectToString(networkResponse.getMediatedNetwork()), "\n...latency: ", LogUtil.formatLong(networkResponse.getLatencyMillis()), "\n...credentials: ", LogUtil.bundleToString(networkResponse.getCredentials()), " milliseconds", "\n...error: ", LogUtil.objectToString(networkResponse.getError()));
        }
    }

    @Override
    public boolean checkAD(int mType, String mCpPlaceId) {
        LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType), " checkAD Ad");
        // Reads readiness of the placement-1 object for mType; the result is false when no such
        // object exists.
        AdInterface adx = GetAdObj(mType, 1);
        if (adx != null) {
            return adx.isReady();
        } else {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType), " closeAd Ad obj is null");
        }
        return false;
    }

    @Override
    public void closeAd(int mType) {
        LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType), " closeAd Ad ");
        // Like checkAD, this targets the placement-1 object for mType.
        AdInterface adx = GetAdObj(mType, 1);
        if (adx != null) {
            adx.closeAd();
        } else {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType), " closeAd Ad obj is null");
        }
    }

    public AdAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadAD(int mType, String mCpPlaceId) {
        LogUtil.verbose("nf_max_lib", LogUtil.adTypeName(mType), " onLoadAD Ad ", mCpPlaceId);
        // Loads the placement-1 object for mType.
        AdInterface adx = GetAdObj(mType, 1);
        if (adx != null) {
            adx.loadAd();
        } else {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType), " closeAd Ad obj is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showAd(int mType, String mCpPlaceId) {
        LogUtil.verbose("nf_max_lib", LogUtil.adTypeName(mType), " showAd Ad ", mCpPlaceId);
        // Passes the placement ID to both the lookup and showAd, unlike closeAd and onLoadAD.
        AdInterface adx = GetAdObj(mType, 1, mCpPlaceId);
        if (adx != null) {
            adx.showAd(mCpPlaceId);
        } else {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType), " showAd Ad obj is null");
        }
    }
}
