/*
 * Opens a page in the shared web screen, reached either through the router path or through legacy
 * intent extras. onCreate locks portrait, injects router arguments, falls back to the extras when
 * no url arrived, picks the back-button behaviour, applies the cache mode, installs both clients
 * and then loads the page by GET or POST. The two inner clients keep the title bar in step with
 * loading: a loading label while a page starts, then either the forced title resource or the
 * page's own title. goBack steers both the title-bar back button and the system back key.
 */
package com.hikvision.hikconnect.discovery;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.videogo.app.WebActivity;

import org.apache.http.util.EncodingUtils;

import unnamed.Logger;

@Route(path = "/main/common/web")
public class CommonWebActivity extends WebActivity {

    @Autowired(name = "url")
    String url;

    @Autowired(name = "postData")
    String postData;

    @Autowired(name = "cangoBack")
    boolean goBack;
    @Autowired(name = "uesCache")
    boolean useCache;

    /**
     * Stays -1 unless a string resource id is passed; only values above zero replace the page
     * title in both clients.
     */
    @Autowired(name = "forceTitleRes")
    int forceTitleRes = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Injection must follow super.onCreate and come before any read of the annotated fields
        // below.
        ARouter.getInstance().inject(this);

        // Fall back to the legacy intent extras when not started through the router
        if (TextUtils.isEmpty(url)) {
            Logger.logDebug("CommonWebActivity", "mUrl ：" + url);
            // Only url, postData, goBack and forceTitleRes are read from the extras; useCache
            // keeps whatever injection left, which is false when the screen was not routed.
            url = getIntent().getStringExtra("com.videogo.EXTRA_URL");
            postData = getIntent().getStringExtra("com.videogo.EXTRA_POST_DATA");
            goBack = getIntent().getBooleanExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", false);
            forceTitleRes = getIntent().getIntExtra("forceTitleRes", -1);
        }

        if (goBack) {
            titleBar.addLeftButton(R.drawable.common_title_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            addDefaultBackButton();
        }

        initWebView();
        if (useCache) {
            // Serves cached content when it is present and goes to the network only otherwise.
            getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        setWebViewClient(new WebPageClient());
        setWebChromeClient(new WebTitleClient());

        // An empty postData loads the url by GET; otherwise postData, encoded as UTF-8 bytes, is
        // sent as the POST body to the same url.
        if (TextUtils.isEmpty(postData)) {
            getWebView().loadUrl(url);
        } else {
            getWebView().postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
        }
    }

    final class WebTitleClient extends BaseWebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (forceTitleRes > 0) {
                titleBar.setTitleText(formatTitle(getString(forceTitleRes)));
            } else {
                titleBar.setTitleText(formatTitle(title));
            }
        }
    }

    final class WebPageClient extends BaseWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            titleBar.setTitle(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (forceTitleRes > 0) {
                titleBar.setTitleText(formatTitle(getString(forceTitleRes)));
            } else {
                titleBar.setTitleText(formatTitle(view.getTitle()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With goBack set the base class handles the back key; without it the screen closes at
        // once.
        if (goBack) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
