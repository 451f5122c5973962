package com.hikvision.hikconnect.message.alarm

/** The message filter chosen: a device and a message type, each "-1" or empty when not chosen. */
class FilterInfo {
    var deviceSerial: String? = null
    var messageType: String? = null

    val isHasFilter: Boolean
        get() = !isEmptyValue(deviceSerial) || !isEmptyValue(messageType)

    fun isFilterEmpty(): Boolean = !isHasFilter

    fun selectedDeviceSerial(): String? = deviceSerial

    fun selectedMessageType(): String? = messageType

    fun isDifferentFrom(deviceSerial: String?, messageType: String?): Boolean =
        deviceSerial != this.deviceSerial || messageType != this.messageType

    companion object {
        @JvmStatic
        fun isEmptyValue(value: String?): Boolean = value.isNullOrEmpty() || value == "-1"
    }
}
