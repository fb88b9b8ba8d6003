package app.breadcrumb;

/** A breadcrumb: a short note of what the app did, kept for crash reports. */
public class BreadcrumbEvent {
    /**
     * The note as the caller gave it; null is kept.
     */
    public final String message;

    public BreadcrumbEvent(String message) {
        this.message = message;
    }
}
