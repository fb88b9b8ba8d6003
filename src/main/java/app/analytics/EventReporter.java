/*
 * EventReporter turns app activity into threshold-based analytics events, driven by per-event
 * configs from MainThreadPoster.getEventConfig(). Each report looks up the configs for an event
 * name and filters them by status and time window. reportProgress then adds to a stored counter
 * and checks it against the next target in the config's Firebase or Singular list. When a target
 * is hit, sendValueBundle advances the stored index and builds a bundle. The bundle is dispatched
 * to the adapters or queued until the Firebase adapter is active. start() must run after
 * recordAppStart() so that lastTime and first_open_time are set before the timer begins.
 */
package app.analytics;

import com.nf.model.AnalyticsConfig;
import com.nf.util.NFBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import core.MainThreadPoster;
import com.alibaba.fastjson.JSONObject;
import util.LogUtil;
import util.PrefStore;
import util.StringUtil;
import util.TimeUtil;
import condition.ConditionEvaluator;

public class EventReporter {
    boolean sdkReady = false;
    /**
     * Bundles built while the SDK is not ready wait here, and each timer tick dispatches at most
     * one of them. The list is synchronized because the Timer thread drains it while other threads
     * add to it.
     */
    private final List<NFBundle> pendingBundles = Collections.synchronizedList(new ArrayList<NFBundle>());
    long runningDays = 0;//运行总天数
    private long lastTime;//上一次计时的时间戳
    long pausedTotal;//自上次计时以来累计的暂停时间
    long pauseStart;//最近一次暂停时间戳
    private long lastShowTime;//最近一次广告展示的时间戳 --使用它可以计算出看广告的时间
    boolean paused = false;
    boolean started = false;
    public void recordAppStart() {
        // first_open_time is written only once, when no value is stored yet (0), so later launches
        // keep the original install time.
        if(PrefStore.getLong("first_open_time") == 0)PrefStore.putLong("first_open_time", System.currentTimeMillis() );
        this.lastTime = System.currentTimeMillis();
    }
    public void reportGameEnd(){
        reportEventByName("GameEnd", 1, 0, 0);
    }
    public void start() {
        try {
            // Retention is reported only when the day count differs from the stored running_days,
            // so it fires at most once per new day value.
            runningDays = TimeUtil.daysSince(PrefStore.getLong("first_open_time"));
            LogUtil.info("nf_common_lib_bi", "running_days=",LogUtil.fromLong(runningDays),",first_open_time=",LogUtil.formatTime(PrefStore.getLong("first_open_time")));
            //运行天数变化时更新并上报
            if (runningDays != PrefStore.getLong("running_days")) {
                PrefStore.putLong("running_days", runningDays);
                //上报留存
                reportEventByName("Retention", runningDays, 0, 0);

                PrefStore.putBoolean("app_update_long", false);
                // A day change clears app_update_long and resets the event config's daily data
                // before the timer starts.
                MainThreadPoster.getEventConfig().resetDaily();
            }
            started = true;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // While paused the tick leaves lastTime untouched, so the first tick after
                    // resuming covers the whole pause and then subtracts pausedTotal.
                    if(paused){
                        return;
                    }
                    long cur = System.currentTimeMillis();
                    //时间差减去暂停时间
                    long dur = cur - lastTime - pausedTotal;
                    // The flushing flag keeps a tick from starting a second dispatch while one is
                    // still in progress.
                    if (isSdkReady() && !flushing && pendingBundles.size() > 0) {
                        flushing = true;
                        NFBundle bundle = pendingBundles.get(0);
                        pendingBundles.remove(bundle);
                        dispatchBundle(bundle);
                        flushing = false;
                    }
                    reportOnlineTimes(dur, cur);
                    pausedTotal = 0;//暂停时间清零
                    lastTime = cur;
                }
            };
            Timer timer = new Timer();
            // The first tick comes after 1 second and then one every 5 seconds, so Online time is
            // reported in roughly 5-second steps.
            timer.schedule(task, 1000, 5000);
        } catch (Exception e) {
            LogUtil.error("nf_common_lib_bi", "init " + e.getMessage());
        }
    }
    public void reportIntShow(double price){
        this.lastShowTime = TimeUtil.now();
        reportEventByName("IntShow", 1, 0, price);
    }
    public void reportRvShow(double price){
        this.lastShowTime = TimeUtil.now();
        reportEventByName("RvShow", 1, 0, price);
    }
    private void reportOnlineTimes(long diff, long cur) {
        reportEventByName("Online", diff, cur, 0);
        reportEventByName("OnlineOnce", diff, cur, 0);
    }
    /**
     * Firebase bundles (flags 1) go to both the Firebase and the secondary adapter with their
     * payload. Singular bundles (flags 2) pass only the tag to the adapter registered as
     * nf_singular_lib. The bundle is reset after dispatch in every case.
     */
    protected void dispatchBundle(NFBundle bundle){
        if(bundle.flags == 1) //Firebase
        {
            if(MainThreadPoster.getFirebaseAdapter()!=null)
                MainThreadPoster.getFirebaseAdapter().onBundleReceived(bundle.tag, bundle);
            if(MainThreadPoster.getSecondaryAdapter() != null)
                MainThreadPoster.getSecondaryAdapter().onBundleReceived(bundle.tag, bundle);
        }
        else if(bundle.flags == 2) //Singular
        {
            TrackingAdapter singAdapter = MainThreadPoster.getAdapterManager().getAdapter("nf_singular_lib");
            if(singAdapter != null) singAdapter.onNamedEvent(bundle.tag);
        }
        bundle.reset();
    }
    public void reportAdsTime(){
        reportEventByName("AdsTime", TimeUtil.now()-this.lastShowTime, 0, 0);
    }
    /**
     * Only configs with Status 1 are used. TimeTypes 100 and 101 always report, while 102 reports
     * only inside a window after first open. Any other TimeType, including 103, is skipped here.
     */
    protected void reportEventByName(
            String eventName, long eventCount, long cur, double eventValue) {
        List<AnalyticsConfig> configs = MainThreadPoster.getEventConfig()
                .getEvents(eventName);
        if (configs == null) return;
        for (int i = 0; i < configs.size(); i++) {
            AnalyticsConfig config = configs.get(i);
            if (config.Status != 1)  continue;
            switch (config.TimeType) {
                case 100:
                case 101:
                    reportFirebase(config, eventCount, eventValue);
                    reportSingular(config, eventCount, eventValue);
                    break;
                case 102:
                    long first = PrefStore.getLong("first_open_time");
                    // A cur of 0 means the caller gave no timestamp, so the current time is used.
                    if (cur == 0) {
                        cur = TimeUtil.now();
                    }

                    // Example: TimeValue 24 gives a window of 86,400,000 ms from first_open_time.
                    if (cur - first <= (config.TimeValue * 3600000L)) {//时间配置单位是小时
                        reportFirebase(config, eventCount, eventValue);
                        reportSingular(config, eventCount, eventValue);
                    }
                    break;
            }
        }
    }
    protected void reportFirebase(AnalyticsConfig config, long eventCount, double eventValue) {
        if (config.GetFirebaseList() == null) return;

        reportProgress(config, eventCount, 1, eventValue);
    }
    protected void reportSingular(AnalyticsConfig config, long eventCount, double eventValue) {
        if (config.GetSingularList() == null) {
            return;
        }
        reportProgress(config, eventCount, 2, eventValue);
    }
    /**
     * Once the Firebase adapter is seen active, the result stays true for the life of this object
     * and is never checked again.
     */
    public boolean isSdkReady() {
        if (!sdkReady){
            sdkReady =  MainThreadPoster.getFirebaseAdapter() != null &&
                    MainThreadPoster.getFirebaseAdapter().getActive();
        }
        return sdkReady;
    }
    boolean flushing = false;
    protected void reportProgress(
            AnalyticsConfig config,
            long eventCount,
            int eventType,
            double eventValue
    ) {
        // For ConditionType 50401 the passed value (the ad price) must satisfy the config's
        // evaluator as ecpm, or nothing is counted.
        if(config.ConditionType==50401 && !ConditionEvaluator.check(config.Evaluator, "ecpm", eventValue)){
            //仅为了 ConditionType==50401 这一种类型的逻辑分支
            return;
        }

        //进度数据
        String eventKey = config.EventKey;
        if (eventType == 2) { eventKey = config.EventSingularKey; }
        long curSavedValue = MainThreadPoster.getEventConfig().getCount(eventKey);
        // Other events add eventCount to a persisted running total. Retention instead takes the
        // day number passed in, so its counter does not build up.
        if (!config.EventName.equals("Retention")) {//非留存事件则累加次数
            curSavedValue += eventCount;
            MainThreadPoster.getEventConfig().setCount(eventKey, curSavedValue, false);
        } else {
            //留存事件直接使用传入的天数
            curSavedValue = eventCount;
        }

        //EventName.Index
        String eventKeyIdx = config.EventKeyIdx;
        if (eventType == 2) { eventKeyIdx = config.EventSingularKeyIdx; }
        // curIndex is the position of the next unreached target in the list, kept under its own
        // key per event and per channel.
        int curIndex = MainThreadPoster.getEventConfig().getIndex(eventKeyIdx);
        List<Double> vList = null;
        switch(eventType){
            case 1:
                vList=config.GetFirebaseList();
                break;//Firebase
            case 2:
                vList=config.GetSingularList();
                break;//Singular
        }
        String tag = "BI Firebase ";
        if (eventType == 2) tag = "BI Singular ";

        int exec = 0;//默认不上报
        double threshold=0,nameValue = 0;
        String unit="n";
        if(vList!=null)
        if (config.EventName.equals("Retention")) {
            // Retention matches any list entry equal to the day count, whatever the index, e.g.
            // list [1,3,7] fires on days 1, 3 and 7.
            for (int i = 0; i < vList.size(); i++) {
                threshold = vList.get(i);
                if (threshold == curSavedValue) {
                    LogUtil.debug("nf_common_lib_bi", tag,"Day",LogUtil.fromLong(curSavedValue));
                    nameValue = threshold;
                    exec= 1;
                    unit="d";
                    break;
                }
            }
        }
        else if( curIndex >= vList.size()) {
            //尝试获取下一个埋点目标值，超出列表范围的情况
            exec = 0;
        }
        else {
            //获取当前需要上报的级别信息
            threshold = vList.get(curIndex);
            if(config.EventName.equals("AdsTime"))
            {
                //the unit is ms
                nameValue = threshold;//对应配置中的秒
                // The target is in seconds and the count in ms, e.g. 30 becomes 30000, and the
                // event fires once the count is strictly greater.
                threshold = 1000 * threshold;
                if (curSavedValue > threshold) { exec = 1; }
                unit="s";
            }
            else if(
                    config.EventName.equals(
                            "Online"
                    )
                            ||
                            config.EventName.equals(
                                    "OnlineOnce"
                            )
            )
            {
                //单位转化为ms
                nameValue = threshold;//对应配置中的分钟
                // The target is in minutes, e.g. 5 becomes 300000 ms, and the event fires once the
                // accumulated online ms strictly exceed it.
                threshold = 60 * threshold * 1000;
                unit="m";
                //累积时长超过当前阶段目标时上报
                if (curSavedValue > threshold) {
                    exec = 1;
                                if (
                                MainThreadPoster.getEventConfig().useSimpleKeys()

                                &&
                                        //仅处理Online 不处理OnlineOnce

                                config.EventName.equals("Online")
                                &&
                                config.TimeType == 100
                                &&
                                        curIndex == vList.size()-1
                                ) {

                                    // A list with one entry has no earlier target, so its only
                                    // target is named.
                                    nameValue = vList.get(Math.max(curIndex - 1, 0));
                                    // In simple-key mode the last Online target is reported as the
                                    // previous target with the suffix m+, e.g. list [10,30,60] at
                                    // index 2 gives a name number of 30.
                                    unit="m+";
                                }
                }
                else exec=0;
            }
            else {
                nameValue = threshold;
                // Other events fire only on an exact match, e.g. list [1,5,10] at index 1 fires
                // when the total reaches exactly 5.
                if(curSavedValue==threshold)exec=1;
            }
        }

        if (exec==1){
                sendValueBundle(config,eventKeyIdx, curIndex, unit, tag, threshold, nameValue, curSavedValue, eventType);
        }
    }
    /**
     * The eventKey parameter receives the index key, so the stored index moves past the target
     * that just fired, and the next report checks the next entry.
     */
    protected void sendValueBundle(AnalyticsConfig config, String eventKey, long eventIndex, String pDescription
            ,String tag,double threshold,double nameValue,long count, int eventType){
        String bundleKey;
        // Both numbers are cut to int. nf_value carries the target in the unit used for
        // comparison, so an Online target of 5 minutes sends 300000.
        int reportedValue=(int)threshold;
        int nameNumber=(int)nameValue;
        MainThreadPoster.getEventConfig().setIndex(eventKey, eventIndex + 1, false);
        // Example: EventKey Online, name number 5 and unit m give Online5m. The Firebase EventKey
        // is used even when the event goes to Singular.
        bundleKey = config.EventKey + nameNumber + pDescription;

        //特定模式下使用另一组事件名
        if (MainThreadPoster.getEventConfig().useSimpleKeys()) {
            if (StringUtil.isEqual(config.EventName, "GameEnd")) {
                if (config.TimeType == 102) {
                    bundleKey = "firstday_complete_" + nameNumber;
                } else if (config.TimeType == 100) {
                    bundleKey = "game_complete_" + nameNumber;
                }
            }
            else if (StringUtil.isEqual(config.EventName, "Online")) {
                if (config.TimeType == 100) {
                    bundleKey = "duration_" + nameNumber+pDescription;
                }
            }
        }
        NFBundle bundle = NFBundle.of(
                "nf_value", String.valueOf(reportedValue));
        bundle.tag=bundleKey;
        bundle.flags=eventType;
        if (isSdkReady()) {
            dispatchBundle(bundle);
        } else {
            //SDK 未就绪时先缓存
            pendingBundles.add(bundle);
        }

        LogUtil.trace("nf_common_lib_bi", tag, bundleKey," targetValue=",LogUtil.fromDouble(threshold)," targetValue2=",LogUtil.fromDouble(nameValue),",curCount =", LogUtil.fromLong(count));
    }

    /**
     * Every target in the list keeps its own stored running sum, so one payment is added to all of
     * them independently.
     */
    protected void reportRevenue(AnalyticsConfig config, int flowType, double revenue) {
        List<Double> settingList = null;
        String prefix = "";
        switch(flowType){
            case 1:
                //Firebase
                settingList = config.GetFirebaseList();
                prefix = "FF";
                break;
            case 2:
                //Singular
                settingList = config.GetSingularList();
                prefix = "SS";
                break;
        }

        if (settingList != null) {
            double nextTarget;
            for (int i = 0; i < settingList.size(); i++) {
                nextTarget = settingList.get(i);
                // The target's text form loses its dots to build the key, e.g. 0.5 gives
                // EventName_05.
                String eventKey = config.EventName + "_" + ((String.valueOf(nextTarget)).replace(".", ""));
                //累计收益的缓存键
                String cacheKey = prefix + eventKey;
                if(eventKey.equals("Total_Ads_Revenue_001"))
                cacheKey="TaichiTroasCache";
                double amt = PrefStore.getFloat(cacheKey);
                // Example: stored 0.3 plus revenue 0.25 gives 0.55. With a target of 0.5 the
                // bundle carries 0.55 and the sum resets, and with a target of 1.0 the sum of 0.55
                // is stored instead.
                float f = (float) (amt + revenue);
                // Once the total including this payment passes the target, that total is sent and
                // the store is reset to 0.
                if (f > nextTarget) {
                    NFBundle bundle = NFBundle.of("currency", "USD");
                    bundle.getBundle().putDouble("value", f);
                    bundle.tag = eventKey;
                    bundle.flags= flowType;
                    if (isSdkReady()) {
                        dispatchBundle(bundle);
                    } else {
                        //SDK 未就绪时先缓存
                        pendingBundles.add(bundle);
                    }

                    PrefStore.putFloat(cacheKey, 0.0F);
                } else {
                    PrefStore.putFloat(cacheKey, f);
                }
            }
        }
    }

    /**
     * Only active configs with TimeType 103 are used, and each one reports the amount on both the
     * Firebase and the Singular channel.
     */
    public void reportPurchase(String type, double amount) {
        List<AnalyticsConfig> configs = MainThreadPoster.getEventConfig().getEvents(type);
        if (configs != null) {
            for (int i = 0; i < configs.size(); i++) {
                AnalyticsConfig config = configs.get(i);
                if (config.Status != 1 || config.TimeType != 103)
                    continue;
                reportRevenue(config, 1, amount);//Firebase
                reportRevenue(config, 2, amount);//Singular
            }
        }
    }

    public void onPause() {
        paused = true;
        // The pause start is recorded only after start(), because before that no timer is
        // measuring time.
        if(started){
            pauseStart = System.currentTimeMillis();//最近一次暂停时间戳
        }
    }
    public void onResume() {
        if(started){
            // A pauseStart of 0 means no pause has been recorded yet, so nothing is added.
            if(pauseStart > 0) { //最近一次暂停时间戳
                pausedTotal += System.currentTimeMillis() - pauseStart;//累计暂停时间
            }
        }
        paused = false;
    }
    private JSONObject callback = null;
    private boolean disabled = false;

}
