/*
 * Fastjson model of one ad condition: key, integer value, expression and extra, each bound to its
 * lowercase JSON name.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import com.alibaba.fastjson.annotation.JSONField;

public class AdCondition extends ModelBase {
    @JSONField(name="key")
    public String key;
    @JSONField(name="value")
    public int value;
    @JSONField(name="expression")
    public String expression;
    @JSONField(name="extra")
    public String extra;
}
