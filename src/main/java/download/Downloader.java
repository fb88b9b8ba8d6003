package download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

import listener.DialogListener;

/** Hands a file download (the app update) to Android's DownloadManager and tells the listener it started. */
public class Downloader {
    public void start(Activity activity, String url, String savePath, DialogListener listener) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // savePath must be a file path; it is turned into a file URI for the destination.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(new File(savePath)))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
        // The listener hears at queue time, not when the file arrives. DownloadManager posts a
        // notification once it completes.
        listener.onConfirm();
    }
}
