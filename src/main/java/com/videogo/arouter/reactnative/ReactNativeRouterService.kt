/*
 * Declares the router contract for React Native pages. It opens face management, alarm reminder
 * and door guard pages, and forwards host resume, pause and destroy. It also builds a door guard
 * View and sends door state events.
 */
package com.videogo.arouter.reactnative

import android.app.Activity
import android.content.Context
import android.view.View

import com.alibaba.android.arouter.facade.template.IProvider

interface ReactNativeRouterService : IProvider {
    fun toDvrFaceManage(activity: Activity, deviceId: String)

    fun toAlarmRemindPage(activity: Activity, deviceId: String, requestCode: Int)

    fun onHostResume(activity: Activity)

    fun onHostPause(activity: Activity)

    fun onHostDestroy(activity: Activity)

    fun getDoorGuardMainComponent(context: Context, deviceId: String): View

    fun gotoDoorGuardPage(context: Context, deviceId: String)

    fun sendDoorStateEvent(deviceSerial: String, doorState: Int)
}
