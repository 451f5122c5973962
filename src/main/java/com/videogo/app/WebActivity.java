package com.videogo.app;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.videogo.widget.TitleBar;

import unnamed.R;

/**
 * Base of the screens that show a web page under a title bar. Links open in the same view, and
 * back goes back through the page's history before it leaves the screen.
 */
public class WebActivity extends BaseActivity {

    protected TitleBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_page);
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.web_view);
    }

    public void addDefaultBackButton() {
        titleBar.addDefaultBackButton();
    }

    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    /** The page's title as the title bar shows it: none for a page without one. */
    public String formatTitle(String title) {
        return title == null ? "" : title.trim();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class BaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public class BaseWebChromeClient extends WebChromeClient {
    }
}
