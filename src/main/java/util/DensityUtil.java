/*
 * Small device helpers: dp-to-pixel conversion, a low-RAM check and a vibration call.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 50dp at density 2.75 is 137.5, which becomes
        // 138.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A dp value written as text, such as a resource string "50". */
    public static int valueToPx(Context context, String dp) {
        // Text that is not a number throws NumberFormatException.
        return dpToPx(context, Float.parseFloat(dp));
    }

    public static boolean isLowEndDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service is missing, the device counts as not low-end.
        return manager != null && manager.isLowRamDevice();
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }
}
