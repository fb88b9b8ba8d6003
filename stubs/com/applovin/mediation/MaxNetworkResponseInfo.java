package com.applovin.mediation;

import android.os.Bundle;

/** Stand-in for the AppLovin MAX SDK (not served):  one network's answer in a waterfall. */
public interface MaxNetworkResponseInfo {
    Object getMediatedNetwork();

    long getLatencyMillis();

    Bundle getCredentials();

    MaxError getError();
}
