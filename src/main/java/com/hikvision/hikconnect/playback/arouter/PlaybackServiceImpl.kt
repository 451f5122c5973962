package com.hikvision.hikconnect.playback.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity
import com.hikvision.hikconnect.playui.linkagemessageplayback.page.LinkageMessagePlaybackActivity
import com.videogo.alarm.AlarmLogInfo
import com.videogo.arouter.PlaybackService
import com.videogo.device.DeviceInfoEx
import java.io.Serializable
import unnamed.CameraItem
import unnamed.DeviceItem

/**
 * Opens the playback screens: an alarm's recording on the alarm playback page; the other entries
 * open the cameras' playback list, as the home list's playback button does.
 */
@Route(path = "/playback/navigate/service")
class PlaybackServiceImpl : PlaybackService {

    override fun init(context: Context?) {
    }

    override fun openPlayback(context: Activity) {
        val intent = Intent(context, PlaybackLineChannelListActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", null as Serializable?)
        intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", null)
        intent.putExtra("isCreatedPlayback", true)
        context.startActivity(intent)
    }

    override fun openPlaybackWithCamera(context: Activity, device: DeviceItem, camera: CameraItem) {
        openPlayback(context)
    }

    override fun openPlaybackByDevice(context: Activity, deviceInfoEx: DeviceInfoEx, channelNo: Int) {
        openPlayback(context)
    }

    override fun openPlaybackByAlarm(context: Activity, playbackAlarmInfoEx: AlarmLogInfo) {
        openAlarmPlayback(context, playbackAlarmInfoEx)
    }

    /** A recording by its address is played by no screen of this app. */
    override fun openPlaybackByUrl(context: Activity, playbackUri: String, serial: String, resourceServiceKey: String) {
    }

    override fun openAlarmPlayback(context: Activity, alarmInfoEx: AlarmLogInfo) {
        val intent = Intent(context, LinkageMessagePlaybackActivity::class.java)
        intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", arrayListOf(alarmInfoEx))
        context.startActivity(intent)
    }
}
