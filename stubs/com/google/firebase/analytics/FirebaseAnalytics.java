package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served): keeps and prints each event and user property
 * in place of sending them.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name).append(" {");
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        events.add(text.append(" }").toString());
        System.out.println("[analytics] " + events.get(events.size() - 1));
    }

    public synchronized void setUserProperty(String name, String value) {
        events.add("user_property " + name + "=" + value);
        System.out.println("[analytics] user_property " + name + "=" + value);
    }

    /** What was logged, one line an event: "name { key=value ... }". */
    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
