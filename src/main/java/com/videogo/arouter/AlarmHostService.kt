/*
 * Declares the router contract for alarm features: alarm and alarm-host pages, starting and
 * stopping the alarm service, and acting on alarm records passed as DeviceItem. Most context
 * parameters are nullable; only backToAlarmHost, openAxiomSetting, openAxiomHubSetting and
 * startRelateCamera require a non-null Activity.
 */
package com.videogo.arouter

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.alibaba.android.arouter.facade.template.IProvider

import unnamed.DeviceItem

interface AlarmHostService : IProvider {
    /**
     * Empty companion: it adds no members, but the interface name can then take companion
     * extension functions.
     */
    companion object

    fun startAlarmActivity(activity: Activity?, bundle: Bundle?)

    fun startAlarmDetail(context: Activity?, alarmId: String?)

    fun startAlarmService(context: Context?)

    /**
     * The parameter called activity is a nullable Context, so any context may be passed.
     */
    fun openAlarmByDevice(activity: Context?, deviceSerial: String?)

    fun openAlarmInfo(context: Context?, alarmInfoEx: DeviceItem)

    fun clearAlarmCount(context: Context?, channelId: Int)

    fun showAlarmNotification(context: Context?,deviceId: Int,msg:String?)

    fun setAlarmEnabled(context: Context?,alarmDeviceId: Int,enabled: Boolean)

    fun stopAlarmService(context: Context?)

    fun deleteAlarmByDevice(context: Context?,deviceId: String?)

    fun deleteAlarm(context: Context?, alarmInfoEx: DeviceItem)

    fun refreshAlarmList(context: Context?)

    fun markAlarmRead(context: Context?, alarmInfoEx: DeviceItem)

    fun clearAllAlarms(context: Context?)

    fun shareAlarm(context: Context?, alarmInfoEx: DeviceItem)

    fun backToAlarmHost(activity: Activity)
    fun openAlarmHostDefence(activity: Activity?, deviceSerial: String)
    fun openAxiomDefence(activity: Activity?, device: DeviceItem)
    fun openAxiomHubDefence(activity: Activity?, device: DeviceItem)
    fun openAxiomSetting(activity: Activity, device: DeviceItem)
    fun openAxiomHubSetting(activity: Activity, device: DeviceItem)
    fun startRelateCamera(activity: Activity, bundle: Bundle)
}
