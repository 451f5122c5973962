package com.videogo.ezhybridnativesdk;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.videogo.app.BaseActivity;

/**
 * A hybrid page: the "EZHybrid" module in a root view, given the intent's extras (the business
 * line, its entry page and their data) as its initial properties. The host follows the page's life.
 */
public class EZReactActivity extends BaseActivity {

    private ReactInstanceManager reactInstanceManager;

    private ReactRootView rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactInstanceManager = EZReactContextManager.getReactNativeHost().getReactInstanceManager();
        rootView = new ReactRootView(this);
        rootView.startReactApplication(reactInstanceManager, "EZHybrid", getIntent().getExtras());
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rootView.unmountReactApplication();
        reactInstanceManager.onHostDestroy(this);
    }
}
