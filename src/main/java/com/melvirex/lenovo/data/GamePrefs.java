/*
 * Static wrapper around one private SharedPreferences file named "preferences", opened through a
 * context stored by SetContext. Every get and put except getSharedPrefs(Context) goes through that
 * stored context, so SetContext must run before them. The put and set methods use apply, which
 * updates memory at once and writes to disk in the background; the commit methods write
 * synchronously and discard the boolean result. The upper part holds the key names and timing
 * values that other classes read and write through these methods.
 */
package com.melvirex.lenovo.data;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {
    public static String PUBLIC_NOTIFICATION_ID = "PUBLIC_NOTIFICATION_ID";
    /**
     * In seconds; LocalNotification uses it as the initial delay of the restart job, and being
     * non-final it can be changed at run time.
     */
    public static int ForegroundServiceTime = 10;
    public final static String GAME_DATA = "GAME_DATA";
    public static final String GAME_NOTIFICATION_DATA = "game_notification_data";
    public static final String LAST_PUBLIC_NOTIFICATION_TIME = "last_public_notification_time";
    public static final String LAST_PUBLIC_NOTIFICATION_UNLAUNCH_COUNT = "last_public_notification_count";
    public static String LAST_LAUNCH_APP_TIME = "LAST_LAUNCH_APP_TIME";
    public static String LAST_PUBLIC_NOTIFICATION_ID="LAST_PUBLIC_NOTIFICATION_ID";
    public static String USER_PUBLIC_NOTIFICATION_TIME="USER_PUBLIC_NOTIFICATION_TIME";
    public static String LocalNotificationService = "LocalNotificationService";
    public static String LocalNotificationWorkerService = "LocalNotificationWorkerService";
    public static String NotifyKey_Work = "NotifyKey_Work";
    public static String Push_ServiceIsDoing = "Push_ServiceIsDoing";

    /**
     * Shared by all static accessors; null until SetContext is called.
     */
    private static Context mContext;

    public static Context GetContext() {
        return mContext;
    }

    public static void SetContext(Context context) {
        mContext = context;
    }
    public static void putInt(String key, int value) {
        getPrefsEditor().putInt(key, value).apply();
    }
    public static void putLong(String key, long value) {
        getPrefsEditor().putLong(key, value).apply();
    }

    public static int getInt(String s, int i) {
        return getSharedPrefs().getInt(s, i);
    }

    public static long getLong(String s, long i) {
        return getSharedPrefs().getLong(s, i);
    }

    /**
     * Blocks the calling thread until the value is written, unlike setStringPrefs below.
     */
    public static void commitString(String key, String value) {
        getPrefsEditor().putString(key, value).commit();
    }

    public static void setStringPrefs(String key, String value) {
        getPrefsEditor().putString(key, value).apply();
    }

    public static void commitLong(String key, long value) {
        getPrefsEditor().putLong(key, value).commit();
    }


    public static void commitFloat(String key, float value) {
        getPrefsEditor().putFloat(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        getPrefsEditor().putFloat(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefsEditor().putBoolean(key, value).apply();
    }

    public static float getFloat(String key, float defaultValue) {
        return getSharedPrefs().getFloat(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPrefs().getBoolean(key, defaultValue);
    }

    public static String getStringPrefs(String key, String defaultValue) {
        return getSharedPrefs().getString(key, defaultValue);
    }

    private static final String PREFERENCE_NAME = "preferences";

    /**
     * Each call opens a fresh editor, so every put method writes and applies a single key on its
     * own.
     */
    public static SharedPreferences.Editor getPrefsEditor() {
        return getSharedPrefs().edit();
    }

    static SharedPreferences getSharedPrefs() {
        // Throws NullPointerException when SetContext has not been called yet.
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Takes the context directly, so it works before SetContext; it opens the same file as the
     * stored-context version.
     */
    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
