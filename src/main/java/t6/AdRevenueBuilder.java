/*
 * Pooled holder that collects one ad impression's revenue fields through setters and turns them
 * into a SingularAdData in build. A caller takes one with obtain, sets the fields, calls build and
 * then Recycle. Clear resets every field so a reused object starts with nulls and zero revenue.
 */
package t6;

import com.singular.sdk.SingularAdData;

import app.pool.ObjectPool;
import app.pool.Poolable;

/** Collects one ad impression's revenue fields for Singular; pooled, so it is not used after Recycle. */
public class AdRevenueBuilder extends Poolable {
    private String adPlatform;
    private String currency;
    private double revenue;
    private String adUnitId;
    private String adGroupId;
    private String networkName;
    private String adType;
    private String impressionId;
    private String placementName;

    public static AdRevenueBuilder obtain() {
        // The cast assumes the pool hands back an instance of the class it was asked for.
        return (AdRevenueBuilder) ObjectPool.acquire(AdRevenueBuilder.class);
    }

    public void Recycle() {
        ObjectPool.release(this);
    }

    @Override
    public void Clear() {
        // All optional fields go back to null, so build on a reused object adds none of the
        // previous impression's values.
        adPlatform = currency = adUnitId = adGroupId = networkName = adType = impressionId = placementName = null;
        revenue = 0;
    }

    /**
     * These three values feed the SingularAdData constructor; every other field is optional.
     */
    public void setRevenue(String adPlatform, String currency, double revenue) {
        this.adPlatform = adPlatform;
        this.currency = currency;
        this.revenue = revenue;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdGroupId(String adGroupId) {
        this.adGroupId = adGroupId;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    /** The ad data with the fields that were set. */
    public SingularAdData build() {
        // Only the optional fields that are non-null are added. For example, with just adUnitId
        // and networkName set, the result carries those two besides platform, currency and
        // revenue.
        SingularAdData data = new SingularAdData(adPlatform, currency, revenue);
        if (adUnitId != null) data.withAdUnitId(adUnitId);
        if (adGroupId != null) data.withAdGroupId(adGroupId);
        if (networkName != null) data.withNetworkName(networkName);
        if (adType != null) data.withAdType(adType);
        if (impressionId != null) data.withImpressionId(impressionId);
        if (placementName != null) data.withAdPlacementName(placementName);
        return data;
    }
}
