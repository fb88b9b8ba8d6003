package com.nf.ad;

import com.nf.model.ModelBase;

import java.util.List;

import n1.FieldName;

/**
 * Per-placement ad settings read from config; the deprecated fields are kept only so old config
 * entries still map.
 */
public class AdConfigData extends ModelBase{

    @FieldName(name="AdIdx")
    public String AdIdx;

    @FieldName(name="Idx")
    public String Idx;//广告位

    @FieldName(name="AdType")
    public int AdType;

    @FieldName(name="CpPlaceId")
    public String CpPlaceId;

    @FieldName(name="Value")
    public String Value;

    /**
     * Deprecated and defaults to 0 when the config does not set it.
     */
    @Deprecated
    @FieldName(name="FrequencyType")
    public int FrequencyType = 0;

    //冷却
    @FieldName(name="CdTime")
    public int CdTime;

    //刷新
    @FieldName(name="RefreshTime")
    public int RefreshTime;

    //保护时间
    @FieldName(name="ProtectionTime")
    public int ProtectionTime;

    @Deprecated
    @FieldName(name="Frequency")
    public int Frequency;

    @FieldName(name="Total")
    public int Total;//总限制

    @Deprecated
    @FieldName(name="Conditions")
    public List<AdCondition> Conditions;//判定条件

    /**
     * Per-placement switch value taken from config.
     */
    @FieldName(name="Status")
    public int Status;//开关

    @FieldName(name = "Evaluator")
    public String Evaluator;

    @FieldName(name = "ConditionCode")
    public String ConditionCode;

    @Deprecated
    @FieldName(name = "ConditionType")
    public int ConditionType;
}
