/*
 * Fastjson model of one ad placement's config entry, with each field bound to the JSON key of the
 * same name. FrequencyType, Frequency, Conditions and ConditionType are deprecated but still
 * parsed.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class AdConfigData extends ModelBase{

    @JSONField(name="AdIdx")
    public String AdIdx;

    @JSONField(name="Idx")
    public String Idx;//广告位

    @JSONField(name="AdType")
    public int AdType;

    @JSONField(name="CpPlaceId")
    public String CpPlaceId;

    @JSONField(name="Value")
    public String Value;

    /**
     * FrequencyType stays 0 when the key is absent; the other int fields also default to 0.
     */
    @Deprecated
    @JSONField(name="FrequencyType")
    public int FrequencyType = 0;

    //冷却
    @JSONField(name="CdTime")
    public int CdTime;

    //刷新
    @JSONField(name="RefreshTime")
    public int RefreshTime;

    //保护时间
    @JSONField(name="ProtectionTime")
    public int ProtectionTime;

    @Deprecated
    @JSONField(name="Frequency")
    public int Frequency;

    @JSONField(name="Total")
    public int Total;//总限制

    @Deprecated
    @JSONField(name="Conditions")
    public List<AdCondition> Conditions;//判定条件

    @JSONField(name="Status")
    public int Status;//开关

    /**
     * Evaluator and ConditionCode are plain strings here; nothing in this model interprets them.
     */
    @JSONField(name = "Evaluator")
    public String Evaluator;

    @JSONField(name = "ConditionCode")
    public String ConditionCode;

    @Deprecated
    @JSONField(name = "ConditionType")
    public int ConditionType;
}
