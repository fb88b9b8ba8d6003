/*
 * Sends string messages to the Unity game object named Platform, each method naming the receiving
 * method and passing a string payload. AdInfo is serialized to JSON with fastjson, and a null
 * config repo is sent as an empty string.
 */
package com.nf.service;

import com.nf.ad.AdInfo;
import com.unity3d.player.UnityPlayer;

import com.alibaba.fastjson.JSON;

import configdata.ConfigRepo;
import configdata.ConfigValue;

public class UnitySendMessage {

    private static String gameObjectName = "Platform";

    @Deprecated
    public static void sendPaymentReturnData(String returndata) {
        UnityPlayer.UnitySendMessage(gameObjectName, "PaymentReturnData", returndata);
    }

    public static void EnterForeground(String strValue) {
        UnityPlayer.UnitySendMessage(gameObjectName, "EnterForeground", strValue);
    }

    public static void LoginData(String strValue) {
        UnityPlayer.UnitySendMessage(gameObjectName, "LoginData", strValue);
    }

    public static void PermissionsFinish(String strValue) {
        UnityPlayer.UnitySendMessage(gameObjectName, "PermissionsFinish", strValue);
    }

    public static void OnVideoAdReward(AdInfo adInfo) {
        String strValue = JSON.toJSONString(adInfo);
        UnityPlayer.UnitySendMessage(gameObjectName, "OnVideoAdReward", strValue);
    }

    public static void sendRemoteConfig(ConfigRepo<ConfigValue> repo) {
        String value = "";
        if(repo != null) {
            // The repo's toString output is sent as it is.
            value = repo.toString();
        }

        UnityPlayer.UnitySendMessage(gameObjectName, "FireBaseRemoteConfigData", value);
    }
}
