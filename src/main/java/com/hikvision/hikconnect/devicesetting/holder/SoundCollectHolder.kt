package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The switch of sound recording. */
@SettingItem(settingType = SettingType.TYPE_SOUND_COLLECT)
class SoundCollectHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    SwitchRowHolder(view, host, disposable, DeviceSwitchType.SOUND_COLLECT, R.string.device_setting_sound_collect)
