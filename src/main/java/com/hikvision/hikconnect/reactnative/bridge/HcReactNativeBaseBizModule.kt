/*
 * This is the bridge module "BaseBizBridge", through which JavaScript reads the host's public
 * request parameters and writes to its logs. Each call looks up the matching interface from the
 * context manager when it runs rather than keeping it. The log calls send no result back to the
 * page.
 */
package com.hikvision.hikconnect.reactnative.bridge

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.hikvision.hikconnect.reactnative.common.withString
import com.videogo.ezhybridnativesdk.EZReactContextManager

/**
 * What every hybrid page of the app shares: the public request parameters and the log, as the app
 * handed them to the host.
 */
class HcReactNativeBaseBizModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "BaseBizBridge"
    }

    @ReactMethod
    fun getPubParams(promise: Promise) {
        val params = EZReactContextManager.getPubParamsInterface()
        // Resolves one map of seven string entries, written as a single chain through withString;
        // the keys are the names the pages read.
        promise.resolve(Arguments.createMap()
            .withString("netType", params.netType)
            .withString("host", params.host)
            .withString("hardCode", params.hardCode)
            .withString("sessionId", params.sessionId)
            .withString("clientType", params.clientType)
            .withString("clientVersion", params.clientVersion)
            .withString("userPhone", params.userPhone))
    }

    /**
     * This and the log calls below pass their arguments unchanged to the log module interface.
     */
    @ReactMethod
    fun xlogAction(type: Int, content: String) {
        EZReactContextManager.getLogModuleInterface().xlogAction(type, content)
    }

    @ReactMethod
    fun dclogJSON(jsonStr: String) {
        EZReactContextManager.getLogModuleInterface().dclogJSON(jsonStr)
    }

    @ReactMethod
    fun dclogAction(actionKey: Int) {
        EZReactContextManager.getLogModuleInterface().dclogAction(actionKey)
    }

    @ReactMethod
    fun sceneErrorLog(category: String, sceneName: String, errorCode: Int, errorDesc: String) {
        EZReactContextManager.getLogModuleInterface().sceneErrorLog(category, sceneName, errorCode, errorDesc)
    }

    /**
     * A page's crash goes out with its name, version and business properties, along with the error
     * message and stack as JavaScript gives them.
     */
    @ReactMethod
    fun crashReport(name: String, ver: String, bizProps: String, errorMessage: String, errorStack: String) {
        EZReactContextManager.getLogModuleInterface().crashReport(name, ver, bizProps, errorMessage, errorStack)
    }
}
