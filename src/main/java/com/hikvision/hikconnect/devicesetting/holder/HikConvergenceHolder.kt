/*
 * Settings row that is supported only when ConvergenceRepository returns a non-empty site ID for
 * the device serial from local(). initView, refresh and onClick are all empty, so the row has no
 * view setup, refresh logic or tap handling of its own.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.ConvergenceRepository
import unnamed.DeviceSettingHost
import unnamed.ResourceIds
import unnamed.SettingItem

@SettingItem(SettingType.TYPE_HIK_CONVERGENCE)
class HikConvergenceHolder(itemView: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(itemView, host, disposables) {

    override fun getType(): Int = ResourceIds.layout.layout_device_setting_hik_convergence

    override fun isSupported(deviceInfoExt: DeviceInfoExt?): Boolean {
        val ext = deviceInfoExt ?: return false
        val siteId = ConvergenceRepository.getSiteIdByDeviceSerial(ext.deviceSerial).local()
        // A null site ID and an empty one both count as unsupported.
        return !siteId.isNullOrEmpty()
    }

    override fun refresh() {

    }

    override fun onClick(v: View?) {

    }

    override fun initView() {

    }

}
