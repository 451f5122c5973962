package com.videogo.pre.model.message

/**
 * A call from a doorbell or door station, as the cloud keeps it.
 */
class CallingInfo {
    var callingId: String? = null
    var deviceSerial: String? = null
    var channelNo: Int = 0
    /** yyyy-MM-dd HH:mm:ss */
    var callingTime: String? = null
    var picUrl: String? = null
    var crypt: Int = 0
    var checksum: String? = null
    /** Who answered the call. */
    var hanlder: String? = null
    var msgStatus: Int = 0
    var callingStatus: Int = 0
    var customInfo: String? = null
}
