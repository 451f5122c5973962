package com.hikvision.hikconnect.devicesetting.setting

/**
 * A device's answer to a setting: whether it took it, or the message (a string resource) to show.
 * [useGlobal] stands for an answer whose error the app's common handling has shown already.
 */
class BaseResponse(val isSuccess: Boolean, val errorDesc: Int) {

    companion object {
        @JvmField
        val useGlobal = BaseResponse(false, 0)
    }
}
