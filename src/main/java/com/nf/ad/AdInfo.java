/*
 * Pooled record handed to ad listeners, carrying type, status, place id, revenue and error
 * details. Create takes an instance from ObjectPool or makes a new one, then sets ecpm to "0" and
 * the other listed strings to empty. Recycle and ToRecycle hand the instance back to the pool,
 * after which the caller must stop using it.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import com.alibaba.fastjson.annotation.JSONField;

import app.pool.ObjectPool;

public class AdInfo extends ModelBase {

    @JSONField(name = "ecpm")
    public String ecpm;

    @JSONField(name = "mErrorCode")
    public String mErrorCode;

    @JSONField(name = "mErrorMessage")
    public String mErrorMessage;

    @JSONField(name = "adSourceName")
    public String adSourceName;

    @JSONField(name = "adUnitId")
    public String adUnitId;

    @JSONField(name = "adSourceId")
    public String adSourceId;

    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mStatus")
    public int mStatus;

    @JSONField(name = "mPlaceId")
    public String mPlaceId;

    @JSONField(name = "mNetWorkId")
    public String mNetWorkId;

    /**
     * Transient fields are skipped by Java serialization; Clear resets them when the instance
     * goes back to the pool.
     */
    @JSONField(name = "mFormat")
    public transient String mFormat;

    @JSONField(name = "mPrecisionType")
    public transient int mPrecisionType = 0;

    @JSONField(name = "mRevenue")
    public transient double mRevenue = 0;

    @JSONField(name = "mIsReady")
    public transient boolean mIsReady;

    @JSONField(name = "mAdPlatform")
    public transient String mAdPlatform;

    public AdInfo() {
    }

    /**
     * Create does not touch mType, mStatus or mPlaceId, so a pooled instance keeps whatever values
     * it had until the caller sets them, as the three-argument Create does.
     */
    public static AdInfo Create(){
        AdInfo item = (AdInfo)ObjectPool.acquire(AdInfo.class);
        if (item == null) {
            item = new AdInfo();
        }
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
        ObjectPool.release(item);
    }

    /**
     * Create(3, 2, scene), for example, yields a type 3 record with status 2 for that scene.
     */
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
        mFormat = null;
        mPrecisionType = 0;
        mRevenue = 0;
        mIsReady = false;
        mAdPlatform = null;
    }
}
