package com.nf.ad;

import com.nf.model.ModelBase;

import n1.FieldName;

/**
 * One condition record read from config by the field names given in the annotations.
 */
public class AdCondition extends ModelBase {
    @FieldName(name="key")
    public String key;
    @FieldName(name="value")
    public int value;
    @FieldName(name="expression")
    public String expression;
    @FieldName(name="extra")
    public String extra;
}
