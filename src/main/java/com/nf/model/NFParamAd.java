package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

/** One ad unit of the "Max" config: its unit id, the id for low-end devices, and its init delay in seconds. */
public class NFParamAd extends ModelBase {
    @JSONField(name = "Value")
    public String Value;
    @JSONField(name = "LowValue")
    public String LowValue;
    /**
     * In seconds, and can be fractional, e.g. 1.5.
     */
    @JSONField(name = "Delay")
    public double Delay;
}
