package com.google.ads.mediation.admob;

/** Stand-in for Google Mobile Ads' AdMob adapter (not served): the key its network extras go under. */
public final class AdMobAdapter {
}
