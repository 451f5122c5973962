/*
 * Shows either the service terms or the privacy statement in a JavaScript-enabled web view, chosen
 * by a boolean intent extra that defaults to true (terms). The same flag picks the heading text,
 * and the close button finishes the page.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import com.videogo.app.BaseActivity;
import com.videogo.widget.WebViewEx;

import unnamed.ResourceIds;
import unnamed.WebUrls;

public class ServiceTermActivity extends BaseActivity implements View.OnClickListener {

    private WebViewEx webView = null;
    private TextView registerTv;

    @Override
    public void onCreate(Bundle paramBundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(paramBundle);
        setContentView(ResourceIds.layout.service_term_page);
        ((Button) findViewById(ResourceIds.id.close_btn)).setOnClickListener(this);
        registerTv = (TextView) findViewById(ResourceIds.id.register_tv);
        this.webView = (WebViewEx) findViewById(ResourceIds.id.provisiont_wv);

        //mType为true代表服务条款，为false代表隐私声明
        boolean mType = getIntent().getBooleanExtra("com.videogo.EXTRA_FLAG", true);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on before loadUrl so the page's scripts run from the first load.
        webSettings.setJavaScriptEnabled(true);

        // A caller that omits the extra gets the service terms because the default is true;
        // passing false shows the privacy statement's heading and URL.
        registerTv.setText(mType ? ResourceIds.string.hc_public_servic_item_text : ResourceIds.string.about_page_privacy_statement);
        webView.loadUrl(mType ? WebUrls.getServiceTermsUrl() : WebUrls.getPrivacyStatementUrl());
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == ResourceIds.id.close_btn) finish();
    }
}
