/*
 * Declares the router contract for the add-device flow. It opens and closes the flow, configures
 * network setup and shows the result and help. It also adds devices by QR code, Wi-Fi, type,
 * guide, manual or online entry, and handles local devices. Every member requires a non-null
 * Activity, and the companion object is empty.
 */
package com.videogo.arouter.deviceadd

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType

import com.mcu.iVMS.entity.LocalDevice
import unnamed.DeviceItem

interface AddModuleNavigateService : IProvider {

    fun closeAddModule(activity: Activity)

    fun openAddModule(activity: Activity)

    fun openAddModuleByShare(activity: Activity, shareDeviceItem: DeviceItem)

    fun openAddDeviceConfig(
        context: Activity,
        addDeviceType: AddDeviceType,
        netConfigType: NetConfigType,
        isMobile: String,
        wifiSSID: String,
    )

    /**
     * result is a nullable Boolean, so an implementation sees three cases: true, false and null.
     */
    fun openAddDeviceResult(context: Activity, result: Boolean?, errorMsg: String)

    fun openAddDeviceHelp(context: Activity, result: String?)

    fun openAddDeviceByQr(context: Activity, qrCode: String)

    fun openAddDeviceWithWifi(
        activity: Activity,
        type: String,
        account: String,
        verifyCode: String,
        encryption: String,
    )

    fun openAddDeviceByType(activity: Activity, type: String, typeCode: Int)

    fun openAddDeviceGuide(context: Activity)

    fun goToManualAdd(activity: Activity)

    fun goToOnlineDevice(activity: Activity)

    fun gotoAddLocalDevice(activity: Activity)

    /** Opens a local device's settings. */
    fun gotoLocalDeviceSetting(activity: Activity, device: LocalDevice)

    companion object
}
