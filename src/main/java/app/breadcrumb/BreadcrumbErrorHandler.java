package app.breadcrumb;

import androidx.annotation.Nullable;

import crash.CrashReporter;

public class BreadcrumbErrorHandler implements BreadcrumbListener {

    /**
     * Only logs the failure to the crash reporter; the event may be null and is not read.
     */
    @Override
    public void onRegisterFailed(@Nullable BreadcrumbEvent event) {
        CrashReporter.getInstance().log("Could not register handler for breadcrumbs events.");
    }
}
