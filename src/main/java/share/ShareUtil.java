package share;

import android.app.Activity;
import android.content.Intent;

import util.AdDebugTools;

public class ShareUtil {
    /** The store channel the build was made for. */
    public static String getChannelName(Activity activity) {
        return AdDebugTools.getChannel();
    }

    /** Lets the user pick an app to share the game's text and link with. */
    public static void share(Activity activity, String pathUrl, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the content, then a space, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + pathUrl);
        // The chooser shows the title and lets the user pick an app each time instead of using a
        // default one.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
