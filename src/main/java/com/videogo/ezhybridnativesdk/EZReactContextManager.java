package com.videogo.ezhybridnativesdk;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;

import java.util.Arrays;
import java.util.List;

/**
 * The hybrid pages' hold on React Native: the one host, whose instance manager runs the app's
 * packages, the app's public parameters and log that the pages read, and the events sent to them.
 */
public final class EZReactContextManager {

    private static ReactNativeHost reactNativeHost;
    private static PubParamsInterface pubParamsInterface;
    private static LogModuleInterface logModuleInterface;

    private EZReactContextManager() {
    }

    /** Called once at the app's start. */
    public static void init(Application application, PubParamsInterface pubParams, LogModuleInterface logModule,
                            ReactPackage... packages) {
        pubParamsInterface = pubParams;
        logModuleInterface = logModule;
        final List<ReactPackage> packageList = Arrays.asList(packages);
        reactNativeHost = new ReactNativeHost(application) {
            @Override
            protected List<ReactPackage> getPackages() {
                return packageList;
            }
        };
    }

    public static ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static PubParamsInterface getPubParamsInterface() {
        return pubParamsInterface;
    }

    public static LogModuleInterface getLogModuleInterface() {
        return logModuleInterface;
    }

    /** Sends the event to the pages' listeners; dropped while no page has made the React context. */
    public static void sendEvent(String eventName, Object params) {
        ReactContext context = reactNativeHost == null ? null
                : reactNativeHost.getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
