package app.analytics;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nf.model.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.MainThreadPoster;
import util.PrefStore;

/**
 * The analytics events of the config ("Analytics"), by event name, and their progress: counts and
 * target indexes kept in PrefStore. Events of TimeType 101 count per day.
 */
public class EventConfig {
    private Map<String, List<AnalyticsConfig>> events;

    /**
     * Built once on first use from the config's "Analytics" array and never rebuilt. A missing
     * config or array leaves the map empty. synchronized so two first callers build it only once.
     */
    private synchronized Map<String, List<AnalyticsConfig>> events() {
        if (events == null) {
            events = new HashMap<>();
            JSONObject config = MainThreadPoster.getConfigService().getConfig();
            JSONArray list = config == null ? null : config.getJSONArray("Analytics");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AnalyticsConfig event = list.getObject(i, AnalyticsConfig.class);
                    // The index keys come from the count keys, e.g. EventKey "coins" gives
                    // "coins_idx".
                    event.EventKeyIdx = event.EventKey + "_idx";
                    event.EventSingularKeyIdx = event.EventSingularKey + "_idx";
                    // Several events can share one name; they stay in config order in one list.
                    events.computeIfAbsent(event.EventName, k -> new ArrayList<>()).add(event);
                }
            }
        }
        return events;
    }

    public List<AnalyticsConfig> getEvents(String eventName) {
        // Null for a name that no configured event has.
        return events().get(eventName);
    }

    /**
     * Counts and indexes share one store under "bi_" + key, e.g. "coins" is stored as "bi_coins".
     */
    public long getCount(String key) {
        return PrefStore.getLong("bi_" + key);
    }

    /** Every caller passes false for the flag, and it changes nothing. */
    public void setCount(String key, long value, boolean flag) {
        PrefStore.putLong("bi_" + key, value);
    }

    public int getIndex(String key) {
        return (int) PrefStore.getLong("bi_" + key);
    }

    public void setIndex(String key, long index, boolean flag) {
        setCount(key, index, flag);
    }

    /** Event names built the short way ("game_complete_5"), when the config's Other turns it on. */
    public boolean useSimpleKeys() {
        return MainThreadPoster.getConfigService().getOtherInt("lib_bi_simple_keys") == 1;
    }

    /** A new day: the per-day events (TimeType 101) count from zero again. */
    public void resetDaily() {
        for (List<AnalyticsConfig> list : events().values()) {
            for (AnalyticsConfig event : list) {
                if (event.TimeType == 101) {
                    // Both sinks' counts and target indexes go back to zero.
                    setCount(event.EventKey, 0, false);
                    setCount(event.EventKeyIdx, 0, false);
                    setCount(event.EventSingularKey, 0, false);
                    setCount(event.EventSingularKeyIdx, 0, false);
                }
            }
        }
    }
}
