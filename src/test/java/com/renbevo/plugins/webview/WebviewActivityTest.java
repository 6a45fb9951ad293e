/*
 * Starts WebviewActivity under Robolectric with a "url" extra, then checks three things: the web
 * view is the root of the content view, JavaScript is on, and the extra's address was the one
 * loaded.
 */
package com.renbevo.plugins.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renbevo.heaven.vpoker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    @Test
    public void showsThePageOfTheUrlExtraWithJavaScriptOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://video-poker.casino.example/app");
        // setup() runs create, start and resume, so any page load done in those callbacks has
        // happened before the asserts.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);
        // Child 0 of android.R.id.content is the view given to setContentView, so this fails if
        // the web view is nested in another layout.
        assertSame(webView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The shadow records the last loadUrl argument without fetching anything, so the address
        // must match exactly.
        assertEquals("http://video-poker.casino.example/app", shadowOf(webView).getLastLoadedUrl());
    }
}
