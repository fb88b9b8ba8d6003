/*
 * Plain record for one purchase: its public fields are read and written by fastjson under JSON
 * keys identical to the field names, and the empty constructor lets fastjson create instances
 * while parsing.
 */
package com.nf.pay;

import com.alibaba.fastjson.annotation.JSONField;

public class NFPayData {
    public NFPayData(){

    }

    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mOrderId")
    public String mOrderId;
    @JSONField(name = "mProductId")
    public String mProductId;
    @JSONField(name = "mQuantity")
    public int mQuantity;
    @JSONField(name = "mPrice")
    public String mPrice;
    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;
    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "mPayType")
    public int mPayType;
    @JSONField(name = "mPayId")
    public int mPayId;

    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime = 0;
}
