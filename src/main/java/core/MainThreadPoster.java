package core;

import com.nf.ad.AdManager;
import com.nf.adapter.AdapterRegistry;
import com.nf.firebase.FirebaseManager;
import com.nf.service.ActivityService;
import com.nf.service.ConfigService;
import com.nf.service.HandlerHelper;

import app.analytics.ConfigAdapter;
import app.analytics.EventConfig;
import app.analytics.EventReporter;
import app.analytics.RevenueAdapter;
import app.analytics.TrackingAdapter;
import download.Downloader;

/**
 * The app-wide hub: posts to the main thread and holds one of each service.
 */
public class MainThreadPoster extends HandlerHelper {
    /**
     * Built eagerly at class load. Every service below exists before the first getter call and
     * stays the same object for the whole process.
     */
    private static final MainThreadPoster instance = new MainThreadPoster();

    private final AdapterRegistry adapterManager = new AdapterRegistry();
    private final ActivityService activityService = new ActivityService();
    private final ConfigService configService = new ConfigService();
    private final EventReporter eventReporter = new EventReporter();
    private final EventConfig eventConfig = new EventConfig();
    private final AdManager adManager = new AdManager();
    private final Downloader downloader = new Downloader();
    /**
     * False until setWebViewShown is called.
     */
    private boolean webViewShown = false;

    public static MainThreadPoster getInstance() {
        return instance;
    }

    public static AdapterRegistry getAdapterManager() {
        return instance.adapterManager;
    }

    public static ActivityService getActivityService() {
        return instance.activityService;
    }

    public static ConfigService getConfigService() {
        return instance.configService;
    }

    public static EventReporter getEventReporter() {
        return instance.eventReporter;
    }

    public static EventConfig getEventConfig() {
        return instance.eventConfig;
    }

    public static AdManager getAdManager() {
        return instance.adManager;
    }

    public static Downloader getDownloader() {
        return instance.downloader;
    }

    /** The Firebase module, registered as "nf_firebase_lib"; null until it is. */
    public static FirebaseManager getAnalytics() {
        // Same lookup as getFirebaseAdapter, cast to the Firebase module type.
        return (FirebaseManager) getFirebaseAdapter();
    }

    public static ConfigAdapter getFirebaseAdapter() {
        return getAdapterManager().getFirebaseLib();
    }

    /** The optional analytics module, loaded by name when bundled; it takes the Firebase bundles too. */
    public static TrackingAdapter getSecondaryAdapter() {
        return getAdapterManager().getAdapter("HippoAnalytics");
    }

    /** The optional analytics module reports resource and process revenue; this app bundles none. */
    public static RevenueAdapter getRevenueAdapter() {
        // Same name as getSecondaryAdapter, but looked up as a library rather than as an adapter.
        return getAdapterManager().getLibByName("HippoAnalytics");
    }

    /**
     * Only stored here; the poster itself never reads it.
     */
    public void setWebViewShown(boolean shown) {
        webViewShown = shown;
    }

    public boolean isWebViewShown() {
        return webViewShown;
    }
}
