package com.nf.pay;

import serialize.FieldName;

public class NFPayData {
    public NFPayData(){

    }

    @FieldName(name = "mType")
    public int mType;
    @FieldName(name = "mOrderId")
    public String mOrderId;
    @FieldName(name = "mProductId")
    public String mProductId;
    @FieldName(name = "mQuantity")
    public int mQuantity;
    @FieldName(name = "mPrice")
    public String mPrice;
    @FieldName(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;
    @FieldName(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @FieldName(name = "mStatus")
    public int mStatus;
    @FieldName(name = "mPayType")
    public int mPayType;
    @FieldName(name = "mPayId")
    public int mPayId;

    @FieldName(name = "mPurchaseTime")
    public long mPurchaseTime = 0;
}
