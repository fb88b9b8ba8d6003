package util;

import java.util.TimeZone;

/** Wall-clock time in milliseconds. */
public class TimeUtil {
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static long elapsedSince(long startMillis) {
        // This is negative if the start is in the future or the clock moved back.
        return now() - startMillis;
    }

    /** Calendar days, in the local time zone, from the given time to today. */
    public static long daysSince(long startMillis) {
        return localDay(now()) - localDay(startMillis);
    }

    private static long localDay(long millis) {
        // Shifts by the zone offset at that instant so days start at local midnight. At UTC+8,
        // 17:00 UTC falls on the next local day.
        return (millis + TimeZone.getDefault().getOffset(millis)) / DAY_MILLIS;
    }
}
