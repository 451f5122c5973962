package com.oblatix.devicemgr.model

import java.util.concurrent.ConcurrentHashMap

/**
 * What the app learns about a device while it runs and the cloud does not keep, by serial.
 * It lives until [clearCache] (logout).
 */
class DeviceCacheInfo(val deviceSerial: String) {

    companion object {
        private val caches = ConcurrentHashMap<String, DeviceCacheInfo>()

        @JvmStatic
        fun get(deviceSerial: String): DeviceCacheInfo = caches.getOrPut(deviceSerial) { DeviceCacheInfo(deviceSerial) }

        @JvmStatic
        fun clearCache() = caches.clear()
    }
}
