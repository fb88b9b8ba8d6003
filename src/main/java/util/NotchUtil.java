/*
 * Answers whether the activity's window reports a display cutout with at least one bounding
 * rectangle, and answers false for a null activity or missing insets.
 */
package util;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchUtil {
    /** True when the window's insets report a display cutout. */
    public static boolean hasNotch(Activity activity) {
        if (activity == null) {
            return false;
        }
        // getRootWindowInsets gives null while the decor view is not attached, so a call made
        // before the window shows answers false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
