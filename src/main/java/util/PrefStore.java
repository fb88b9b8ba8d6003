/*
 * Static access to one private SharedPreferences file. init must run before any getter or putter,
 * because prefs stays null until then. Puts use apply, so later reads see the value at once while
 * the disk write happens in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store, kept in one SharedPreferences file. */
public class PrefStore {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first init opens the file, and later calls with another context keep that
        // store.
        if (prefs == null) {
            prefs = context.getSharedPreferences("nf_common_lib", Context.MODE_PRIVATE);
        }
    }

    public static long getLong(String key) {
        // A key that was never stored reads as 0.
        return prefs.getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public static void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
