/*
 * Checks under Robolectric that scrolling MyWebView hands the new horizontal and vertical offsets
 * to the callback set with setOnScrollChangedCallback.
 */
package com.nf.view.webView;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {
    @Test
    public void aScrollReachesTheCallback() {
        MyWebView view = new MyWebView(RuntimeEnvironment.getApplication(), null);
        // An array lets the lambda record l and t, since a lambda cannot assign captured locals.
        int[] seen = new int[2];
        view.setOnScrollChangedCallback((l, t) -> {
            seen[0] = l;
            seen[1] = t;
        });
        view.scrollTo(5, 40);
        assertArrayEquals(new int[]{5, 40}, seen);
    }
}
