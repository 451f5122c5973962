package com.oblatix.devicemgr.model.camera

import java.util.concurrent.ConcurrentHashMap

/**
 * What the app learns about a camera while it runs and the cloud does not keep, by serial and
 * channel. It lives until [clearCache] (logout).
 */
class CameraCacheInfo(val deviceSerial: String, val channelNo: Int) {

    companion object {
        private val caches = ConcurrentHashMap<String, CameraCacheInfo>()

        @JvmStatic
        fun get(deviceSerial: String, channelNo: Int): CameraCacheInfo =
            caches.getOrPut("$deviceSerial-$channelNo") { CameraCacheInfo(deviceSerial, channelNo) }

        @JvmStatic
        fun clearCache() = caches.clear()
    }
}
