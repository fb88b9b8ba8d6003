package router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Decides which links the web view loads itself: web pages. Any other link (mail, phone, store,
 * app links) is handed to the app that handles it.
 */
public class UrlRouter {
    public static boolean handleUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme check ignores case. False tells the web view to load the page itself.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Any other scheme, or a link with none, goes to whatever app handles it. True marks the
        // link as handled.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }
}
