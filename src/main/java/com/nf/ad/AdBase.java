/*
 * Manages the ad slot objects built from config and drives them through delayed main-thread
 * messages. CreatorAd builds one AdInterface per configured entry and stores it under a "type_idx"
 * key. SendMessageDelayed encodes an action name plus ad type into the message code.
 * myHandleMessage reads the bundle back and runs Init, Load, Status, CloseTip or CheckStatus on
 * the keyed slot. Scene names resolve through the cached "AdScene" config. Show requests for slots
 * that do not exist yet are remembered until InitNewObjEnd replays one. Pause, resume, stop and
 * destroy are passed to every slot.
 */
package com.nf.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.nf.ad.base.AdSimpleBase;
import com.nf.model.NFParamAd;
import com.nf.model.NFParamIdx;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import core.MainThreadPoster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import util.AdDebugTools;
import v6.BundlePool;
import util.LogUtil;
import util.StringUtil;

public class AdBase extends AdSimpleBase {
    protected AdListener mListener;
    //ad实例列表
    protected Map<String, AdInterface> mAdMap;
    //场景索引
    protected Map<String, NFParamIdx> mSceneMap;

    /**
     * The "AdScene" section of the remote config, read in Init(Activity); while it is null, every
     * scene lookup returns null.
     */
    protected JSONObject mAdSceneObject;

    /**
     * Set once by InitNewObjEnd, after which AddFirstShowScene stops recording early show
     * requests.
     */
    private boolean isNewObjEnd = false;
    //是否Debug状态
    protected boolean mIsDebug = false;

    protected String mTagName = "nf_ad_lib";
    protected boolean mIsLowEndDevice = false;

    public void Init(Activity activity, boolean isUI) {

    }

    @Override
    public void Init(Activity activity) {
        mActivity = activity;

        // This runs before the config is read, so the maps exist; the isInit guard makes repeated
        // calls keep the existing maps instead of replacing them.
        Init();

        if (MainThreadPoster.getConfigService().getConfig() != null)
            mAdSceneObject = MainThreadPoster.getConfigService().getConfig().getJSONObject("AdScene");
        else LogUtil.error(mTagName, "Init()=> mAdSceneObject is null");

        if (LogUtil.isDebug()) {
            LogUtil.debugParts(mTagName, "Init()=> admob id:", AdDebugTools.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
            LogUtil.debugParts(mTagName, "Init()=> applovin sdk key here:", AdDebugTools.getMetaData("applovin.sdk.key"));
        }
    }

    public AdListener getListener() {
        return mListener;
    }

    /**
     * 初始化子广告SDK
     */
    protected void InitSubSdK() {
        LogUtil.warn(mTagName, "InitSubSdK()=> Start the initial scene SDK.");
        // Only slots with AutoInit 1 get an Init message, each after its configured Delay in
        // seconds; Delay 3 posts the message 3000 ms later.
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            String key = entry.getKey();
            AdInterface adItem = entry.getValue();
            if (adItem.AutoInit == 1)
                SendMessageDelayed(key, "Init", adItem.mType, (long) adItem.mParamAd.Delay * 1000);
        }

        // The flag is set as soon as the messages are queued, before any slot has actually run its
        // init.
        MainThreadPoster.getActivityService().setAdInit(true);
    }

    @Override
    protected void Init() {
        if (isInit) return;
        isInit = true;
        mAdMap = new HashMap<>();
        mSceneMap = new HashMap<>();
        mFirstShowScene = new HashMap<>();
    }

    protected void InitMain() {

    }

    @Override
    public void myHandleMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            // Code 8003 runs InitMain; any other code is treated as a slot action and read from
            // its ActionName and ActionKey entries.
            if (msg.what == 8003) {
                InitMain();
            } else {
                String actionName = bundle.getString("ActionName");
                String key = bundle.getString("ActionKey");
                AdInterface adItem = GetAdObj(key);
                if (adItem != null && actionName != null) {
                    switch (actionName) {
                        case "Status":
                            adItem.setAdStatus(0);
                            break;
                        case "Load":
                            // A slot that has not finished init is not loaded; the attempt is
                            // reported as an exception instead.
                            if (adItem.mIsInit)
                                adItem.loadAd();
                            else
                                LogUtil.logException("nf_ad_lib", new Exception(adItem.mMapKey + " Not initialized yet"));
                            break;
                        case "Init":
                            adItem.initAd();
                            break;
                        case "CloseTip":
                            adItem.OnAdShowFailed();
                            break;
                        case "CheckStatus":
                            adItem.CheckStatus();
                            break;
                        default:
                            break;
                    }
                }
            }
            // The bundle goes back to BundlePool after every handled message, whatever the code,
            // so it must not be used after this point.
            BundlePool.recycle(bundle);
        }
    }

    /**
     * 获取场景对应的placeIdx
     */
    public int GetPlaceIdx(String scene) {
        // A null scene, or one not found in the config, falls back to placement index 1.
        if (scene == null) return 1;
        NFParamIdx idx = GetParamIdx(scene);
        if (idx == null) {
            LogUtil.warnParts(mTagName, "GetPlaceIdx()=> AdBase GetPlaceIdx scene id ", scene, " is null , return default 1");
            return 1;
        }
        return idx.Idx;
    }

    public boolean GetIsLowEndDevice() {
        return mIsLowEndDevice;
    }

    public String GetPlaceScene(String scene) {
        NFParamIdx info = GetParamIdx(scene);
        if (info == null) {
            LogUtil.error(mTagName, "GetPlaceScene()=> scene id " + scene + " is null");
            // An unknown scene yields an empty string rather than null.
            return "";
        }
        return info.Value;
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Builds one ad object of type T for each entry in mParaObject[idsName].Values. Indexes start
     * at 1, so the second entry of a list with adType 3 is stored as "3_2", and a duplicate key
     * replaces the earlier object. AutoInit for every entry comes from the list's "AutoInt" field.
     */
    public <T extends AdInterface> void CreatorAd(String idsName, Class<T> type, int adType) {
        try {
            if (mParaObject != null) {
                JSONObject info = mParaObject.getJSONObject(idsName);
                if (info != null) {
                    JSONArray values = info.getJSONArray("Values");
                    for (int idx = 0; idx < values.size(); idx++) {
                        NFParamAd data = values.getObject(idx, NFParamAd.class);
                        // getConstructor finds only a public constructor with exactly these
                        // parameters. If it or any other step throws, the loop stops, the error is
                        // logged, and entries added earlier stay in the map.
                        Constructor<T> constructor = type.getConstructor(Activity.class, NFParamAd.class, int.class);
                        T adObj = constructor.newInstance(mActivity, data, adType);
                        adObj.SetIdx(idx + 1);
                        adObj.AutoInit = info.getIntValue("AutoInt");
                        String key = GetAdKey(adType, adObj.mIdx);
                        adObj.SetMapKey(key);
                        mAdMap.put(key, adObj);

                        if (!StringUtil.isEmpty(data.LowValue))
                            LogUtil.noteParts(mTagName, "CreatorAd()=> ",
                                    LogUtil.adTypeName(adObj.mType), ": value:", data.Value, " , low value:", data.LowValue);
                        else
                            LogUtil.logParts(mTagName, "CreatorAd()=> ", LogUtil.adTypeName(adObj.mType), ": value:", data.Value);
                    }
                } else
                    LogUtil.warnParts(mTagName, "CreatorAd()=> ", LogUtil.adTypeName(adType), " is not creator, param id is null");
            } else LogUtil.logException(mTagName, new Exception("CreatorAd  mParaObject id is null"));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logException(mTagName, e);
        }
    }

    /**
     * Returns null when the map is not created yet or the key is absent.
     */
    protected AdInterface GetAdObj(String key) {
        AdInterface temp = null;
        if (mAdMap != null) //先判断一下池子里面有无存在这个广告实例
        {
            if (mAdMap.containsKey(key))
                temp = mAdMap.get(key);
        }
        return temp;
    }

    /**
     * Joins type and index with an underscore; adType 2 and idx 1 give "2_1".
     */
    protected String GetAdKey(int adType, int idx) {
        return adType + "_" + idx;
    }

    /**
     * With next set, a missing type 8 slot falls back to "2_1" and a missing type 14 slot to
     * "3_1". Types 2 and 3 have no further fallback, so the nested call ends there.
     */
    protected AdInterface GetAdObj(int adType, int idx, boolean next) {
        String map_key = GetAdKey(adType, idx);
        AdInterface adItem = GetAdObj(map_key);
        if (adItem == null && next) {
            if (adType == 8) {
                LogUtil.infoParts(mTagName, "GetAdObj()=>", LogUtil.adTypeName(adType), " to Banner_Bottom");
                adItem = GetAdObj(2, 1);
            } else if (adType == 14) {
                LogUtil.infoParts(mTagName, "GetAdObj()=>", LogUtil.adTypeName(adType), " to Interstitial");
                adItem = GetAdObj(3, 1);
            }
        }
        return adItem;
    }

    protected AdInterface GetAdObj(int adType, int idx) {
        return GetAdObj(adType, idx, true);
    }

    /**
     * If the slot is missing, its scene is recorded as a pending first show before the same
     * fallbacks are tried. Asking for 8_1 when neither 8_1 nor 2_1 exists records both keys with
     * that scene.
     */
    protected AdInterface GetAdObj(int adType, int idx, String scene) {
        AdInterface adItem = null;
        String map_key = GetAdKey(adType, idx);
        adItem = GetAdObj(map_key);
        if (adItem == null) {
            AddFirstShowScene(map_key, scene);
        }

        if (adItem == null) {
            if (adType == 8) {
                adItem = GetAdObj(2, 1, scene);
            } else if (adType == 14) {
                adItem = GetAdObj(3, 1, scene);
            }
        }
        return adItem;
    }

    /**
     * Each scene is parsed from the config once and cached, including a null result for an unknown
     * scene, so later lookups skip the parse. The result is null when either map is unset.
     */
    public NFParamIdx GetParamIdx(String scene) {
        NFParamIdx idx = null;
        if (mSceneMap != null && mAdSceneObject != null) {
            if (mSceneMap.containsKey(scene)) {
                idx = mSceneMap.get(scene);
            } else {
                idx = mAdSceneObject.getObject(scene, NFParamIdx.class);
                mSceneMap.put(scene, idx);
            }
        } else {
            LogUtil.warn(mTagName, "GetParamIdx()=> AdBase GetParamIdx mSceneMap or mAdSceneObject is null");
        }

        return idx;
    }

    /**
     * 加入消息池
     */
    public void SendMessageDelayed(String key, String actionName, int adType, long delay) {
        // The pooled bundle is handed to the message, and myHandleMessage returns it to the pool.
        Bundle bundle = BundlePool.obtain();
        bundle.putString("ActionKey", key);
        bundle.putString("ActionName", actionName);
        SendMessageDelayed(bundle, adType, delay);
    }

    public void SendMessageDelayed(Bundle bundle, int adType, long delay) {
        if (bundle != null) {
            Message msg = Message.obtain();
            String actionName = bundle.getString("ActionName");
            if (actionName != null) {
                // The code is the action's base plus the ad type; Load for type 3 gives 192000 + 3
                // = 192003, which is the value RemoveMessages computes to cancel that same pair.
                msg.what = GetWhatValue(actionName) + adType;
                msg.setData(bundle);
                MainThreadPoster.getActivityService().postMessageDelayed(msg, delay);
            } else {
                LogUtil.logException("nf_ad_lib", new Exception("SendMessageDelayed actionName is null"));
            }
        }
    }

    public void SendMessageDelayed(int what, long delay) {
        MainThreadPoster.getActivityService().sendDelayedMessage(what, delay);
    }

    /**
     * 从消息池移除
     */
    public void RemoveMessages(String actionName, int adType) {
        int what = GetWhatValue(actionName) + adType;
        MainThreadPoster.getActivityService().removeHandlerMessage(what);
    }

    /**
     * An action not listed here keeps the base 190000.
     */
    protected int GetWhatValue(String actionName) {
        int value = 190000;
        switch (actionName) {
            case "Init":
                value = 191000;
                break;
            case "Load":
                value = 192000;
                break;
            case "Status":
                value = 193000;
                break;
            case "CheckStatus":
                value = 194000;
                break;
            case "CloseTip":
                value = 195000;
                break;
            default:
        }
        return value;
    }

    //first get ad scene
    protected Map<String, String> mFirstShowScene;

    protected void AddFirstShowScene(String key, String scene) {
        // Only the first scene for each key is kept, and nothing is recorded once InitNewObjEnd
        // has run.
        if (!isNewObjEnd && mFirstShowScene != null) {
            if (mFirstShowScene.containsKey(key))
                return;
            LogUtil.infoParts(mTagName, "AddFirstShowScene()=> ", key, scene);
            mFirstShowScene.put(key, scene);
        }
    }

    private boolean CheckFirstAdInterface(String key) {
        if (mFirstShowScene == null) return false;
        AdInterface item = GetAdObj(key);
        // The slot is shown only if it exists, has status 0 and has a pending request.
        if (item != null && item.mAdStatus == 0 && mFirstShowScene.containsKey(key)) {
            String scene = mFirstShowScene.get(key);
            item.showAd(scene);
            return true;
        }
        return false;
    }

    /**
     * 新建对象结束
     */
    protected void InitNewObjEnd() {
        // The flag is set before the replay so that shows made now add no new pending entries. 8_1
        // is tried first, and 2_1 only if 8_1 was not shown.
        isNewObjEnd = true;
        if (!CheckFirstAdInterface("8_1"))
            CheckFirstAdInterface("2_1");

        if (mFirstShowScene != null) {
            mFirstShowScene.clear();
            mFirstShowScene = null;
        }
    }

    public void ChangeScene(AdInterface item) {
        // A type 8 slot that has not loaded gives its place to 2_1 once 2_1 has loaded: it gets
        // status 3, and 2_1 is shown under its place id.
        if (item != null && item.mType == 8 && !item.mIsLoaded) {
            AdInterface target = GetAdObj(2, 1);
            if (target != null && target.mIsLoaded) {
                item.mAdStatus = 3;
                LogUtil.warn(mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
                target.showAd(item.mPlaceId);
            }
        }
    }

    public void enterForeground() {

    }

    public void initAd(Activity activity) {

    }

    @Override
    public void onPause() {
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface value = entry.getValue();
            if (value != null)
                value.onPause();
        }
    }

    @Override
    public void onResume() {
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface value = entry.getValue();
            if (value != null)
                value.onResume();
        }
    }

    public String getTagName() {
        return mTagName;
    }

    @Override
    public void onDestroy() {
        // Every slot is destroyed and the map emptied before the superclass cleanup runs.
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface value = entry.getValue();
            if (value != null)
                value.onDestroy();
        }
        mAdMap.clear();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface value = entry.getValue();
            if (value != null)
                value.onStop();
        }
    }

    public boolean isShowAds() {
        return false;
    }

    public void OnFailed(int adType, String scene) {
        // The failure goes to the registered "nf_ad_lib" module's listener, through the reward
        // callback with status 2.
        AdBase adBase = (AdBase) MainThreadPoster.getAdapterManager().getBaseAdapter("nf_ad_lib");
        if (adBase != null && adBase.getListener() != null) {
            // The AdInfo comes from the pool and is released right after the callback, so the
            // listener must not keep a reference to it.
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = adType;
            adInfo.mStatus = 2;
            adInfo.mPlaceId = scene;
            adBase.getListener().OnVideoAdReward(adInfo);
            AdInfo.Recycle(adInfo);
        }
    }

    public boolean isInterstitial() {
        return false;
    }

    public void ShowAdInspector() {

    }
}
