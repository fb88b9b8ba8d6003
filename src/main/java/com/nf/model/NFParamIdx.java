package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

/** One scene of the "AdScene" config: the placement index it shows and its placement name. */
public class NFParamIdx extends ModelBase {
    /**
     * An entry missing from the JSON leaves 0 and null.
     */
    @JSONField(name = "Idx")
    public int Idx;
    @JSONField(name = "Value")
    public String Value;
}
