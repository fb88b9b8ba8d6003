package listener;

import android.os.Bundle;

/** Told when the user comes back to the app. */
public interface ResumeListener {
    void onBackToApp(Bundle data);
}
