package com.hikvision.hikconnect.devicesetting.holder

import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.DeviceInfoExt
import unnamed.DeviceSettingHost

/** The host's screen, as the rows read it. */
val DeviceSettingHost.activity: BaseActivity
    get() = getActivity()

/** The host's device, as the rows read it. */
val DeviceSettingHost.deviceInfo: DeviceInfoExt?
    get() = getDeviceInfo()
