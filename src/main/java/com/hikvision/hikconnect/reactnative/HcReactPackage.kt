/*
 * Lists the React Native parts this package supplies: no custom view managers and five native
 * modules, each built with the given context on every call. HcEvbezaBizModule is the module that
 * JavaScript sees as EvbezaBridge.
 */
package com.hikvision.hikconnect.reactnative

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.hikvision.hikconnect.reactnative.bridge.HcDeviceSettingBizModule
import com.hikvision.hikconnect.reactnative.bridge.HcDoorGuardBizModule
import com.hikvision.hikconnect.reactnative.bridge.HcReactNativeBaseBizModule
import java.util.Collections

class HcReactPackage: ReactPackage {
    /**
     * Collections.emptyList is immutable, so adding to this list throws
     * UnsupportedOperationException even though it is typed as MutableList.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        //这里是返回自定义View管理类实例的集合
        return Collections.emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return arrayListOf(
                HcReactNativeBaseBizModule(reactContext),
                RNI18nModule(reactContext),
                HcDeviceSettingBizModule(reactContext),
                HcDoorGuardBizModule(reactContext),
                HcEvbezaBizModule(reactContext)
        )
    }

}
