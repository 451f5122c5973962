package com.hikvision.hikconnect.reactnative.view

import android.app.Activity
import android.os.Bundle
import com.facebook.react.ReactRootView
import com.videogo.ezhybridnativesdk.EZReactContextManager

/** Hybrid pages made ahead of their opening, each kept under its module, business line and entry. */
object ReactModuleCacheManager {

    private val cache = HashMap<String, ReactRootView>()

    /** A page made again replaces the one kept. */
    fun preload(activity: Activity, moduleName: String, initParams: Bundle) {
        val rootView = ReactRootView(activity)
        rootView.startReactApplication(
            EZReactContextManager.getReactNativeHost().reactInstanceManager, moduleName, initParams)
        cache.put(key(moduleName, initParams.getString("biz"), initParams.getString("entry")), rootView)
            ?.unmountReactApplication()
    }

    fun onDestroy(moduleName: String, bizName: String, entryName: String) {
        cache.remove(key(moduleName, bizName, entryName))?.unmountReactApplication()
    }

    private fun key(moduleName: String, bizName: String?, entryName: String?) = "$moduleName/$bizName/$entryName"
}
