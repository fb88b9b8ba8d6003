package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (not served):  why a load or show failed. */
public interface MaxError {
    int getCode();

    String getMessage();

    MaxAdWaterfallInfo getWaterfall();
}
