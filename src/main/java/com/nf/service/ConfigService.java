/*
 * Loads the app's config JSON from an asset, falls back to a raw resource, and answers lookups
 * against its "Other" object. loadConfig must run first: until config is set, every getter logs a
 * warning and returns 0 or "". The "Other" object is fetched on the first getter call and cached
 * in otherConfig, which both getters then share. loaded and testIdx record how far the asset path
 * got, and checkLoaded logs them when that path did not finish.
 */
package com.nf.service;

import android.content.Context;
import android.text.TextUtils;

import com.zentabex.io.snake.zone.slinky.game.R;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import util.AdDebugTools;
import v6.AssetReader;
import util.LogUtil;
import v6.TextDecoder;

public class ConfigService {
    /**
     * Whole parsed document; it stays null until a parse from either source succeeds.
     */
    private JSONObject config;
    protected JSONObject otherConfig;

    public boolean loaded = false;
    /**
     * Set to 1 once the asset is read and to 2 once it parses, so checkLoaded shows which asset
     * step was reached.
     */
    private int testIdx;

    public JSONObject getConfig() {
        return config;
    }

    public int getOtherInt(String jPath) {
        if (otherConfig == null) {
            if (config != null) {
                otherConfig = config.getJSONObject("Other");
            } else {
                LogUtil.warn("mParaObject is null");
            }
        }
        int val = 0;
        // fastjson's getIntValue gives 0 for a missing key, so a result of 0 means either absent
        // or zero.
        if (otherConfig != null)
            return otherConfig.getIntValue(jPath);
        return val;
    }

    /**
     * Parses the string form, so a non-numeric value throws NumberFormatException, while a null or
     * empty value gives 0.
     */
    public int getInt(String jPath) {
        String res = getOtherString(jPath);
        if (!TextUtils.isEmpty(res))
            return Integer.parseInt(res);
        return 0;
    }

    public String getOtherString(String jPath) {
        if (otherConfig == null) {
            if (config != null) {
                otherConfig = config.getJSONObject("Other");
            } else {
                LogUtil.warn("mParaObject is null");
            }
        }
        String val = "";
        // getString returns null for a missing key, so callers get null here but "" when no config
        // is loaded.
        if (otherConfig != null)
            return otherConfig.getString(jPath);
        return val;
    }

    /** Whether Unity's user properties are passed on, as the config's Other switches it. */
    public boolean isUserPropertyEnabled() {
        return getOtherInt("lib_user_property") == 1;
    }

    public void loadConfig(Context context) {
        loaded = false;
        try {
            String gpConfig = AssetReader.readAsset(context, AdDebugTools.getString(R.string.lib_google_config_name));
            testIdx = 1;

            if (!TextUtils.isEmpty(gpConfig)) {
                // Drops the character at index 10 and the last character before decoding; for a
                // 20-character string this keeps indices 0 to 9 and 11 to 18. Strings shorter than
                // 11 characters throw here and are caught below.
                String header = gpConfig.substring(0, 10);
                String end = gpConfig.substring(11, gpConfig.length() - 1);
                //解密
                String parsered = TextDecoder.decode(header + end);
                config = JSON.parseObject(parsered);
                loaded = true;
                testIdx = 2;
            } else {
                throw new RuntimeException("ConfigJson parse error content is empty");
            }
        } catch (Exception e) {
            LogUtil.error("nf_common_lib", new Exception("ConfigJson parse error:" + e.getMessage()));
        }

        // loaded also stays false when the raw resource succeeds, so checkLoaded still logs in
        // that case.
        if (!loaded) {
            LogUtil.warn("ConfigJson parse try goto raw find config file.");
            try {
                String gpConfig = AssetReader.readRaw(context, R.raw.gp_config);

                if (!TextUtils.isEmpty(gpConfig)) {
                    String header = gpConfig.substring(0, 10);
                    String end = gpConfig.substring(11, gpConfig.length() - 1);
                    //解密
                    String parsered = TextDecoder.decode(header + end);
                    config = JSON.parseObject(parsered);
                } else {
                    throw new RuntimeException("ConfigJson parse error content is empty");
                }
            } catch (Exception e) {
                LogUtil.error("nf_common_lib", new Exception("ConfigJson parse error:" + e.getMessage()));
                // Failure of both sources is fatal, and this exception reaches the caller of
                // loadConfig.
                throw new RuntimeException("ConfigJson parse error:" + e);
            }
        }

        if (config == null) {
            throw new RuntimeException("ConfigJson parse error is null");
        }
    }

    public void checkLoaded() {

        if (!loaded) {
            String lastError = "nf_ read String From Asset error:" + AdDebugTools.getString(R.string.lib_google_config_name) + ", _testIdx = " + testIdx;
            LogUtil.error("nf_common_lib", new Exception(lastError));
        }
    }
}
