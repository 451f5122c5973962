package com.oblatix.devicemgr.model

import com.google.gson.annotations.SerializedName

/**
 * A device's capabilities, read from [DeviceInfo.supportExt]; 0 means not supported.
 */
class DeviceSupport {
    @SerializedName("support_related_device")
    var supportRelatedDevice: Int = 0
}
