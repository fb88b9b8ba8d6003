package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One analytics event of the config: which event it counts, when (TimeType 100/101 always, 102
 * within TimeValue hours of the first open, 103 revenue), and the targets that send a bundle to
 * Firebase and Singular.
 */
public class AnalyticsConfig extends ModelBase {
    @JSONField(name = "EventName")
    public String EventName;
    @JSONField(name = "EventKey")
    public String EventKey;
    @JSONField(name = "EventSingularKey")
    public String EventSingularKey;
    @JSONField(name = "Status")
    public int Status;
    @JSONField(name = "TimeType")
    public int TimeType;
    @JSONField(name = "TimeValue")
    public long TimeValue;
    @JSONField(name = "ConditionType")
    public int ConditionType;
    @JSONField(name = "Evaluator")
    public String Evaluator;
    @JSONField(name = "FirebaseList")
    public List<Double> FirebaseList;
    @JSONField(name = "SingularList")
    public List<Double> SingularList;

    /** The stored-index keys, one per sink. */
    public String EventKeyIdx;
    /**
     * EventConfig sets both on load to the key plus "_idx", e.g. "coins_idx".
     */
    public String EventSingularKeyIdx;

    /**
     * Null when the config has no such list; callers must check.
     */
    public List<Double> GetFirebaseList() {
        return FirebaseList;
    }

    public List<Double> GetSingularList() {
        return SingularList;
    }
}
