package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.adapter.BaseAdapter;
import com.nf.notification.NFNotification;

import core.MainThreadPoster;

/**
 * The app's consent module, registered as "nf_google_cmp_lib": asks the user through the consent
 * form and tells the "CommonCMP" channel each time the consent may have changed.
 */
public class CmpConsentHelper extends BaseAdapter {
    private static CmpConsentHelper instance;
    private ConsentInformation consentInformation;

    /**
     * Registers the helper with the adapter registry on the first call only.
     */
    public static CmpConsentHelper getInstance() {
        if (instance == null) {
            instance = new CmpConsentHelper();
            MainThreadPoster.getAdapterManager().addAdapter("nf_google_cmp_lib", instance);
        }
        return instance;
    }

    public boolean hasConsent() {
        // False until requestConsent has run.
        return consentInformation != null && consentInformation.canRequestAds();
    }

    /** Shows the consent form where it is required; the app asks with mode 1. */
    public void requestConsent(Activity activity, int mode, Runnable onDone) {
        // Kept so that hasConsent and resetConsent can read it later.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, () -> {
            // Unity hears the consent state before onDone runs.
            NFNotification.PushData("CommonCMP", "ConsentChanged", hasConsent());
            if (onDone != null) {
                onDone.run();
            }
        });
    }

    /**
     * Does nothing before requestConsent. Afterwards it tells the channel that consent is now
     * false.
     */
    public void resetConsent() {
        if (consentInformation != null) {
            consentInformation.reset();
            NFNotification.PushData("CommonCMP", "ConsentChanged", false);
        }
    }
}
