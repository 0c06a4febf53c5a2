/*
 * Loads the page URL from the intent's extras into a WebView with JavaScript on, titling the
 * screen from another extra and filling BaseActivity's layout, view, listener and value hooks.
 */
package com.jalbetia.spokesman.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbetia.spokesman.R;

/**
 * Shows the page "web_view_url" under the title "web_view_title".
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void setListener() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initValue() {
        setTopTitle(getIntent().getStringExtra("web_view_title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("web_view_url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
