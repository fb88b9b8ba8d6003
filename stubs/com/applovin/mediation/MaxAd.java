package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (not served):  a filled ad. */
public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    MaxAdFormat getFormat();
}
