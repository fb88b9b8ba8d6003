/*
 * Drives WebviewActivity under Robolectric through its two ways of closing. The open helper sets
 * the MainThreadPoster web-view flag, then starts the activity with url and closeMode extras. Each
 * test checks that the page loads and which buttons show, and that finishing clears the flag
 * again. One test also checks how the WebViewClient routes non-web links.
 */
package com.nf.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.zentabex.io.snake.zone.slinky.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.MainThreadPoster;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private WebviewActivity open(int closeMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://www.example.com/privacy")
                .putExtra("closeMode", closeMode);
        // The flag is set before the activity starts, so the later assertFalse proves that closing
        // cleared it rather than that it was never set.
        MainThreadPoster.getInstance().setWebViewShown(true);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void closeMode1GoesBackThroughThePagesThenClosesAndClearsTheFlag() {
        WebviewActivity activity = open(1);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://www.example.com/privacy", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.close_view_btn).getVisibility());

        // While history is available, the back button is expected to step back inside the WebView
        // and keep the activity open. Once canGoBack is false, the same button finishes the
        // activity.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.back_btn).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(MainThreadPoster.getInstance().isWebViewShown());
    }

    @Test
    public void otherModesCloseAtOnceAndRouterLinksLeaveTheWebView() {
        WebviewActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_view_btn).getVisibility());
        WebView webView = activity.findViewById(R.id.webview);
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        // A mailto link must be taken away from the WebView (true) and handed to another activity
        // through an Intent whose data keeps the mailto scheme. An https link returns false, so
        // the WebView loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:support@example.com")));
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/terms")));

        activity.findViewById(R.id.close_view_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(MainThreadPoster.getInstance().isWebViewShown());
    }

    /**
     * A minimal WebResourceRequest for calling shouldOverrideUrlLoading directly. Only getUrl
     * varies; the other methods describe a main-frame GET with a user gesture.
     */
    private static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }
}
