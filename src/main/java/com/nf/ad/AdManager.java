package com.nf.ad;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import core.MainThreadPoster;
import util.LogUtil;

/**
 * Routes Unity's ad calls, by ad type or by config placement, to the ad module registered as
 * "nf_ad_lib", keeps the configured placements ("AdConfig" in the config) with what they showed,
 * and holds the ad state the ad objects read and set.
 */
public class AdManager {
    private static final String TAG = "nf_ad_lib";

    /** Lets every ad past its cooldown and new-user limits. */
    public boolean skipAdLimits = false;
    private boolean adRemoved = false;
    private boolean adDisabled = false;
    private boolean adShowing = false;
    private long cooldown = 0;
    private Map<String, AdConfigData> placements;
    private final Map<String, AdObject> adObjects = new HashMap<>();

    /**
     * Unlisted types fall back to "AdType_" plus the number, e.g. 6 gives "AdType_6".
     */
    public static String GetAdTypeName(int type) {
        switch (type) {
            case 1:
                return "Banner_Top";
            case 2:
                return "Banner_Bottom";
            case 3:
                return "Interstitial";
            case 4:
                return "RewardVideo";
            case 5:
                return "Native";
            case 7:
                return "Splash";
            case 8:
                return "Banner_Native";
            case 9:
                return "Banner_Native_Top";
            case 14:
                return "Interstitial_Graphic";
            case 15:
                return "StarFavor_Splash";
            default:
                return "AdType_" + type;
        }
    }

    /**
     * Looked up on every call, so a module registered later is still found. Null means no ad
     * module.
     */
    private AdBase adModule() {
        return MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
    }

    // ---- the ad state ----

    public boolean isAdRemoved() {
        return adRemoved;
    }

    /** Unity's AdBlocking: the player has ads removed. */
    public void setAdBlocking(boolean removed) {
        adRemoved = removed;
    }

    public boolean isAdDisabled() {
        return adDisabled;
    }

    /** Ads are disabled when no ad module has registered by the time the start checks. */
    public void checkAdPlatform() {
        // Worked out again on each call, so a module registered later clears the flag at the next
        // check.
        adDisabled = adModule() == null;
        LogUtil.info(TAG, "checkAdPlatform disabled=", String.valueOf(adDisabled));
    }

    public void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public void setCooldown(long value) {
        cooldown = value;
    }

    /** The loading view over the game while a rewarded ad is coming, where the app turns it on. */
    public void show() {
        if (MainThreadPoster.getActivityService().showLoadingEnabled) {
            MainThreadPoster.getActivityService().showLoadingViewAsync();
        }
    }

    public void hide() {
        MainThreadPoster.getActivityService().hideLoadingViewAsync();
    }

    // ---- the configured placements ----

    private Map<String, AdConfigData> placements() {
        // Built once from "AdConfig", and later config changes are not read. adObjects fills only
        // here, so lookups must go through placements() first.
        if (placements == null) {
            placements = new HashMap<>();
            JSONObject config = MainThreadPoster.getConfigService().getConfig();
            JSONArray list = config == null ? null : config.getJSONArray("AdConfig");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AdConfigData data = list.getObject(i, AdConfigData.class);
                    // A later entry with the same CpPlaceId replaces the earlier one. Ad objects
                    // are keyed by type and index, e.g. AdType 3 with Idx 2 gives "3_2".
                    placements.put(data.CpPlaceId, data);
                    adObjects.put(data.AdType + "_" + data.Idx, new AdObject(data));
                }
            }
        }
        return placements;
    }

    public AdObject GetAdObjectByIdx(int adType, int idx) {
        // Fills adObjects before the lookup.
        placements();
        return adObjects.get(adType + "_" + idx);
    }

    /** Records a show of the placement. */
    public void NoteAdData(int adType, String placeId) {
        AdConfigData data = placements().get(placeId);
        // The show counts against the placement's own type and index, not the adType passed in. An
        // unknown placeId counts nothing but is still logged.
        AdObject adObject = data == null ? null : adObjects.get(data.AdType + "_" + data.Idx);
        if (adObject != null) {
            adObject.mShowCount++;
        }
        LogUtil.info(TAG, "NoteAdData ", GetAdTypeName(adType), " ", placeId);
    }

    /** The param for a placement the config turns on, or null. */
    private AdParam configParam(String placeId) {
        AdConfigData data = placements().get(placeId);
        // Status 1 is the only value that turns a placement on.
        if (data == null || data.Status != 1) {
            LogUtil.warn(TAG, "placement ", placeId, " is not configured or is off");
            return null;
        }
        // A pooled param; every caller must Recycle it when done.
        AdParam param = AdParam.Create();
        param.mType = data.AdType;
        param.mCpPlaceId = placeId;
        return param;
    }

    public boolean CheckConfigAd(String placeId) {
        AdParam param = configParam(placeId);
        if (param == null) {
            return false;
        }
        AdBase module = adModule();
        boolean ready = module != null && module.CheckConfigAd(param);
        param.Recycle();
        return ready;
    }

    public void ShowConfigAd(String placeId) {
        AdParam param = configParam(placeId);
        if (param != null) {
            ShowConfigAd(param);
            // Recycled right after the show, since it goes back to the pool and can be handed out
            // again.
            param.Recycle();
        }
    }

    /** Shows the placement when ads are on and its ad is ready; true when it was shown. */
    public boolean ShowConfigAd(AdParam param) {
        AdBase module = adModule();
        // Removed ads block only showing; CheckConfigAd and CloseConfigAd still reach the module.
        if (adRemoved || module == null || !module.CheckConfigAd(param)) {
            return false;
        }
        module.ShowConfigAd(param);
        return true;
    }

    public void CloseConfigAd(String placeId) {
        AdParam param = configParam(placeId);
        if (param == null) {
            return;
        }
        if (adModule() != null) {
            adModule().CloseConfigAd(param);
        }
        param.Recycle();
    }

    // ---- the calls by ad type ----

    public void onLoadAd(int adType, String adId) {
        if (adModule() != null) {
            adModule().onLoadAD(adType, adId);
        }
    }

    public boolean checkAd(int adType, String adId) {
        return adModule() != null && adModule().checkAD(adType, adId);
    }

    public void showAd(int adType, String adId) {
        // With ads removed this does nothing, silently.
        if (!adRemoved && adModule() != null) {
            adModule().showAd(adType, adId);
        }
    }

    /** A native ad of the given size in dp. */
    public void showAd(int adType, String adId, int width, int height) {
        if (adRemoved || adModule() == null) {
            return;
        }
        // Goes to the module's ShowConfigAd with adId as the placement id, without configParam's
        // Status check.
        AdParam param = AdParam.Create();
        param.mType = adType;
        param.mCpPlaceId = adId;
        param.mWidth = width;
        param.mHeight = height;
        adModule().ShowConfigAd(param);
        param.Recycle();
    }

    public void closeAd(int adType) {
        if (adModule() != null) {
            adModule().closeAd(adType);
        }
    }
}
