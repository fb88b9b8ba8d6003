/*
 * Writes a fixed Crashlytics log line whenever registering a breadcrumb handler fails, whatever
 * event is passed.
 */
package app.breadcrumb;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BreadcrumbErrorHandler implements BreadcrumbListener {

    @Override
    public void onRegisterFailed(@Nullable BreadcrumbEvent event) {
        FirebaseCrashlytics.getInstance().log("Could not register handler for breadcrumbs events.");
    }
}
