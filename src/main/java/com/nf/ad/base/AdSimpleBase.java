/*
 * Gives ad adapters a default surface in which every availability check answers false and every
 * load, show and close call does nothing, so a subclass overrides only what its network supports.
 * The deprecated overloads take raw type and placement arguments, and the newer ones take an
 * AdParam.
 */
package com.nf.ad.base;

import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;

public class AdSimpleBase extends BaseAdapter {

    /**
     * 是否可显示广告
     */
    @Deprecated
    public boolean checkAD(int at) {
        return false;
    }

    /**
     * 是否可显示广告
     */
    @Deprecated
    public boolean checkAD(int at, String mg) {
        return false;
    }

    @Deprecated
    public void showAd(int type, String placeId) {
    }

    @Deprecated
    public void showAd(int at, String mg, int width, int height) {
    }

    /**
     * 预加载广告
     */
    @Deprecated
    public void onLoadAD(int type, String adUnit) {
    }

    @Deprecated
    public void closeAd(int marketauto) {
    }


    public void showAd(AdParam param) {
    }

    /**
     * 是否可显示广告
     */
    public boolean CheckConfigAd(AdParam param) {
        // A false default means a caller treats an adapter that does not override this as having
        // no ad ready.
        return false;
    }

    /**
     * 预加载广告
     */
    public void OnLoadConfigAd(AdParam param) {
    }

    public void ShowConfigAd(AdParam param) {
    }

    public void CloseConfigAd(AdParam param) {
    }

}
