/*
 * Drives the bridge from Unity to the host under Robolectric. Each test calls the static methods
 * of com.nf.jni.JniService or of this package's JniService, then checks where the call lands:
 * NFNotification channels, the ad module, Firebase Analytics, revenue adapters, the JniDelegate,
 * or messages sent back through UnityPlayer. One AppActivity is built for the whole class and kept
 * in a static field. Three static recording lists are filled by record() and the two recording
 * stubs, and startTheGame clears them before each test. Answers that are posted to the main looper
 * are read from UnityPlayer.getMessages only after idling it.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.ad.AdParam;
import com.nf.event.NFEvent;
import com.nf.jni.JniDelegate;
import com.nf.notification.NFNotification;
import com.nf.snakeio.AppActivity;
import com.nf.util.NFBundle;
import com.nf.webview.WebviewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.analytics.RevenueAdapter;
import core.MainThreadPoster;
import util.PrefStore;

/** Unity's calls into the host, through both JniService classes, on the app as AppActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * Pushes seen on the subscribed channels, each as channel/type/first string argument.
     */
    private static final List<String> pushed = new ArrayList<>();
    /**
     * Calls that reached RecordingAdModule, each as a verb followed by the ad type or place
     * fields.
     */
    private static final List<String> ads = new ArrayList<>();
    /**
     * Calls that reached RecordingDelegate, each as a verb followed by the tag or number.
     */
    private static final List<String> delegated = new ArrayList<>();
    private static AppActivity activity;

    /**
     * Reached only through SubscribeList's method name "record", so the compiler sees no caller.
     * For example, a push on LocalNotification with type ShareText and argument share is stored as
     * "LocalNotification/ShareText/share".
     */
    @SuppressWarnings("unused")
    private static Object record(NFEvent event) {
        pushed.add(event.mChannel + "/" + event.mType + "/" + event.getString(0));
        return null;
    }

    /**
     * JniDelegate stub that logs void calls and answers string calls with "delegate:" or
     * "delegate3:" plus the tag, so the two- and three-argument overloads can be told apart.
     */
    static class RecordingDelegate extends JniDelegate {
        @Override public void customMethod(String tag, String arg0) { delegated.add("custom " + tag); }
        @Override public void customMethod(String tag, String arg0, String arg1) { delegated.add("custom3 " + tag); }
        @Override public String customMethodByString(String tag, String arg0) { return "delegate:" + tag; }
        @Override public String customMethodByString(String tag, String arg0, String arg1) { return "delegate3:" + tag; }
        @Override public void toPay(int payIndex, int payMode) { delegated.add("pay " + payIndex); }
        @Override public void InitSdk(int id) { delegated.add("initSdk " + id); }
        @Override public void UnitySendMessage(String o, String m, String p) { delegated.add("send " + m); }
        @Override public void onEventCount(String eventName, NFBundle params) { delegated.add("event " + eventName); }
    }

    /**
     * AdBase stub whose check methods always return true and whose other ad calls only log. The
     * config calls log the AdParam fields that the bridge filled in.
     */
    static class RecordingAdModule extends AdBase {
        @Override public boolean checkAD(int type, String id) { ads.add("check " + type); return true; }
        @Override public void showAd(int type, String id) { ads.add("show " + type + " " + id); }
        @Override public void onLoadAD(int type, String id) { ads.add("load " + type); }
        @Override public void closeAd(int type) { ads.add("close " + type); }
        @Override public boolean CheckConfigAd(AdParam p) { ads.add("checkConfig " + p.mCpPlaceId); return true; }
        @Override public void ShowConfigAd(AdParam p) { ads.add("showConfig " + p.mType + " " + p.mCpPlaceId + " " + p.mWidth); }
        @Override public void CloseConfigAd(AdParam p) { ads.add("closeConfig " + p.mCpPlaceId); }
    }

    @Before
    public void startTheGame() {
        // Only the first test builds the activity and subscribes. Later tests reuse both, and the
        // subscriptions stay bound to that first test instance.
        if (activity == null) {
            activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            for (String channel : new String[]{"GooglePlayCore_customMethod", "GPGames_customMethod", "Firebase_Data_Log",
                    "HPMutual", "Ohayoo", "LocalNotification", "LocalNotificationByObj", "ShuShuOnEvent", "CommonAnalytics", "Facebook_Login"}) {
                NFNotification.SubscribeList(channel, this, "record");
            }
        }
        // Clearing after the one-time setup drops whatever the activity's start pushed, so each
        // test sees only its own calls.
        pushed.clear();
        ads.clear();
        delegated.clear();
    }

    private static void idle() {
        // Runs the tasks that are due on the main looper now, such as answers that the bridge
        // posted.
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the game activity started, through its own instrumentation (it outlives the first test's). */
    private static Intent nextStarted() {
        // mInstrumentation is private, so it is read by reflection. The shadow's
        // getNextStartedActivity returns and removes the next intent started through it.
        Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
    }

    @Test
    public void customMethodReachesEachChannelOrActionAndTheDelegate() throws Exception {
        // Each name is expected on its own channel. LeaderboardScores pushes showAllLeaderboards
        // as its argument, LocalNotification is renamed to type ShareText, and MoreGame pushes no
        // string, which shows up as null in the record.
        com.nf.jni.JniService.customMethod("GotoReview", "now");
        com.nf.jni.JniService.customMethod("LeaderboardScores", "");
        com.nf.jni.JniService.customMethod("MoreGame", "");
        com.nf.jni.JniService.customMethod("LogNormal", "text");
        com.nf.jni.JniService.customMethod("RealName", "x");
        com.nf.jni.JniService.customMethod("LocalNotification", "share");
        com.nf.jni.JniService.customMethod("ShowAutoDialog", "{\"a\":1}");
        assertEquals(List.of("GooglePlayCore_customMethod/GotoReview/now", "GPGames_customMethod/LeaderboardScores/showAllLeaderboards",
                "HPMutual/MoreGame/null", "Firebase_Data_Log/LogNormal/text", "Ohayoo/RealName/x", "LocalNotification/ShareText/share",
                "LocalNotificationByObj/ShowAutoDialog/{\"a\":1}"), pushed);

        // AdBlocking switches ad removal on the AdManager. The false call puts it back, because
        // later tests share this process state.
        com.nf.jni.JniService.customMethod("AdBlocking", "true");
        assertTrue(MainThreadPoster.getAdManager().isAdRemoved());
        com.nf.jni.JniService.customMethod("AdBlocking", "false");

        // ShowSplashStatus false clears splashEnabled. The true call restores it for the other
        // tests.
        com.nf.jni.JniService.customMethod("ShowSplashStatus", "false");
        assertFalse(MainThreadPoster.getActivityService().splashEnabled);
        com.nf.jni.JniService.customMethod("ShowSplashStatus", "true");

        // PrivacyPolicy with type privacy starts WebviewActivity with the config's privacy URL and
        // the given closeMode, and marks the web view as shown.
        com.nf.jni.JniService.customMethod("PrivacyPolicy", "{\"type\":\"privacy\",\"closeMode\":1}");
        Intent web = nextStarted();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/privacy", web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("closeMode", 0));
        assertTrue(MainThreadPoster.getInstance().isWebViewShown());

        // The UMP form is primed to answer true. The request completes only after the main looper
        // idles, after which consentStatus reads Obtained.
        UserMessagingPlatform.answerNextForm(true);
        com.nf.jni.JniService.customMethod("CMPPolicy", "request");
        idle();
        assertEquals("Obtained", com.nf.jni.JniService.customMethodByString("CMPPolicy", "consentStatus"));

        UnityPlayer.getMessages();
        com.nf.jni.JniService.customMethod("checkSubs", "");
        idle();
        List<String> unity = UnityPlayer.getMessages();
        // checkSubs answers Unity through PaymentReturnData with mType 2.
        assertTrue(unity.get(unity.size() - 1).startsWith("Platform.PaymentReturnData({\"mType\":2"));

        // Only names without a branch of their own reach the delegate. SubmitScore with invalid
        // JSON leaves nothing in delegated, while SomethingElse logs "custom SomethingElse".
        JniDelegate.getDelegate().setDelegate(new RecordingDelegate(), activity);
        com.nf.jni.JniService.customMethod("SubmitScore", "{not json");
        com.nf.jni.JniService.customMethod("SomethingElse", "");
        assertEquals(List.of("custom SomethingElse"), delegated);
    }

    @Test
    public void customMethodByStringAnswersOrAsksTheDelegate() throws Exception {
        // Names answered by the bridge itself. GetDeviceLevel only has to be 0, 1 or 2, and
        // ExitGame and CheckRomHadAutoStart answer the empty string.
        assertEquals("1.0", com.nf.jni.JniService.customMethodByString("GetAppVersion", ""));
        assertTrue(List.of("0", "1", "2").contains(com.nf.jni.JniService.customMethodByString("GetDeviceLevel", "")));
        // CheckPermission takes JSON with a permission field and answers the text "false" for this
        // one.
        assertEquals("false", com.nf.jni.JniService.customMethodByString("CheckPermission", "{\"permission\":\"android.permission.READ_PHONE_STATE\"}"));
        assertTrue(com.nf.jni.JniService.customMethodByString("GetShareFilePath", "").endsWith("share"));
        assertEquals("", com.nf.jni.JniService.customMethodByString("ExitGame", ""));
        assertEquals("", com.nf.jni.JniService.customMethodByString("CheckRomHadAutoStart", ""));
        // PrivacyPolicy by string returns the config URL for the given type, here subscribe.
        assertEquals("https://www.example.com/subscribe", com.nf.jni.JniService.customMethodByString("PrivacyPolicy", "subscribe"));
        // Before a delegate is set, another name gets the delegate's default answer.
        ReflectionHelpers.setStaticField(JniDelegate.class, "m_delegate", null);
        assertEquals("", com.nf.jni.JniService.customMethodByString("Other", ""));
        // setDelegate is called on a throwaway RecordingDelegate. From here on, the Other calls
        // answer with the delegate's prefixes.
        new RecordingDelegate().setDelegate(new RecordingDelegate(), activity);
        assertEquals("delegate:Other", com.nf.jni.JniService.customMethodByString("Other", ""));
        assertEquals("delegate3:Other", com.nf.jni.JniService.customMethodByString("Other", "", ""));
        // The three-argument customMethod, InitSdk and UnitySendMessage all forward to the
        // delegate and are logged in call order.
        com.nf.jni.JniService.customMethod("Other", "", "");
        com.nf.jni.JniService.InitSdk(3);
        com.nf.jni.JniService.UnitySendMessage("Platform", "Hello", "");
        assertEquals(List.of("custom3 Other", "initSdk 3", "send Hello"), delegated);
    }

    @Test
    public void adCallsGoToTheAdModule() {
        // Registered under nf_ad_lib, the name the bridge's ad calls are expected to look up.
        RecordingAdModule module = new RecordingAdModule();
        MainThreadPoster.getAdapterManager().addAdapter("nf_ad_lib", module);
        // The four-argument showAd arrives as ShowConfigAd with type 5, place banner_main and
        // width 300. CheckConfigAd records one check. ShowConfigAd records a second check of
        // rv_revive, then shows it as type 4 with width 0.
        com.nf.jni.JniService.onLoadAd(4, "rv_revive");
        assertTrue(com.nf.jni.JniService.checkAd(4, "rv_revive"));
        com.nf.jni.JniService.showAd(2, "banner_main");
        com.nf.jni.JniService.showAd(5, "banner_main", 300, 250);
        com.nf.jni.JniService.closeAd(2);
        assertTrue(com.nf.jni.JniService.CheckConfigAd("rv_revive"));
        com.nf.jni.JniService.ShowConfigAd("rv_revive");
        com.nf.jni.JniService.CloseConfigAd("rv_revive");
        assertEquals(List.of("load 4", "check 4", "show 2 banner_main", "showConfig 5 banner_main 300", "close 2",
                "checkConfig rv_revive", "checkConfig rv_revive", "showConfig 4 rv_revive 0", "closeConfig rv_revive"), ads);

        // A failure reported by another ad object still reaches the registered module's listener.
        List<String> failed = new ArrayList<>();
        module.setListener(new AdListener() {
            @Override public void AdStatusListen(AdInfo adInfo) { }
            @Override public void OnVideoAdReward(AdInfo adInfo) { failed.add(adInfo.mType + ":" + adInfo.mStatus + ":" + adInfo.mPlaceId); }
        });
        // OnFailed is called on an unregistered module. The registered module's listener receives
        // it through OnVideoAdReward, as type 4, status 2, place rv_revive.
        new RecordingAdModule().OnFailed(4, "rv_revive");
        assertEquals(List.of("4:2:rv_revive"), failed);

        // Cleared so that the next list holds only the calls made through this package's
        // JniService, which reach the same module.
        ads.clear();
        assertTrue(JniService.checkAd(3, "1"));
        JniService.showAd(3, "1", 0, 0);
        JniService.onLoadAd(3, "1");
        JniService.closeAd(3);
        assertEquals(List.of("check 3", "show 3 1", "load 3", "close 3"), ads);
    }

    @Test
    public void eventsAndPropertiesReachAnalytics() throws Exception {
        // The params JSON is expected to become three things: a Firebase level_end event with
        // level=3, a ShuShuOnEvent push named level_end, and a count of 1 under bi_game_end_ in
        // PrefStore.
        com.nf.jni.JniService.onEventCount("level_end", "{\"level_int\":\"3\",\"ShuShuFlag\":\"true\"}");
        List<String> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertTrue(events.toString(), events.contains("level_end { level=3 }"));
        assertTrue(pushed.contains("ShuShuOnEvent/LogEvent_NFBundle/level_end"));
        assertEquals(1, PrefStore.getLong("bi_game_end_"));

        // userSet and userSetOnce map to the UserProperties and UserPropertiesOnce push types.
        // onEventUserProperty then logs "user_property skin=gold" as the latest Firebase event.
        com.nf.jni.JniService.onUserProperty("userSet", "{\"vip\":\"1\"}");
        assertTrue(pushed.toString(), pushed.stream().anyMatch(p -> p.startsWith("ShuShuOnEvent/UserProperties/")));
        com.nf.jni.JniService.onUserProperty("userSetOnce", "{\"first_day\":\"1\"}");
        assertTrue(pushed.toString(), pushed.stream().anyMatch(p -> p.startsWith("ShuShuOnEvent/UserPropertiesOnce/")));
        com.nf.jni.JniService.onEventUserProperty("skin", "gold");
        events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals("user_property skin=gold", events.get(events.size() - 1));

        List<String> revenue = new ArrayList<>();
        // A RevenueAdapter registered under HippoAnalytics records what the resource and process
        // actions deliver.
        MainThreadPoster.getAdapterManager().addAdapter("HippoAnalytics", new RevenueAdapter() {
            @Override
            public void onAdRevenue(FlowType flowType, String platform, float value, String currency, String precision) {
                revenue.add(flowType + " " + platform + " " + value);
            }

            @Override
            public void onRevenue(String source, String currency, String productId, String transactionId, double amount) {
                revenue.add(source + " " + amount);
            }
        });
        // Resource action type 2 is expected as flow type Sink with amount 5.0. The process action
        // arrives through onRevenue as "level 1.0".
        com.nf.jni.JniService.OnResourceAction(2, "coins", 5f, "gold", "shop");
        com.nf.jni.JniService.OnProcessAction("level", "p", "a", "t", 1f);
        assertEquals(List.of("Sink coins 5.0", "level 1.0"), revenue);
    }

    @Test
    public void aPurchaseAnswersUnpaidAndTheDelegateIsTold() {
        JniDelegate.getDelegate().setDelegate(new RecordingDelegate(), activity);
        // After idling, toPay(0, 1) answers Unity with mType 1, product snake_remove_ads and
        // mStatus 2, and the delegate logs "pay 0".
        com.nf.jni.JniService.toPay(0, 1);
        idle();
        List<String> unity = UnityPlayer.getMessages();
        String answer = unity.get(unity.size() - 1);
        assertTrue(answer, answer.startsWith("Platform.PaymentReturnData({\"mType\":1"));
        assertTrue(answer, answer.contains("\"mProductId\":\"snake_remove_ads\"") && answer.contains("\"mStatus\":2"));
        assertEquals(List.of("pay 0"), delegated);
    }

    @Test
    public void payModeTwoBuysTheSubscriptionAsOneAndModeOneAnInAppProduct() {
        // Index 3 in mode 2 answers product snake_vip_weekly with mPayType 2. Index 0 in mode 1
        // answers with mPayType 1.
        com.nf.jni.JniService.toPay(3, 2);
        idle();
        List<String> unity = UnityPlayer.getMessages();
        String answer = unity.get(unity.size() - 1);
        assertTrue(answer, answer.contains("\"mProductId\":\"snake_vip_weekly\"") && answer.contains("\"mPayType\":2"));
        com.nf.jni.JniService.toPay(0, 1);
        idle();
        unity = UnityPlayer.getMessages();
        assertTrue(unity.get(unity.size() - 1).contains("\"mPayType\":1"));
    }

    @Test
    public void theHostsOwnBridgeCalls() {
        // Available device RAM only has to be non-negative, and the app's available RAM positive.
        assertTrue(JniService.GetAvailableRamMB("") >= 0);
        assertTrue(JniService.GetAppAvailableRamMB("") > 0);
        // joinQQGroup returns true and starts an intent whose data has the mqqopensdkapi scheme.
        assertTrue(JniService.joinQQGroup("key"));
        assertEquals("mqqopensdkapi", nextStarted().getData().getScheme());
        // SystemShare and toShare each start a chooser. After idling, the two intents are taken
        // off in start order.
        JniService.SystemShare("https://www.example.com/game");
        JniService.toShare("https://www.example.com/game", "Snake", "Play with me");
        idle();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        // init gets the activity before the delegate's CopyTextToClipboard call, which is expected
        // to put the text as the clip's first item.
        JniService.init(activity);
        JniDelegate.getDelegate().customMethod("CopyTextToClipboard", "invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The splash is made visible first, so that after idling, hideLogo is seen to set
        // imageView to GONE.
        MainThreadPoster.getActivityService().setSplashVisible(true);
        JniService.hideLogo();
        idle();
        assertEquals(android.view.View.GONE, activity.findViewById(com.zentabex.io.snake.zone.slinky.game.R.id.imageView).getVisibility());

        // initSdk and vibrate are only run, with nothing checked. PaymentReturnData reaches Unity
        // wrapped as Platform.PaymentReturnData(...).
        JniService.initSdk(0);
        JniService.vibrate(50);
        JniService.PaymentReturnData("{\"mType\":1}");
        List<String> unity = UnityPlayer.getMessages();
        assertEquals("Platform.PaymentReturnData({\"mType\":1})", unity.get(unity.size() - 1));
        // The bridge reports the GooglePlay channel, no pad and no iPhone X, and InitGame sets
        // InitGameFished.
        assertEquals("GooglePlay", com.nf.jni.JniService.getChannel());
        assertFalse(com.nf.jni.JniService.IsPad());
        assertFalse(com.nf.jni.JniService.isIphoneX());
        com.nf.jni.JniService.InitGame();
        assertTrue(com.nf.jni.JniService.InitGameFished);
    }
}
