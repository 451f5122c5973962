/*
 * Shows a settings row for online entrance-door devices other than the password-free door model,
 * and opens the entrance guard screen for the device when tapped. refresh shows or hides the row
 * according to checkSupported. It attaches the click listener only when the row is shown, so a
 * hidden row never gets one from here.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.EntranceGuardService
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.pre.model.device.category.DeviceModelGroup
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.ResourceIds
import unnamed.SettingItem

@SettingItem(SettingType.TYPE_ENTRANCE_MODIFY_PASSWORD)
class EntrancePasswordHolder(itemView: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(itemView, host, disposables) {

    override fun initView() {

    }

    override fun getType(): Int = ResourceIds.layout.layout_device_setting_entrance_password

    /**
     * Checks run in order and any failure returns false: null info, offline device, then a model
     * outside the ENTRANCE_DOOR group. The password-free door model is refused even when it is in
     * that group.
     */
    override fun isSupported(deviceInfoExt: DeviceInfoExt?): Boolean {
        val deviceInfo = deviceInfoExt ?: return false
        if (!deviceInfoExt.isOnline) {
            return false
        }
        if (!DeviceModelGroup.ENTRANCE_DOOR.isBelong(deviceInfo.deviceModel)) {
            return false
        }
        return DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR != deviceInfo.deviceModel
    }

    override fun refresh() {
        if (checkSupported()) {
            setItemVisible(true)
            rootView.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    /**
     * The tap is ignored unless both the host and its device info are present. The service is
     * looked up through ARouter on every click and is given the host activity and the device
     * serial.
     */
    override fun onClick(v: View?) {
        val activity = host?.deviceInfo ?: return
        val currentHost = host ?: return
        val entranceGuardService =
            ARouter.getInstance().navigation(EntranceGuardService::class.java)
        entranceGuardService.openDoorGuardByDevice(currentHost.activity, activity.deviceSerial)
    }

}
