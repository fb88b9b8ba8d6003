/*
 * A singleton that runs the app's SDK startup once. In order it sets up the debug tools, loads and
 * checks the config, and starts ActivityService with a logger for messages and a callback that
 * tells Unity the app entered the foreground. It then touches the payment and consent helpers and
 * hands the activity to the native bridge.
 */
package y2;

import android.app.Activity;

import com.nf.service.JniService;
import com.nf.service.UnitySendMessage;
import com.nf.snakeio.AppActivity;

import consent.CmpConsentHelper;
import core.MainThreadPoster;
import payment.PaymentHelper;
import util.AdDebugTools;
import util.LogUtil;

/**
 * Starts the app's SDK once: the config, ActivityService with what it tells the game, the app's
 * own modules, and the Unity bridge.
 */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    private boolean started = false;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void Init(Activity activity) {
        // The flag makes every later call a no-op, including calls made with a different activity.
        if (started) {
            return;
        }
        started = true;
        AdDebugTools.init(activity.getApplication());
        // The config is loaded and checked before ActivityService starts.
        MainThreadPoster.getConfigService().loadConfig(activity);
        MainThreadPoster.getConfigService().checkLoaded();
        MainThreadPoster.getActivityService().init(activity,
                msg -> LogUtil.log("nf_common_lib", "message ", String.valueOf(msg.what)),
                data -> UnitySendMessage.EnterForeground(""));
        PaymentHelper.getInstance();
        CmpConsentHelper.getInstance();
        // The cast needs an AppActivity. Any other Activity throws here, and by then started is
        // already true.
        JniService.init((AppActivity) activity);
    }
}
