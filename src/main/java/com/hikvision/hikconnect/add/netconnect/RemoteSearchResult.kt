/*
 * Holds a searched device and its error code, which starts at -1.
 */
package com.hikvision.hikconnect.add.netconnect

import com.videogo.pre.model.device.add.SearchDeviceInfo

/**
 * 远端搜索结果
 */
class RemoteSearchResult {
    var device: SearchDeviceInfo? = null
    var errorCode = -1
}
