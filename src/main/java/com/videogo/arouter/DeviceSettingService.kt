/*
 * Declares the router contract for device and channel settings pages, device lists and details, a
 * device switch, device removal and returning to settings. Members key devices in three ways: a
 * String serial or id, a Long id for openDeviceDetail and openChannelList, or a DeviceInfoEx for
 * openDeviceInfo. Callers must pass the form each member takes.
 */
package com.videogo.arouter

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx

interface DeviceSettingService : IProvider {
    companion object
    fun startSettingPage(activity: Activity?,type: Int)
    fun startSettingPageWithParam(currentPage: Activity?,settingPage: Int,deviceId: String,channelNo: Int)
    fun openDeviceDetail(context: Activity?,deviceId: Long)
    fun openDeviceSetting(currentActivity: Activity?,deviceId: String)

    /** Opens the newer settings page of a device that supports it. */
    fun openNewDeviceSetting(currentActivity: Activity, deviceId: String)
    fun openChannelSetting(currentActivity: Activity?,deviceSerial: String,channelNo: Int)
    fun openDeviceList(context: Context?)
    fun openChannelList(context: Context?,deviceIdLong: Long)
    fun openDeviceInfo(context: Context?,deviceInfoEx: DeviceInfoEx)
    fun openDeviceConfig(context: Context?,deviceSerial: String)
    fun setDeviceSwitch(activity: Context?,serial: String,isChecked: Boolean)
    /**
     * deviceId is nullable, so implementations must handle a call made with no id.
     */
    fun removeDevice(deviceId: String?)
    fun openWifiSetting(context: Context?,deviceSerial: String)
    fun openPasswordSetting(context: Context?,deviceSerial: String)
    fun openTimeSetting(context: Context?,deviceSerial: String)
    fun openStorageSetting(context: Context?,deviceSerial: String)

    fun backToDeviceSetting(activity: Activity, deviceSerial: String?, refresh: Boolean)
}
