package com.singular.sdk;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Singular SDK (not served):  the SDK's start settings. */
public class SingularConfig {
    final String apiKey;
    final String secret;
    final Map<String, String> globalProperties = new LinkedHashMap<>();
    Intent linkIntent;
    SingularLinkHandler linkHandler;
    boolean collectOAID;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !globalProperties.containsKey(key)) {
            globalProperties.put(key, value);
        }
        return this;
    }

    /**
     * Drops timeoutSeconds, which the real config keeps as how long to wait when resolving a short
     * link.
     */
    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler, long timeoutSeconds) {
        linkIntent = intent;
        linkHandler = handler;
        return this;
    }

    public SingularConfig withOAIDCollection() {
        collectOAID = true;
        return this;
    }
}
