package com.nf.ad;

/** One configured placement of an ad type and index, and how often it was shown. */
public class AdObject {
    public final AdConfigData mAdConfigData;
    /**
     * Starts at zero and rises by one for each show that NoteAdData records.
     */
    public int mShowCount;

    public AdObject(AdConfigData config) {
        mAdConfigData = config;
    }
}
