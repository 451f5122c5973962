package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The switch of doorbell calls to this phone. */
@SettingItem(settingType = SettingType.TYPE_RECEIVE_DOOBELL)
class ReceiveDoorBellHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    SwitchRowHolder(view, host, disposable, DeviceSwitchType.RECEIVE_DOORBELL, R.string.device_setting_receive_doorbell)
