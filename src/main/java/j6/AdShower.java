package j6;

import android.app.Activity;

import com.nf.ad.AdParam;
import com.zentabex.io.snake.zone.slinky.game.R;

import core.MainThreadPoster;
import i6.ResultCallback;
import util.AdDebugTools;

/**
 * The launch ad: the splash placement when the ad module has one ready. The answer comes on the
 * main thread: 1 when the ad is shown, 2 when there is none to show.
 */
public class AdShower {
    private static final AdShower instance = new AdShower();

    public static AdShower getInstance() {
        return instance;
    }

    public void show(Activity activity, int type, ResultCallback callback) {
        boolean shown = false;
        // Without the ad module registered, the answer is 2 at once.
        if (MainThreadPoster.getAdapterManager().getAd("nf_ad_lib") != null) {
            AdParam param = AdParam.Create();
            param.mType = 7;
            param.mCpPlaceId = AdDebugTools.getString(R.string.lib_ad_splash_place_id);
            shown = MainThreadPoster.getAdManager().ShowConfigAd(param);
            // The param goes back to its pool right after the show call, so it must not be kept.
            param.Recycle();
        }
        int code = shown ? 1 : 2;
        String msg = shown ? "shown" : "no ad";
        // Posted even when the answer is known at once, so the callback always runs later on the
        // main thread, never inside show.
        MainThreadPoster.getInstance().post(() -> callback.onCallBack(code, msg));
    }
}
