package util;

import android.os.SystemProperties;

/** Reads Android system properties, such as the debug switches set with adb's setprop. */
public class SystemProps {
    public static boolean getBoolean(String key) {
        // A missing or unparsable property reads as false.
        return SystemProperties.getBoolean(key, false);
    }
}
