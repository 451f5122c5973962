// Stand-in for React Native's instance manager (its Android runtime's native libraries do not load
// on this host): it makes the React context, with the native modules of the host's packages, when
// asked or when a screen comes to the front, and tells the context which activity is in front. No
// JavaScript bundle is loaded.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    /** The context, or null before it is made. */
    public synchronized ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public synchronized void createReactContextInBackground() {
        if (currentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(application);
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            context.registerNativeModules(modules);
            currentReactContext = context;
        }
    }

    public void onHostResume(Activity activity) {
        createReactContextInBackground();
        getCurrentReactContext().onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        ReactContext context = getCurrentReactContext();
        if (context != null && context.getCurrentActivity() == activity) {
            context.onHostDestroy();
        }
    }
}
