package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the AppLovin MAX SDK (not served): 
 * a native ad's view: the app's layout through its binder, or, for a loader given no view, a
 * plain template.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    MaxNativeAdView(Context context) {
        super(context);
        binder = null;
        TextView template = new TextView(context);
        template.setBackgroundColor(Color.rgb(21, 101, 192));
        template.setTextColor(Color.WHITE);
        addView(template, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the filled ad's assets. */
    void render(String title, String body, String callToAction) {
        if (binder == null) {
            ((TextView) getChildAt(0)).setText(title);
            return;
        }
        // Only these three assets are filled; the real view also fills the icon, media and other
        // bound views.
        setText(binder.titleTextViewId, title);
        setText(binder.bodyTextViewId, body);
        setText(binder.callToActionButtonId, callToAction);
    }

    private void setText(int id, String text) {
        TextView view = id == 0 ? null : findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }
}
