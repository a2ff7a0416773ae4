/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the SDK's web page: shows
 * the URL it is given (extra {@link #KEY_URL}) in a WebView.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CommonWebViewActivity extends Activity {
    public static final String KEY_URL = "htmlUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(KEY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
