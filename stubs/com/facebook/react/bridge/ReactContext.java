// Stand-in for React Native's context (its Android runtime's native libraries do not load on this
// host): the application's context with the activity in front, the native modules and the
// JavaScript modules. No JavaScript runs here: each call made to a JavaScript module is kept, in
// order, for the host that plays JavaScript's part to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** One call made to a JavaScript module: the module, the method and its arguments. */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module + "." + method + java.util.Arrays.toString(args);
        }
    }

    private volatile Activity currentActivity;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<JSCall> jsCalls = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    /** Registers the modules that the host's packages made for this context. */
    public void registerNativeModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(moduleInterface, args);
                    }
                    jsCalls.add(new JSCall(moduleInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args));
                    return null;
                }));
    }

    /** The calls made to JavaScript modules so far, oldest first. */
    public List<JSCall> getJSCalls() {
        return jsCalls;
    }
}
