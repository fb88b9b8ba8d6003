package com.singular.sdk;

/** Stand-in for the Singular SDK (not served):  gets a resolved Singular link. */
public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
