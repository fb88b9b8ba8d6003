package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's User Messaging Platform (not served). The consent form has no screen
 * here: the user's answer is the one a test set with answerNextForm; without one the form is
 * dismissed unanswered and consent stays as it was. The dismissal arrives on the main looper.
 */
public class UserMessagingPlatform {
    private static final ConsentInformation information = new ConsentInformation();
    private static Boolean nextAnswer;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed();
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    /** The answer the stand-in user gives the next form. */
    public static void answerNextForm(boolean consent) {
        nextAnswer = consent;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nextAnswer != null) {
                information.consented = nextAnswer;
                nextAnswer = null;
            }
            listener.onConsentFormDismissed();
        });
    }
}
