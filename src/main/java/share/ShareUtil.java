package share;

import android.app.Activity;

import util.AdDebugTools;

public class ShareUtil {
    /** The store channel the build was made for. */
    public static String getChannelName(Activity activity) {
        return AdDebugTools.getChannel();
    }
}
