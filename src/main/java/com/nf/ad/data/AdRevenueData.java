/*
 * Carries one ad revenue record (platform, network, unit, placement, currency and amount) between
 * components. Instances come from a shared object pool: Create acquires and clears one and Recycle
 * hands it back, so a holder must stop using a record once it has recycled it.
 */
package com.nf.ad.data;

import androidx.annotation.NonNull;

import bundle.BundleListener;

import app.pool.ObjectPool;

public class AdRevenueData extends BundleListener {
    public String adPlatform;
    public String currency;
    public double revenue;
    public String adType;
    public String adUnitId;
    public String networkName;
    public String adGroupId;
    public String impressionId;
    public String adPlacementName;

    @NonNull
    public static AdRevenueData Create() {
        AdRevenueData data = (AdRevenueData) ObjectPool.acquire(AdRevenueData.class);
        // Clearing on acquire matters because a pooled instance can still carry the last record's
        // fields.
        data.Clear();
        return data;
    }

    @Override
    public void Clear() {
        adPlatform = null;
        currency = null;
        revenue = 0;
        adType = null;
        adUnitId = null;
        networkName = null;

        adGroupId = null;
        impressionId = null;
        adPlacementName = null;
    }

    public void Recycle() {
        ObjectPool.release(this);
    }
}
