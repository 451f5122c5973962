/*
 * Wraps one EZVoiceTalk session for a device and adds a per-device guard and usage statistics.
 * start builds the session from the device and camera params, puts the device serial into
 * GlobalHolder's talk states so a second start for that serial throws 400025, stops Player sound,
 * then starts talk and turns a nonzero result into a PlayerException. stop undoes this in reverse:
 * it stops talk, removes the serial, reports statistics for non-local devices and releases the
 * session. The controls return early while stopStatus is set and do nothing when there is no
 * session. setDeviceCamera must come first, since start, stop and setVoiceTalkStatus dereference
 * deviceInfo with !!.
 */
package com.oblatix.ezplayer.voicetalk

import android.content.Context
import android.media.AudioManager
import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.common.InitParamConverter
import com.oblatix.ezplayer.common.StreamClientManager
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.param.CameraParam
import com.oblatix.ezplayer.param.DeviceParam
import com.oblatix.ezplayer.param.model.PlayDeviceType
import com.oblatix.ezplayer.player.Streamer
import com.oblatix.ezplayer.report.voicetalk.VoiceTalkReportInfo
import com.oblatix.ezplayer.utils.LogHelper
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.player.EZMediaPlayer
import com.oblatix.player.EZVoiceTalk
import org.MediaPlayer.PlayM4.Player

/**
 * 对讲类封装
 *
 */
class VoiceTalk(context: Context) : Streamer(context, 4) , IVoiceTalk{
    private var ezVoiceTalk: EZVoiceTalk? = null
    /**
     * Last press state sent to the session; it outlives stop, so a new session made in
     * createEZMediaPlayer starts with it.
     */
    private var isPressed = false
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val voiceTalkReportInfo: VoiceTalkReportInfo = VoiceTalkReportInfo()
    override fun setDeviceCamera(deviceInfo: DeviceParam, cameraInfo: CameraParam) {
        super.setDeviceCamera(deviceInfo, cameraInfo)
        // Keeps the serial for the report that getTalkStatistics builds at stop.
        voiceTalkReportInfo.deviceSerial = deviceInfo.deviceSerial
    }

    @Synchronized
    override fun stop() {
        ezVoiceTalk?.stopVoiceTalk()
        // The serial is removed only when a session exists, which is the state start leaves after
        // adding it, even if startVoiceTalk failed.
        if (ezVoiceTalk != null) {
            GlobalHolder.getTalkStates().remove(deviceInfo!!.deviceSerial)
        }
        // Runs before release and the null assignment; after those, ezVoiceTalk is null and
        // nothing would be reported.
        getTalkStatistics()
        ezVoiceTalk?.release()
        ezVoiceTalk = null
    }

    private fun getTalkStatistics() {
        // 本地设备不上报统计
        if (!deviceInfo!!.isLocal) {
            // Skipped when there is no session or it has no statistics, so stopping an unstarted
            // talk reports nothing.
            if (ezVoiceTalk?.statistics != null) {
                val rootStaticJson = ezVoiceTalk!!.statistics!!.rootStaticJson
                LogHelper.d(TAG, "rootStaticJson:$rootStaticJson")
                voiceTalkReportInfo.rootStaticJson = rootStaticJson
                val allSubStatisticeJsons = ezVoiceTalk!!.statistics!!.allSubStatisticeJson
                LogHelper.d(TAG, "allSubStatisticeJsons:$allSubStatisticeJsons")
                voiceTalkReportInfo.addVoiceTalkInfo(allSubStatisticeJsons)
                OblatixLog.group(voiceTalkReportInfo.allJSONString)
            }
        }
    }

    companion object {
        private var TAG = "VoiceTalk"
    }

    /**
     * 音量调节
     */
    override fun setVoiceVolume(volume: Int) {
        if (stopStatus) {
            return
        }
        ezVoiceTalk?.setVoiceVolume(volume)
        LogHelper.d(TAG, "setVoiceVolume volume:$volume")
    }

    /**
     * 打开或关闭麦克风
     */
    override fun setVoiceTalkMicrophone(open: Boolean) {
        if (stopStatus) {
            return
        }
        if (open) {
            ezVoiceTalk?.openVoiceTalkMicrophone()
            LogHelper.d(TAG, "openVoiceTalkMicrophone")
        } else {
            ezVoiceTalk?.closeVoiceTalkMicrophone()
            LogHelper.d(TAG, "closeVoiceTalkMicrophone")
        }
    }

    /**
     * 打开/关闭耳机或扬声器
     */
    override fun setSpeakerPhoneOn(isOpen: Boolean) {
        if (stopStatus) {
            return
        }
        ezVoiceTalk?.setSpeakerphoneOn(isOpen)
        LogHelper.d(TAG, "open or close the speaker phone on or off!")
    }

    /**
     * 更新对讲按下状态(仅对 type=3[按下说话，放开停止] 生效)
     * @param pressed 是否按下
     */
    override fun setVoiceTalkStatus(pressed: Boolean) {
        if (stopStatus) {
            return
        }
        val deviceInfo = this.deviceInfo!!
        //按下说话
        if (deviceInfo.supportTalk == 3 && isPressed != pressed) {
            // Only changes are forwarded, so repeating the same value sends nothing; for other
            // supportTalk values isPressed is not updated and the log shows the old value.
            isPressed = pressed
            ezVoiceTalk?.updateVoiceTalkButtonPressStatus(isPressed)
        }
        LogHelper.d(TAG, "setVoiceTalkStatus isPressed:$isPressed")
    }

    /**
     * 创建EZVoiceTalk对像
     */
    private fun createEZMediaPlayer() {
        val deviceInfo = this.deviceInfo!!
        val cameraInfo = this.cameraInfo!!
        //获取入参
        val param = InitParamConverter.convertStreamInitParam(deviceInfo, cameraInfo, 6)
        //创建EZVoiceTalk对象
        ezVoiceTalk = EZVoiceTalk(StreamClientManager.getInstance().ezStreamClientManager, param)
        //按下说话
        //若需要使用type=3(按下说话 放下停止)，需要特别设置下updateVoiceTalkButtonPressStatus
        if (deviceInfo.supportTalk == 3) {
            // Pushes the stored press state so a session created while the button is held starts
            // pressed.
            ezVoiceTalk!!.updateVoiceTalkButtonPressStatus(isPressed)
        }
        //设置回调
        ezVoiceTalk?.setOnVoiceTalkListener(onVoiceTalkListener)
        LogHelper.d(TAG, "setDataSource param $param")
    }


    @Synchronized
    @Throws(PlayerException::class)
    override fun start() {
        // A stopped instance returns silently instead of throwing.
        if (stopStatus) return
        if (GlobalHolder.getTalkStates().contains(deviceInfo!!.deviceSerial)) {
            //"设备已开启对讲功能"
            throw PlayerException(400025)
        }
        createEZMediaPlayer()
        if (GlobalHolder.getConfigParam().saveRawTalkStream) {
            ezVoiceTalk!!.setVoiceTallkWriteFile(true)
        }
        // Registered before startVoiceTalk, so if it fails the serial stays taken until stop
        // removes it.
        GlobalHolder.getTalkStates().add(deviceInfo!!.deviceSerial)
        Player.getInstance().stopSound()
        // VIS devices always pass true as the second argument; others pass true only when
        // supportTalk is 1, e.g. supportTalk 3 on a non-VIS device passes false.
        val isSuccess = if (deviceInfo != null && deviceInfo!!.getDeviceType() === PlayDeviceType.VIS) {
            ezVoiceTalk!!.startVoiceTalk(audioManager, true, null, false)
        } else {
            ezVoiceTalk!!.startVoiceTalk(audioManager, deviceInfo!!.supportTalk == 1, null, false)
        }
        if (isSuccess != 0) {
            throw PlayerException(PlayerException.convertSdkError(isSuccess))
        }
        LogHelper.d(TAG, deviceInfo!!.deviceSerial + " startVoiceTalk")
    }

    private val onVoiceTalkListener: EZVoiceTalk.OnVoiceTalkListener = object : EZVoiceTalk.OnVoiceTalkListener {
        override fun onError(ezVoiceTalk: EZVoiceTalk, detailErrorCode: Int): Boolean {
            // Errors go to the Streamer's onError with no player; returning true tells the SDK it
            // was handled.
            this@VoiceTalk.onError(null, detailErrorCode)
            return true
        }

        override fun onNeedToken(ezVoiceTalk: EZVoiceTalk) {
            this@VoiceTalk.onInfo(EZMediaPlayer.MediaInfo.MEDIA_INFO_NEED_TOKENS)
        }
    }

    override fun sendPlayFailMsg(errorCode: Int) {
        // Message 118 carries the failure code as its argument.
        sendMessage(118, errorCode)
    }
}
