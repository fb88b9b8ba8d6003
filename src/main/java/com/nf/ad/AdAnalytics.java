/*
 * Sends ad lifecycle events to the analytics service reached through MainThreadPoster. Each event
 * is an "nf_ad_event" bundle tagged with the platform from SetPlatform. AnaInit stamps the start
 * time that AnaInitSuccess subtracts to report how long init took, so AnaInit must run first.
 */
package com.nf.ad;

import com.nf.util.NFBundle;

import core.MainThreadPoster;

import util.LogUtil;
import util.StringUtil;
import util.TimeUtil;

public class AdAnalytics {
    private static String _platform;

    //初始化
    public static void AnaInit() {
        mInitTime = TimeUtil.now();
        Analytics("init", "", "", "", "", -1, -1);
    }

    public static void AnaInitSuccess() {
        Analytics("init_success", "", "", "", "", -1, TimeUtil.now() - mInitTime);
    }



    /**
     * 所有广告事件的上报都走这个接口
     *
     * @param adType  必填：事件类型
     * @param name    广告位的名称
     * @param value   广告在自家平台上的对应广告位的名称
     * @param source  广告来源
     * @param error   错误信息
     * @param adValue  广告价值
     * @param timeMs  耗时（毫秒），小于0时不上报
     */
    public static  void Analytics(String adType, String name, String value, String source, String error, double adValue, long timeMs) {
        // A missing platform or event type is only logged; the event is still built and sent.
        if (StringUtil.isEmpty(_platform)) {
            LogUtil.error("nf_ad_lib", "_platform is null");
        }

        if (adType == null) {
            LogUtil.error("nf_ad_lib", "adType is null");
        }

        NFBundle data = NFBundle.of("ad_platform",_platform);
        data.tag = "nf_ad_event";
        data.putValue("nf_type", adType);
        if (!StringUtil.isEmpty(name)) data.putValue("nf_name", name);
        if (!StringUtil.isEmpty(value)) data.putValue("nf_value", value);
        if (!StringUtil.isEmpty(source)) data.putValue("nf_source", source);
        if (!StringUtil.isEmpty(error)) data.putValue("nf_error", error);
        // Milliseconds become seconds, so 1500 ms is reported as 1.5; a negative time, such as the
        // -1 that AnaInit passes, is left out.
        if (timeMs >= 0) data.putDouble("nf_time", timeMs / 1000.0);
        if (adValue > 0) data.putDouble("value", adValue);

        // With no analytics service the event is dropped, but the bundle is still reset.
        if(MainThreadPoster.getAnalytics()!=null)
        {
            MainThreadPoster.getAnalytics().logEvent("nf_ad_event", data);
        }
        data.reset();
    }

    private static long mInitTime;

    public static void SetPlatform(String platform)
    {
        _platform = platform;
    }
}
