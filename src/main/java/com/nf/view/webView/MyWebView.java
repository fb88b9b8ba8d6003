/*
 * WebView that forwards each scroll change to one optional listener, passing the new horizontal
 * and vertical offsets.
 */
package com.nf.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyWebView extends WebView {
    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private OnScrollChangedListener scrollCallback;

    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets; the previous offsets are not
         * passed on.
         */
        void onScrolled(int l, int t);
    }

    public OnScrollChangedListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedListener onScrollChangedCallback) {
        scrollCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first so its scroll handling is done before the listener hears of
        // the change; with no listener set, nothing else happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrolled(l, t);
        }
    }

}
