package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The switch of the infrared light. */
@SettingItem(settingType = SettingType.TYPE_INFRARED)
class InfraredHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    SwitchRowHolder(view, host, disposable, DeviceSwitchType.INFRARED, R.string.device_setting_infrared)
