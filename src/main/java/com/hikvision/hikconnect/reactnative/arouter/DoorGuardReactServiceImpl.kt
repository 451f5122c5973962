package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.Arguments
import com.videogo.arouter.reactnative.DoorGuardReactService
import com.videogo.ezhybridnativesdk.EZReactContextManager

/**
 * Hands the door station's photo result to the hybrid door page that opened the capture or the
 * album, as the "captureComplete" event.
 */
@Route(path = "/reactnative/doorguard/service")
class DoorGuardReactServiceImpl : DoorGuardReactService {

    override fun init(context: Context?) {
    }

    /** code: 0 the photo went to the door station, 1 the upload failed, 2 the user cancelled. */
    override fun captureComplete(code: Int) {
        val params = Arguments.createMap()
        params.putInt("code", code)
        EZReactContextManager.sendEvent("captureComplete", params)
    }
}
