package com.hikvision.hikconnect.reactnative;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.videogo.ezhybridnativesdk.EZReactContextManager;

/** JavaScript's side of a bridge call: what the native method resolved, rejected or called back. */
public class JsAnswer implements Promise, Callback {
    public volatile Object value;
    public volatile Throwable error;
    public volatile boolean settled;

    /** The React context that the app's host makes from its packages at the first hybrid page. */
    public static ReactContext context() {
        ReactInstanceManager host = EZReactContextManager.getReactNativeHost().getReactInstanceManager();
        host.createReactContextInBackground();
        return host.getCurrentReactContext();
    }

    /** The module of that context, as JavaScript reaches it. */
    public static <T extends NativeModule> T module(Class<T> type) {
        return context().getNativeModule(type);
    }

    @Override
    public void resolve(Object value) {
        this.value = value;
        settled = true;
    }

    @Override
    public void reject(Throwable throwable) {
        error = throwable;
        settled = true;
    }

    @Override
    public void invoke(Object... args) {
        resolve(args.length == 1 ? args[0] : args);
    }

    public boolean isSettled() {
        return settled;
    }
}
