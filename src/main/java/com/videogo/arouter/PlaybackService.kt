/*
 * Declares the router contract for opening playback pages. A page can open on its own, from a
 * device and camera, from an alarm log entry, from a device and channel, or from a playback URI.
 * Every member requires a non-null Activity.
 */
package com.videogo.arouter

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.alarm.AlarmLogInfo
import com.videogo.device.DeviceInfoEx

import unnamed.CameraItem
import unnamed.DeviceItem

interface PlaybackService : IProvider {
    fun openPlayback(context: Activity)

    fun openPlaybackWithCamera(context: Activity, device: DeviceItem, camera: CameraItem)

    fun openPlaybackByAlarm(context: Activity, playbackAlarmInfoEx: AlarmLogInfo)

    fun openPlaybackByDevice(context: Activity, deviceInfoEx: DeviceInfoEx, channelNo: Int)

    fun openPlaybackByUrl(context: Activity, playbackUri: String, serial: String, resourceServiceKey: String)

    fun openAlarmPlayback(context: Activity, alarmInfoEx: AlarmLogInfo)
}
