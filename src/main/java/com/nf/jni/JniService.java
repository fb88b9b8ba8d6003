/*
 * Receives calls from the game side as static methods and fans each one out to named
 * NFNotification channels, to services reached through MainThreadPoster, and then to the
 * JniDelegate hook when one has been registered. Command methods switch on a message name and
 * parse JSON payloads. Event methods copy JSON fields into one NFBundle, hand that bundle to
 * several channels, and clear it at the end. Delegate forwarding is skipped silently until
 * JniDelegate.setDelegate has stored a delegate, so that call must come first for hooks to run.
 */
package com.nf.jni;

import android.text.TextUtils;

import app.analytics.RevenueAdapter;

import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import consent.CmpConsentHelper;

import java.util.Iterator;

import core.MainThreadPoster;

import payment.PaymentHelper;

import org.json.JSONException;
import org.json.JSONObject;

import util.AdDebugTools;
import v6.DeviceLevelUtil;
import util.LogUtil;
import util.NotchUtil;
import util.StringUtil;

public class JniService {
    /**
     * Set to true only by InitGame; no code here sets it back to false.
     */
    public static boolean InitGameFished;

    public static boolean IsDebug() {
        return LogUtil.isDebug();
    }

    /**
     * Returns at once when user properties are disabled in config. Otherwise every JSON field is
     * read with getString and copied into the bundle. The channel is then picked by a substring
     * test on propertyType; for example "userAdd" goes to UserPropertiesAdd. An empty dataJson
     * sends an empty bundle, and malformed JSON throws to the caller before anything is pushed.
     */
    public static void onUserProperty(String propertyType, String dataJson) throws JSONException {
        if (!MainThreadPoster.getConfigService().isUserPropertyEnabled()) {
            return;
        }
        NFBundle mNFBundle = NFBundle.obtain();
        if (!dataJson.isEmpty()) {
            JSONObject jsonObject = new JSONObject(dataJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mNFBundle.putValue(key, jsonObject.getString(key));
            }
        }
        // "userSetOnce" also contains "userSet", so the first test leaves it to the branch below.
        if (StringUtil.contains(propertyType, "userSet") && !StringUtil.contains(propertyType, "userSetOnce")) {
            NFNotification.PushData("ShuShuOnEvent", "UserProperties", mNFBundle);
        } else if (StringUtil.contains(propertyType, "userSetOnce")) {

            NFNotification.PushData("ShuShuOnEvent", "UserPropertiesOnce", mNFBundle);
        } else if (StringUtil.contains(propertyType, "userAdd")) {
            NFNotification.PushData("ShuShuOnEvent", "UserPropertiesAdd", mNFBundle);
        } else if (StringUtil.contains(propertyType, "userPublic")) {
            NFNotification.PushData("ShuShuOnEvent", "PublicEvent", mNFBundle);
        }

        // Runs after the push so the bundle is cleared only once it has been handed on.
        mNFBundle.reset();
    }

    /**
     * The switch handles the known names, and after it every msgName, including unknown ones and
     * ones handled above, is also passed to the delegate. A JSONException from any case is logged,
     * and it skips the delegate call because that call sits inside the same try. Because of the
     * string switch, msgName must not be null.
     */
    public static void customMethod(String msgName, String msgData) {
        try {
            switch (msgName) {
                case "GotoReview":
                    NFNotification.PushData("GooglePlayCore_customMethod", "GotoReview", msgData);
                    break;
                // type_int is read only when a delegate exists; without one, id and callBackName
                // stay "". For example, {"type_int":2,"score_long":150} with a delegate pushes
                // getLeaderBoardId(2), 150 and "" as the callback name. A missing score_long
                // throws.
                case "SubmitScore": {
                    JSONObject jsonObject = new JSONObject(msgData);
                    String id = "";
                    String callBackName = "";
                    if (JniDelegate.getDelegate() != null) {
                        id = JniDelegate.getDelegate().getLeaderBoardId(jsonObject.getInt("type_int"));
                        if (jsonObject.has("callBackName")) {
                            callBackName = jsonObject.getString("callBackName");
                        }
                    }
                    NFNotification.PushData("GPGames_customMethod", "SubmitScore", id, jsonObject.getLong("score_long"), callBackName);
                }
                break;
                // Falls back to showAllLeaderboards when msgData is empty, when type_int is
                // absent, when there is no delegate, or when the delegate returns an empty id.
                case "LeaderboardScores": {
                    String id = null;
                    if (!StringUtil.isEmpty(msgData)) {
                        JSONObject jsonObject = new JSONObject(msgData);
                        if (jsonObject.has("type_int")) {
                            if (JniDelegate.getDelegate() != null) {
                                id = JniDelegate.getDelegate().getLeaderBoardId(jsonObject.getInt("type_int"));
                            }
                        }
                    }
                    if (StringUtil.isEmpty(id)) {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showAllLeaderboards");
                    } else {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showLeaderboard", id);
                    }
                }
                break;
                // This case and the three after it pass the parsed payload, or null when msgData
                // is empty.
                case "LoadTopScores": {
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadTopScores", (!StringUtil.isEmpty(msgData) ? new JSONObject(msgData) : null));
                }
                break;
                case "GetLeaderboardPlayIcon": {
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "getLeaderboardPlayIcon", (!StringUtil.isEmpty(msgData) ? new JSONObject(msgData) : null));
                }
                break;
                case "LoadCurrentPlayerScore": {
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadCurrentPlayerScore", (!StringUtil.isEmpty(msgData) ? new JSONObject(msgData) : null));
                }
                break;
                case "LoadPlayerCenteredScores": {
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadPlayerCenteredScores", (!StringUtil.isEmpty(msgData) ? new JSONObject(msgData) : null));
                }
                break;
                case "ShowSavedGamesUI": {
                    //云存档
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ShowSavedGamesUI");
                }
                break;
                case "WriteSnapshot": {
                    //存档
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "WriteSnapshot", (!StringUtil.isEmpty(msgData) ? new JSONObject(msgData) : null));
                }
                break;
                case "ResolvedSnapshot": {
                    //操作冲突
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ResolvedSnapshot", (!StringUtil.isEmpty(msgData) ? new JSONObject(msgData) : null));
                }
                break;
                case "LoadSnapshot": {
                    //读取存档
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "LoadSnapshot", (!StringUtil.isEmpty(msgData) ? new JSONObject(msgData) : null));
                }
                break;
                // Does nothing in the switch, but still reaches the delegate call below.
                case "ExitGame":
                    break;
                case "MoreGame": {
                    NFNotification.PushData("HPMutual", "MoreGame", null);
                }
                break;
                // Skipped with no message when the Google pay library is not available.
                case "checkSubs":
                    PaymentHelper paymentHelper = MainThreadPoster.getAdapterManager().getGooglePayLib();
                    if (paymentHelper != null) {
                        paymentHelper.checkSubscriptions();
                    }
                    break;
                case "LogException": {
                    // The text is wrapped in a new Exception so the channel receives a throwable;
                    // its stack trace starts here, not where the problem arose.
                    NFNotification.PushData("Firebase_Data_Log", "LogException", new Exception(msgData));
                }
                break;
                case "LogExceptionStr": {
                    NFNotification.PushData("Firebase_Data_Log", "LogExceptionStr", msgData);
                }
                break;
                case "LogPerfStart": {
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStart", msgData);
                }
                break;
                case "LogPerfStop": {
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStop", msgData);
                }
                break;
                case "LogNormal": {
                    NFNotification.PushData("Firebase_Data_Log", "LogNormal", msgData);
                }
                break;
                // An empty string leaves blocking unchanged. Any other text sets it, and only a
                // case-insensitive "true" turns it on, because that is how Boolean.parseBoolean
                // works.
                case "AdBlocking":
                    if (msgData.length() > 0) {
                        MainThreadPoster.getAdManager().setAdBlocking(Boolean.parseBoolean(msgData));
                    }
                    break;
                case "Personal": {
                    NFNotification.PushData("Ohayoo", "Personal", msgData);
                }
                break;
                case "RealName": {
                    NFNotification.PushData("Ohayoo", "RealName", msgData);
                }
                break;
                case "LocalNotification": {
                    NFNotification.PushData("LocalNotification", "ShareText", msgData);
                }
                break;
                // msgData must be valid JSON here and in the next case; otherwise the catch below
                // logs the error and the delegate is not called.
                case "ShowAutoDialog": {
                    //显示后台运行选择弹窗
                    JSONObject jsonObject = new JSONObject(msgData);
                    NFNotification.PushData("LocalNotificationByObj", "ShowAutoDialog", jsonObject);
                }
                break;
                case "GotoAutoPermission": {
                    //跳转到自启动设置界面
                    JSONObject jsonObject = new JSONObject(msgData);
                    NFNotification.PushData("LocalNotificationByObj", "GotoAutoPermission", jsonObject);
                }
                break;
                // Any value other than a case-insensitive "true" turns the splash off.
                case "ShowSplashStatus": {
                    boolean status = Boolean.parseBoolean(msgData);
                    MainThreadPoster.getActivityService().setSplashEnabled(status);
                }
                break;
                // "subscribe" is checked before "privacy", so text containing both opens the
                // subscribe URL. Nothing opens when the config service is missing, when neither
                // word appears, or when the configured URL is empty.
                case "PrivacyPolicy": {
                    String url = null;
                    if (MainThreadPoster.getConfigService() != null) {
                        if (StringUtil.contains(msgData, "subscribe")) {
                            url = MainThreadPoster.getConfigService().getOtherString("lib_subscribe_url");
                        } else if (StringUtil.contains(msgData, "privacy")) {
                            url = MainThreadPoster.getConfigService().getOtherString("lib_privacy_policy");
                        }
                        if (!TextUtils.isEmpty(url)) {
                            MainThreadPoster.getActivityService().openPolicyUrl(url, msgData);
                        }
                    }
                    break;
                }
                // "request" is checked before "reset". Nothing happens when no adapter is
                // registered under this key.
                case "CMPPolicy": {
                    CmpConsentHelper cmpConsentHelper = (CmpConsentHelper) MainThreadPoster.getAdapterManager().getBaseAdapter("nf_google_cmp_lib");
                    if (cmpConsentHelper != null) {
                        if (msgData.contains("request")) {
                            cmpConsentHelper.requestConsent(MainThreadPoster.getActivityService().GetActivity(), 1, null);
                        } else if (msgData.contains("reset")) {
                            cmpConsentHelper.resetConsent();
                        }
                    }
                }
                break;
            }
            // Reached for every name unless a JSONException was thrown above.
            if (JniDelegate.getDelegate() != null) {
                JniDelegate.getDelegate().customMethod(msgName, msgData);
            }
        } catch (JSONException e) {
            LogUtil.logError("nf_common_lib", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * Answers the built-in names directly and hands any other name to the delegate. Unlike
     * customMethod, a JSONException is not caught here and goes to the caller.
     */
    public static String customMethodByString(String msgName, String msgData) throws JSONException {
        switch (msgName) {
            case "GetAppVersion":
                return getAppVersion();
            // Levels 0, 1 and 2 each log a label. Any other value is only returned. For example,
            // level 2 returns "2".
            case "GetDeviceLevel": {
                int deviceLevel = DeviceLevelUtil.getDeviceLevel(MainThreadPoster.getActivityService().GetActivity());
                switch (deviceLevel) {
                    case 0: {
                        LogUtil.logInfo("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_LOW");

                    }
                    break;
                    case 1: {
                        LogUtil.logInfo("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_MID");
                    }
                    break;
                    case 2: {
                        LogUtil.logInfo("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_HIGH");
                    }
                    break;
                }
                return String.valueOf(deviceLevel);
            }
            // The payload must contain a "permission" key; the boolean result is returned as
            // "true" or "false".
            case "CheckPermission": {
                JSONObject jsonObject = new JSONObject(msgData);
                boolean result = CheckPermission(jsonObject.getString("permission"));
                return result ? "true" : "false";
            }
            case "GetShareFilePath": {
                return MainThreadPoster.getActivityService().getShareFilePath();
            }
            // msgName itself is passed as the channel name, and the reply object is turned into
            // text.
            case "ExitGame": {
                return NFNotification.PushGetObject(msgName, msgData).toString();
            }
            case "CheckRomHadAutoStart": {
                return NFNotification.PushGetObject("LocalNotificationByObj", "CheckRomHadAutoStart", msgData).toString();
            }
            // Uses the same subscribe-before-privacy choice as customMethod, but only returns the
            // URL. It returns "" when the config service is missing or neither word appears.
            case "PrivacyPolicy": {
                String url = "";
                if (MainThreadPoster.getConfigService() != null) {
                    if (StringUtil.contains(msgData, "subscribe")) {
                        url = MainThreadPoster.getConfigService().getOtherString("lib_subscribe_url");
                    } else if (StringUtil.contains(msgData, "privacy")) {
                        url = MainThreadPoster.getConfigService().getOtherString("lib_privacy_policy");
                    }
                }
                return url;
            }
            // Returns "Obtained" only when the helper exists, msgData contains "consentStatus" and
            // consent has been given. Every other path returns "0".
            case "CMPPolicy": {
                CmpConsentHelper cmpConsentHelper = (CmpConsentHelper) MainThreadPoster.getAdapterManager().getBaseAdapter("nf_google_cmp_lib");
                if (cmpConsentHelper != null && StringUtil.contains(msgData, "consentStatus")) {
                    if (cmpConsentHelper.hasConsent()) {
                        return "Obtained";
                    }
                }
                return "0";
            }
            default:
                // Before setDelegate has run, the answer is the delegate's default, "".
                if (JniDelegate.getDelegate() == null) {
                    return "";
                }
                return JniDelegate.getDelegate().customMethodByString(msgName, msgData);
        }
    }

    public static void onLoadAd(int adType, String adId) {
        MainThreadPoster.getAdManager().onLoadAd(adType, adId);
    }

    public static boolean CheckConfigAd(String placeId) {
        return MainThreadPoster.getAdManager().CheckConfigAd(placeId);
    }

    /**
     * Empty on purpose in this build; the call has no effect.
     */
    public static void OnLoadConfigAd(String placeId) {
    }

    public static void ShowConfigAd(String placeId) {
        MainThreadPoster.getAdManager().ShowConfigAd(placeId);
    }

    public static void CloseConfigAd(String placeId) {
        MainThreadPoster.getAdManager().CloseConfigAd(placeId);
    }

    public static boolean checkAd(int adType, String adId) {
        return MainThreadPoster.getAdManager().checkAd(adType, adId);
    }

    /**
     * When the delegate exists and its flag is set, the delegate alone shows the ad and the ad
     * manager is not called. The two-argument overload below follows the same rule.
     */
    public static void showAd(int adType, String adId, int width, int height) {
        if (JniDelegate.getDelegate() != null && JniDelegate.getDelegate().IsShowAdCustomize) {
            JniDelegate.getDelegate().showAD(adType, adId, width, height);
        } else {
            MainThreadPoster.getAdManager().showAd(adType, adId, width, height);
        }
    }

    public static void showAd(int adType, String adId) {
        if (JniDelegate.getDelegate() != null && JniDelegate.getDelegate().IsShowAdCustomize) {
            JniDelegate.getDelegate().showAD(adType, adId);
        } else {
            MainThreadPoster.getAdManager().showAd(adType, adId);
        }
    }


    public static void closeAd(int adType) {
        MainThreadPoster.getAdManager().closeAd(adType);
    }

    /**
     * Fields whose key contains "ShuShu" and whose value contains "true" are not copied; they only
     * turn on the extra ShuShu push. For example, {"level":"3","ShuShuOn":"true"} gives a bundle
     * holding only level=3 and sets delegateCB. When dataJson is empty, jsonObject stays null, so
     * BytePlus and CommonAnalytics receive null while the others get an empty bundle.
     */
    public static void onEventCount(String eventName, String dataJson) throws JSONException {
        NFBundle mNFBundle = NFBundle.obtain();
        JSONObject jsonObject = null;
        boolean delegateCB = false;
        if (!dataJson.isEmpty()) {
            jsonObject = new JSONObject(dataJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                if (StringUtil.contains(key, "ShuShu") && value.contains("true")) {
                    delegateCB = true;
                    continue;
                }
                mNFBundle.putValue(key, value);
            }
        }


        if (MainThreadPoster.getAnalytics() != null) {

            MainThreadPoster.getAnalytics().logEvent(eventName, mNFBundle);
        }

        // The same bundle goes to every channel and the delegate before it is cleared at the end.
        NFNotification.PushData("Appsflyer_customMethod", "LogEvent_NFBundle", eventName, mNFBundle);
        NFNotification.PushData("Appsflyer_OnEvent", "LogEvent_NFBundle", eventName, mNFBundle);
        NFNotification.PushData("TalkingData_OnEvent", "LogEvent_NFBundle", eventName, mNFBundle);
        NFNotification.PushData("BytePlusEvent", "LogEvent_JSON", eventName, jsonObject);
        NFNotification.PushDataList("CommonAnalytics", "EventNormal", eventName, mNFBundle, jsonObject);

        if (delegateCB) {
            NFNotification.PushData("ShuShuOnEvent", "LogEvent_NFBundle", eventName, mNFBundle);
        }

        // Only the exact name "level_end" reports the end of a game.
        if (eventName.equals("level_end")) {
            MainThreadPoster.getEventReporter().reportGameEnd();
        }

        if (JniDelegate.getDelegate() != null) {
            JniDelegate.getDelegate().onEventCount(eventName, mNFBundle);
        }

        mNFBundle.reset();
    }

    /**
     * Goes to the analytics service when present, and always to the BytePlus channel.
     */
    public static void onEventUserProperty(String key, String value) {
        if (MainThreadPoster.getAnalytics() != null) {
            MainThreadPoster.getAnalytics().setUserProperty(key, value);
        }

        NFNotification.PushData("BytePlusEvent", "UserProperty", key, value);
    }


    /**
     * The int code is turned into a FlowType before reporting. Nothing is reported when no revenue
     * adapter is available.
     */
    public static void OnResourceAction(int taskType, String taskId, float amount, String currencyType, String sourceType) {
        RevenueAdapter revenueAdapter = MainThreadPoster.getRevenueAdapter();
        if (revenueAdapter != null) {
            RevenueAdapter.FlowType type = RevenueAdapter.FlowType.fromCode(taskType);
            revenueAdapter.onAdRevenue(type, taskId, amount, currencyType, sourceType);
        }
    }

    public static void OnProcessAction(String eventName, String placeId, String adId, String adType, float amount) {
        RevenueAdapter revenueAdapter = MainThreadPoster.getRevenueAdapter();
        if (revenueAdapter != null) {
            revenueAdapter.onRevenue(eventName, placeId, adId, adType, amount);
        }
    }

    /**
     * When the library's own payMode is 1, an argument of 1 or 2 picks the purchase call and any
     * other value buys nothing. For any other library mode, payDefault runs whatever the argument
     * is. The delegate is told afterwards in every case, even when no pay library exists.
     */
    public static void toPay(int index, int payMode) {
        PaymentHelper paymentHelper = MainThreadPoster.getAdapterManager().getGooglePayLib();
        if (paymentHelper != null) {
            if (paymentHelper.payMode == 1) {
                if (payMode == 1) {
                    paymentHelper.payByType(index);
                } else if (payMode == 2) {
                    paymentHelper.payByTypeAlt(index);
                }
            } else {
                paymentHelper.payDefault(index);
            }
        }

        if (JniDelegate.getDelegate() != null) {
            JniDelegate.getDelegate().toPay(index, payMode);
        }
    }

    public static boolean IsPad() {
        return AdDebugTools.isPad(MainThreadPoster.getActivityService().GetActivity());
    }

    public static boolean isIphoneX() {
        return NotchUtil.hasNotch(MainThreadPoster.getActivityService().GetActivity());
    }

    public static String getChannel() {
        return AdDebugTools.getChannel();
    }

    public static String getAppVersion() {
        return AdDebugTools.getAppVersion();
    }

    public static boolean CheckPermission(String permission) {
        return MainThreadPoster.getActivityService().checkPermission(permission);
    }

    /**
     * Only marks the flag and logs; it sets up no SDKs.
     */
    public static void InitGame() {
        InitGameFished = true;
        LogUtil.logInfo("nf_common_lib", "InitGame");
    }

    /**
     * Logs on every call, but the id reaches only a registered delegate.
     */
    public static void InitSdk(int id) {
        LogUtil.logInfo("nf_common_lib", "InitSdk");
        if (JniDelegate.getDelegate() != null) {
            JniDelegate.getDelegate().InitSdk(id);
        }
    }

    /**
     * Dropped without notice when no delegate is registered.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String param) {
        if (JniDelegate.getDelegate() != null) {
            JniDelegate.getDelegate().UnitySendMessage(gameObject, methodName, param);
        }
    }

    public static void logException(Throwable e) {
        NFNotification.PushData("Firebase_Data_Log", "LogException", e);
    }

    /**
     * Unlike the two-argument form, no built-in names are checked: a registered delegate answers
     * alone, and otherwise the NFNotification string lookup answers.
     */
    public static String customMethodByString(String msgName, String msgData, String msgExtra) {
        if (JniDelegate.getDelegate() != null) {
            return JniDelegate.getDelegate().customMethodByString(msgName, msgData, msgExtra);
        }
        return NFNotification.PushGetString(msgName, msgData, msgExtra);
    }

    /**
     * Exactly one target runs: the delegate when one is registered, or else the notification
     * channel named by msgName. By contrast, the two-argument form runs its switch and then also
     * calls the delegate.
     */
    public static void customMethod(String msgName, String msgData, String msgExtra) {
        if (JniDelegate.getDelegate() != null) {
            JniDelegate.getDelegate().customMethod(msgName, msgData, msgExtra);
        } else {
            NFNotification.PushData(msgName, msgData, msgExtra);
        }
    }
}
