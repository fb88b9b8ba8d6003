/*
 * Every logging method goes through write, which picks the tag and joins the remaining parts into
 * one log line. The many public log methods differ only in the priority they pass. The rest are
 * formatting helpers that wrap String.valueOf, SimpleDateFormat, fastjson and AdManager.
 */
package util;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nf.ad.AdManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log helper, thin over android.util.Log. With two or more parts the first is the tag;
 * a lone part goes out under the common tag. A Throwable part is written with its stack trace.
 */
public class LogUtil {
    private static final String TAG_COMMON = "nf_common_lib";
    /**
     * This flag is read back only through isDebug; write logs whatever its value.
     */
    private static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isPropertyEnabled(String key) {
        return SystemProps.getBoolean(key);
    }

    private static void write(int priority, Object... parts) {
        // A call with no parts logs nothing.
        if (parts == null || parts.length == 0) {
            return;
        }
        // A lone part is the message and goes out under the common tag. For example, ("nf_ad",
        // "load ", 3) logs "load 3" under the tag nf_ad, while ("load") logs "load" under
        // nf_common_lib.
        int first = parts.length > 1 ? 1 : 0;
        String tag = first == 1 ? String.valueOf(parts[0]) : TAG_COMMON;
        StringBuilder text = new StringBuilder();
        for (int i = first; i < parts.length; i++) {
            Object part = parts[i];
            // Parts are joined with no separator, so callers add their own spaces; a null part
            // prints as "null".
            text.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        Log.println(priority, tag, text.toString());
    }

    /**
     * Every method from log through logWithTag logs at DEBUG; they differ only in name.
     */
    public static void log(Object... parts) { write(Log.DEBUG, parts); }
    public static void logDefault(Object... parts) { write(Log.DEBUG, parts); }
    public static void logAll(Object... parts) { write(Log.DEBUG, parts); }
    public static void logDetail(Object... parts) { write(Log.DEBUG, parts); }
    public static void logJoined(Object... parts) { write(Log.DEBUG, parts); }
    public static void logMessage(Object... parts) { write(Log.DEBUG, parts); }
    public static void logParts(Object... parts) { write(Log.DEBUG, parts); }
    public static void logTagged(Object... parts) { write(Log.DEBUG, parts); }
    public static void logValue(Object... parts) { write(Log.DEBUG, parts); }
    public static void logWithTag(Object... parts) { write(Log.DEBUG, parts); }
    /**
     * Pool logging goes out at VERBOSE, a lower level than the DEBUG methods above.
     */
    public static void logPool(Object... parts) { write(Log.VERBOSE, parts); }
    public static void logKeyedPool(Object... parts) { write(Log.VERBOSE, parts); }
    public static void debug(Object... parts) { write(Log.DEBUG, parts); }
    public static void debugParts(Object... parts) { write(Log.DEBUG, parts); }
    public static void dump(Object... parts) { write(Log.DEBUG, parts); }
    public static void trace(Object... parts) { write(Log.VERBOSE, parts); }
    public static void verbose(Object... parts) { write(Log.VERBOSE, parts); }
    /**
     * i through print log at INFO, the warn group at WARN, and the last group, logException
     * included, at ERROR.
     */
    public static void i(Object... parts) { write(Log.INFO, parts); }
    public static void info(Object... parts) { write(Log.INFO, parts); }
    public static void infoParts(Object... parts) { write(Log.INFO, parts); }
    public static void logInfo(Object... parts) { write(Log.INFO, parts); }
    public static void notice(Object... parts) { write(Log.INFO, parts); }
    public static void noteParts(Object... parts) { write(Log.INFO, parts); }
    public static void print(Object... parts) { write(Log.INFO, parts); }
    public static void warn(Object... parts) { write(Log.WARN, parts); }
    public static void warnParts(Object... parts) { write(Log.WARN, parts); }
    public static void warnWithTag(Object... parts) { write(Log.WARN, parts); }
    public static void error(Object... parts) { write(Log.ERROR, parts); }
    public static void logError(Object... parts) { write(Log.ERROR, parts); }
    public static void logException(Object... parts) { write(Log.ERROR, parts); }
    public static void printException(Object... parts) { write(Log.ERROR, parts); }
    public static void severe(Object... parts) { write(Log.ERROR, parts); }

    public static String toText(long value) { return String.valueOf(value); }
    public static String fromLong(long value) { return String.valueOf(value); }
    public static String formatLong(long value) { return String.valueOf(value); }
    public static String formatInt(int value) { return String.valueOf(value); }
    public static String intToString(int value) { return String.valueOf(value); }
    public static String codeText(int code) { return String.valueOf(code); }
    public static String fromDouble(double value) { return String.valueOf(value); }
    /**
     * Appends the unit; for example, 250 becomes "250ms".
     */
    public static String formatMillis(long millis) { return millis + "ms"; }
    public static String objectToString(Object value) { return String.valueOf(value); }

    public static String formatTime(long millis) {
        // A new formatter is built on each call, with US locale and the device's default time
        // zone; 0 gives "1970-01-01 00:00:00" only on a UTC device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Same as adTypeName; the name comes from AdManager.GetAdTypeName.
     */
    public static String typeName(int adType) { return adTypeName(adType); }

    public static String adTypeName(int adType) {
        return AdManager.GetAdTypeName(adType);
    }

    /**
     * Serializes with fastjson's defaults; toJsonString does exactly the same.
     */
    public static String toJson(Object value) { return JSON.toJSONString(value); }
    public static String toJsonString(Object value) { return JSON.toJSONString(value); }

    public static String bundleToString(Bundle bundle) {
        // Uses the Bundle's own toString; a null bundle gives "null".
        return String.valueOf(bundle);
    }
}
