package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics (not served): keeps and prints each log line and exception
 * it is handed, in place of uploading them.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> logs = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logs.add(message);
        System.out.println("[crash log] " + message);
    }

    public synchronized void recordException(Throwable error) {
        log("exception " + error);
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }
}
