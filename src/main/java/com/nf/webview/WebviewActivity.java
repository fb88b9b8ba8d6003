/*
 * Screen that loads the URL from the intent extra "url" in a WebView with JavaScript and DOM
 * storage turned on. Before the WebView follows a link, it offers it to UrlRouter. Downloads are
 * passed to another app through an ACTION_VIEW intent. The extra "closeMode" picks the exit
 * control: 1 shows a back button that first steps through page history, and any other value,
 * including a missing extra, shows a close button that leaves at once. Every path that leaves the
 * activity also clears MainThreadPoster's web-view-shown flag.
 */
package com.nf.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.zentabex.io.snake.zone.slinky.game.R;

import core.MainThreadPoster;

import router.UrlRouter;

public class WebviewActivity extends Activity {

    private WebView webView;
    /**
     * Only the URL is passed on; the system chooses which app opens it, and NEW_TASK starts that
     * app in its own task.
     */
    private void openUrlInBrowser(
            String url,
            String userAgent,
            String contentDisposition,
            String mimetype,
            long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // webView is null only if back is pressed before onCreate has assigned it; the activity
        // then simply closes.
        if(webView == null){
            super.onBackPressed();
            MainThreadPoster.getInstance().setWebViewShown(false);
            return;
        }
        // While the page has history, back only steps back a page and the activity stays, so the
        // shown flag is cleared only on the branch that actually leaves.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
            MainThreadPoster.getInstance().setWebViewShown(false);
        }
    }
    
    private View closeView;
    private Button closeViewButton;
    private Button backButton;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request) {
                String url = request.getUrl().toString();
                // A true result from the router keeps the WebView from loading the link; any
                // Throwable from the router is also treated as handled, so the current page stays.
                try{
                    boolean handled = UrlRouter.handleUrl(WebviewActivity.this, url);
                    if(handled){
                        return true;
                    }
                }catch (Throwable e){
                    return true;
                }
                // Reached only when the router declined; the default client returns false, so the
                // WebView loads the link itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> openUrlInBrowser(url, userAgent, contentDisposition, mimetype, contentLength));
        Intent lastIntent = getIntent();
        closeView =findViewById(R.id.close_view);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(getResources().getDimension(R.dimen.close_view_corner_radius));
        // ARGB value: alpha 0x99, about 60 percent opaque, over black, behind the rounded close
        // area.
        shape.setColor(0x99000000);
        closeView.setBackground(shape);
        closeViewButton = findViewById(R.id.close_view_btn);
        backButton = findViewById(R.id.back_btn);
        // Exactly one of the two buttons is visible and has a listener, and a missing extra reads
        // as 0, the close-button mode.
        if(lastIntent.getIntExtra("closeMode", 0) == 1){
            backButton.setOnClickListener(v -> onBackButtonClick(v));
            backButton.setVisibility(View.VISIBLE);
            closeViewButton.setVisibility(View.GONE);
        }else {
            closeViewButton.setOnClickListener(v -> onCloseButtonClick(v));
            backButton.setVisibility(View.GONE);
            closeViewButton.setVisibility(View.VISIBLE);
        }
        String url;
        WebSettings webSettings = webView.getSettings();
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);// 启用 DOM 存储
        url = lastIntent.getStringExtra("url");
        // Loaded after the settings above, so JavaScript and DOM storage are already on when the
        // first page runs.
        webView.loadUrl(url);
    }

    private void onBackButtonClick(View view){
        onBackPressed();
    }
    /**
     * Closes at once, skipping page history, and clears the shown flag.
     */
    private void onCloseButtonClick(View view){
        // Calls the base class directly, so the history walk in the overridden onBackPressed is
        // not used.
        super.onBackPressed();
        MainThreadPoster.getInstance().setWebViewShown(false);
    }
}
