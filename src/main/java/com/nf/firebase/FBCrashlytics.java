/*
 * Subscribes one shared instance to the "Firebase_Data_Log" bus channel and turns each pushed
 * event, by its type, into a Crashlytics exception or log line. Performance traces are timed in
 * memory by name and logged as elapsed milliseconds on stop.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import java.util.HashMap;
import java.util.Map;

import util.LogUtil;

/**
 * The crash log: takes what the app pushes on "Firebase_Data_Log" (exceptions, log lines and
 * performance traces) to the crash reporter.
 */
public class FBCrashlytics {
    private static FBCrashlytics instance;
    private final Map<String, Long> traceStarts = new HashMap<>();
    private boolean echo;

    /** echo also writes each record to logcat. */
    public static void init(Activity activity, boolean echo) {
        // Subscribes only once; later calls just change echo.
        if (instance == null) {
            instance = new FBCrashlytics();
            NFNotification.SubscribeList("Firebase_Data_Log", instance, "onDataLog");
        }
        instance.echo = echo;
    }

    @SuppressWarnings("unused")
    private void onDataLog(NFEvent event) {
        FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
        String text = event.getString(0);
        switch (event.mType) {
            case "LogException":
                // For this type the first pushed value must be a Throwable.
                reporter.recordException((Throwable) event.getData(0));
                break;
            case "LogExceptionStr":
                reporter.recordException(new Exception(text));
                break;
            case "LogNormal":
                reporter.log(text);
                break;
            case "LogPerfStart":
                // A repeated start of one name restarts its clock.
                traceStarts.put(text, System.currentTimeMillis());
                break;
            case "LogPerfStop": {
                // A stop without a start logs nothing. Start at 1000 ms, stop at 1250 ms: "trace
                // name 250 ms".
                Long start = traceStarts.remove(text);
                if (start != null) {
                    reporter.log("trace " + text + " " + (System.currentTimeMillis() - start) + " ms");
                }
                break;
            }
            default:
                // Unknown types return here, so they are never echoed.
                return;
        }
        if (echo) {
            LogUtil.info("nf_firebase_lib", event.mType, " ", text);
        }
    }
}
