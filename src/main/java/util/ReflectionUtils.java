package util;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;

/** Creates objects and loads optional modules by class name; a module that is not bundled gives null. */
public class ReflectionUtils {
    public static Object newInstance(Class<?> type) {
        try {
            // Needs a no-argument constructor. Any failure is logged and gives null.
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.logException("nf_common_lib", e);
            return null;
        }
    }

    /**
     * Calls a public no-argument static method. An absent class gives null with one short line;
     * any other failure logs the stack.
     */
    public static Object invokeStatic(String className, String methodName, Activity activity) {
        try {
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (ClassNotFoundException e) {
            LogUtil.log("nf_common_lib", className, " is not bundled");
            return null;
        } catch (Exception e) {
            LogUtil.logException("nf_common_lib", e);
            return null;
        }
    }

    /** Gets the module's shared instance and inits it with the activity. */
    public static BaseAdapter loadAdapter(String className, String methodName, Activity activity) {
        return tryLoadAdapter(className, methodName, activity, true);
    }

    public static BaseAdapter tryLoadAdapter(String className, String methodName, Activity activity, boolean init) {
        Object lib = invokeStatic(className, methodName, activity);
        // A null result or one of another type gives null.
        if (!(lib instanceof BaseAdapter)) {
            return null;
        }
        // With no activity, the instance is returned without Init.
        if (init && activity != null) {
            ((BaseAdapter) lib).Init(activity);
        }
        return (BaseAdapter) lib;
    }

    /** Logs the VERSION_NAME of a module's BuildConfig when the class is there. */
    public static void logVersion(String tag, String buildConfigClass) {
        try {
            // VERSION_NAME is read as a public static field.
            Object version = Class.forName(buildConfigClass).getField("VERSION_NAME").get(null);
            LogUtil.info(tag, "version ", String.valueOf(version));
        } catch (Exception e) {
            // Any failure, including a missing class or field, logs this line instead of throwing.
            LogUtil.info(tag, buildConfigClass, " has no version");
        }
    }
}
