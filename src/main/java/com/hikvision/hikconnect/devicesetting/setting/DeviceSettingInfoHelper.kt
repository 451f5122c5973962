package com.hikvision.hikconnect.devicesetting.setting

import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.device.DeviceInfoExt
import unnamed.R

/** Sets a device's own settings, as ISAPI commands that the cloud carries to the device. */
class DeviceSettingInfoHelper private constructor(device: DeviceInfoExt) {

    /** Sets the language the device speaks and shows. */
    fun updateDeviceSettingInfo(deviceSerial: String, language: String): BaseResponse {
        val answer = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi::class.java)
            .isapi(deviceSerial, ISAPI_CMD_ID, "PUT /ISAPI/System/DeviceLanguage\r\n<DeviceLanguage><language>$language</language></DeviceLanguage>")
            .execute().data
        return if (answer?.contains("<statusCode>1</statusCode>") == true) BaseResponse(true, 0)
        else BaseResponse(false, R.string.settings_fail)
    }

    companion object {
        /** The command id of an ISAPI request carried by the cloud. */
        private const val ISAPI_CMD_ID = 0x4d01

        @JvmStatic
        fun getInstance(device: DeviceInfoExt) = DeviceSettingInfoHelper(device)
    }
}
