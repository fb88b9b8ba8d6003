package com.applovin.mediation;

import java.util.List;

/** Stand-in for the AppLovin MAX SDK (not served):  the networks a load went through. */
public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    long getLatencyMillis();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
