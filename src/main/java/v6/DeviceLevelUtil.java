/*
 * Sorts the device into a level from total RAM and the low-RAM flag.
 */
package v6;

import android.app.ActivityManager;
import android.content.Context;

/** The device's class from its memory: 0 low, 1 mid, 2 high. */
public class DeviceLevelUtil {
    private static final long GB = 1024L * 1024 * 1024;

    public static int getDeviceLevel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // The low-RAM flag wins over size. For example, exactly 2 GB gives 0, 3 GB gives 1 and 6
        // GB gives 2.
        if (manager.isLowRamDevice() || info.totalMem <= 2 * GB) {
            return 0;
        }
        return info.totalMem <= 4 * GB ? 1 : 2;
    }
}
