/*
 * Displays the page named by the "url" intent extra in a WebView with JavaScript enabled. The view
 * is found in the inflated layout, configured and loaded, and then set as the activity's whole
 * content view, replacing that layout.
 */
package com.renbevo.plugins.webview;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidth.support.constraint.R;

public class WebviewActivity extends Activity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.attr.barrierAllowsGoneWidgets);

        webView = (WebView) findViewById(com.renbevo.heaven.vpoker.R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra("url");

        Log.d("Unity","URL EN LA WEBVIEWACTIVITY "+url);

        webView.loadUrl(url);

        setContentView(webView);
    }
}
