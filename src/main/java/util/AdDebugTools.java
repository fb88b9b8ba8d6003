package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/** Reads the app's resources, manifest meta-data and debug switches once init has given it the application. */
public class AdDebugTools {
    private static Context context;

    public static void init(Context application) {
        // Keeps the application context rather than the caller's, so it outlives any activity.
        // Every getter below needs init to have run first.
        context = application.getApplicationContext();
    }

    /** Logs what the ad SDKs are configured with; called in debug mode. */
    public static void init() {
        LogUtil.debug("nf_common_lib", "AdDebugTools app version ", getAppVersion(), ", channel ", getChannel());
    }

    public static boolean getBool(int id) {
        return context.getResources().getBoolean(id);
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static String getResourceValue(int id) {
        // Same lookup as getString.
        return context.getString(id);
    }

    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data type comes back as text, e.g. the integer 5 as "5". Null when the key
            // or all meta-data is absent.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty when the package cannot be found.
            return "";
        }
    }

    /** The store channel the build names in its manifest meta-data "CHANNEL". */
    public static String getChannel() {
        return getMetaData("CHANNEL");
    }

    public static boolean isPad(Context ctx) {
        int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The mask keeps only the size bucket: large and xlarge screens count as a pad, small and
        // normal ones do not.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Debug switch: adb shell setprop debug.nf.ad.adaptive_height true. */
    public static boolean useAdaptiveHeight(Activity activity) {
        return SystemProps.getBoolean("debug.nf.ad.adaptive_height");
    }
}
