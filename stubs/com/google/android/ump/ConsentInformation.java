package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform (not served): the consent the user gave through
 * the form, kept on the device until reset.
 */
public class ConsentInformation {
    boolean consented = false;

    public boolean canRequestAds() {
        return consented;
    }

    public void reset() {
        consented = false;
    }
}
