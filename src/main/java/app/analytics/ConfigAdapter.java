/*
 * Static getters read config values through the adapter that MainThreadPoster's adapter manager
 * returns from getFirebaseLib. When no such adapter exists they fall back to 0.0, the given
 * default or an empty string. The instance read methods return those same fallbacks, and the event
 * and session hooks do nothing, so a subclass has to override them to supply real values.
 */
package app.analytics;

import com.nf.ad.AdInfo;

import core.MainThreadPoster;

public class ConfigAdapter extends TrackingAdapter {
    public static double getDouble(String field) {
        ConfigAdapter adapter = MainThreadPoster.getAdapterManager().getFirebaseLib();
        return adapter != null ? adapter.readDouble(field) : 0.0D;
    }
    public static long getLong(String field) {
        // A missing field or a missing adapter both come back as 0.
        return getLongOrDefault(field, 0L);
    }
    public static long getLongOrDefault(String field, long defValue) {
        ConfigAdapter adapter = MainThreadPoster.getAdapterManager().getFirebaseLib();
        return adapter != null ? adapter.readLong(field, defValue) : defValue;
    }
    public static String getString(String field) {
        ConfigAdapter adapter = MainThreadPoster.getAdapterManager().getFirebaseLib();
        return adapter != null ? adapter.readString(field) : "";
    }
    public void onCustomEvent(String eventName, String value) {

    }
    public void onAdLoaded(AdInfo adInfo) {

    }
    public String readString(String field) {
        return "";
    }
    public long readLong(String field, long defValue) {
        return defValue;
    }
    public double readDouble(String field) {return 0.0D;}
    public void onSessionStart() {

    }
    public void onSessionEnd() {

    }
}
