/*
 * Told when a breadcrumb failed to register; event may be null.
 */
package app.breadcrumb;

import androidx.annotation.Nullable;

public interface BreadcrumbListener {
    void onRegisterFailed(@Nullable BreadcrumbEvent event);
}
