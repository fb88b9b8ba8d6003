package com.nf.ad;

import com.nf.model.ModelBase;

import n1.FieldName;

import r6.ObjectPool;

/**
 * Ad result passed to listeners; instances are pooled, so a caller must not keep one after
 * Recycle.
 */
public class AdInfo extends ModelBase {

    @FieldName(name = "ecpm")
    public String ecpm;

    @FieldName(name = "mErrorCode")
    public String mErrorCode;

    @FieldName(name = "mErrorMessage")
    public String mErrorMessage;

    @FieldName(name = "adSourceName")
    public String adSourceName;

    @FieldName(name = "adUnitId")
    public String adUnitId;

    @FieldName(name = "adSourceId")
    public String adSourceId;

    @FieldName(name = "mType")
    public int mType;

    @FieldName(name = "mStatus")
    public int mStatus;

    @FieldName(name = "mPlaceId")
    public String mPlaceId;

    @FieldName(name = "mNetWorkId")
    public String mNetWorkId;

    /**
     * Transient fields are skipped by Java serialization, and Create does not reset them, so a
     * pooled instance keeps their old values.
     */
    @FieldName(name = "mFormat")
    public transient String mFormat;

    @FieldName(name = "mPrecisionType")
    public transient int mPrecisionType = 0;

    @FieldName(name = "mRevenue")
    public transient double mRevenue = 0;

    @FieldName(name = "mIsReady")
    public transient boolean mIsReady;

    @FieldName(name = "mAdPlatform")
    public transient String mAdPlatform;

    public AdInfo() {
    }

    public static AdInfo Create(){
        // The pool may return nothing, in which case a new instance is made.
        AdInfo item = (AdInfo)ObjectPool.obtain(AdInfo.class);
        if (item == null) {
            item = new AdInfo();
        }
        // Each reuse resets the string fields to empty and ecpm to "0"; mType, mStatus and
        // mPlaceId are not reset here, so callers use Create(adType, status, scene) to set them.
        item.ecpm = "0";
        item.adSourceName = "";
        item.adUnitId = "";
        item.adSourceId = "";
        item.mErrorCode="";
        item.mErrorMessage="";
        item.mNetWorkId="";
        return item;
    }

    public static void Recycle(AdInfo item){
        ObjectPool.recycle(item);
    }

    public static AdInfo Create(int adType,int status,String scene){
        AdInfo item = Create();
        item.mType = adType;
        item.mStatus = status;
        item.mPlaceId = scene;
        return item;
    }

    public void ToRecycle(){
        Recycle(this);
    }

    @Override
    public void Clear() {
    }
}
