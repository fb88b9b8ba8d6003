package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (not served):  the reward a rewarded ad grants. */
public interface MaxReward {
}
