/*
 * A read-only row that shows the online time string from the device's status. It is visible only
 * while the device is online and that string is non-empty.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** When the device last came online, as the cloud saw it. */
@SettingItem(settingType = SettingType.TYPE_ONLINE_TIME)
class OnlineTimeHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.device_online_time) {

    /**
     * The ?. chain yields null for a missing status or optionals. isNullOrEmpty counts that null
     * as empty, which hides the row.
     */
    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && info.isOnline && !info.statusInfo?.optionals?.onlineTime.isNullOrEmpty()

    override fun valueOf(device: DeviceInfoExt): String = device.statusInfo?.optionals?.onlineTime ?: ""

    /**
     * Taps do nothing; the row only displays the time.
     */
    override fun onClick(v: View?) {
    }
}
