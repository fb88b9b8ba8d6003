package com.applovin.sdk;

/** Stand-in for the AppLovin MAX SDK (not served):  what the SDK was initialized with. */
public class AppLovinSdkConfiguration {
}
