/*
 * Declares the router contract for door guard devices: opening its pages, switching it, opening
 * doors, querying support, setting lock state and sending door commands. sendDoorCommand and
 * sendDoorCommandSilently take the same seven arguments, so callers choose between them by name
 * alone. operateDoor takes a nullable DoorOperateCallback whose one Boolean reports the outcome.
 */
package com.videogo.arouter

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.DeviceInfoExt

interface EntranceGuardService : IProvider {

    // ---------------- 跳转页面 ----------------

    fun openDoorGuard(context: Activity, deviceInfo: DeviceInfoEx)

    fun openDoorGuardInfo(context: Context, deviceInfoExt: DeviceInfoExt)

    fun openDoorGuardByDevice(context: Context, serial: String)

    fun setDoorGuardSwitch(context: Context, serial: String, isChecked: Boolean)

    // ---------------- 开关门 ----------------

    fun operateDoor(context: Context, serial: String, channelNo: Int, callback: DoorOperateCallback?)

    fun isDoorGuardSupported(serial: String): Boolean

    fun setLockState(serial: String, isSwitchOn: Boolean)

    fun sendDoorCommand(
        serial: String,
        msgType: Int,
        username: String,
        channelId: String,
        commandType: String,
        commandData: String,
        callbackContext: Context,
    )
    /** 关闭可视对讲设备回调 */
    fun closeDoorGuard(callbackContext: Context, serial: String)
    fun sendDoorCommandSilently(
        serial: String,
        msgType: Int,
        username: String,
        channelId: String,
        commandType: String,
        commandData: String,
        callbackContext: Context,
    )

    /**
     * This is a fun interface, so a lambda taking one Boolean can stand in for it.
     */
    fun interface DoorOperateCallback {
        fun doorOperateCallback(isSuccess: Boolean)
    }
}
