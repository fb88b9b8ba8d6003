package com.nf.ad;

import com.nf.model.ModelBase;

import app.pool.ObjectPool;

/** What to show: the ad type, the placement id and, for natives, position and size in dp. Pooled. */
public class AdParam extends ModelBase {
    public int mType;
    public String mCpPlaceId;
    public int mValue;
    public int mPosX;
    public int mPosY;
    public int mWidth;
    public int mHeight;

    public static AdParam Create() {
        AdParam param = (AdParam) ObjectPool.acquire(AdParam.class);
        // Cleared on acquire as well as on release, so a reused param carries no earlier caller's
        // values.
        param.Clear();
        return param;
    }

    public void Recycle() {
        // After this the caller must not touch the param, since the pool may hand it out again.
        ObjectPool.release(this);
    }

    @Override
    public void Clear() {
        mType = 0;
        mCpPlaceId = null;
        mValue = 0;
        mPosX = 0;
        mPosY = 0;
        mWidth = 0;
        mHeight = 0;
    }
}
