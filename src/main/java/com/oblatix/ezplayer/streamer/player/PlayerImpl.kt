/*
 * Base player that wraps one EZMediaPlayer and adapts its callbacks into streamer state and
 * numbered messages. Attaching a player through the ezMediaPlayer setter releases the previous
 * one, installs info, error and delay listeners, binds the stored surface and, when
 * saveRawPlayStream is on, starts writing raw stream data to a temp file. Surfaces passed to
 * setPlaySurface are kept in playSurface and applied by setDisplay, which is synchronized on the
 * instance and skips the call when the surface is already bound. When playStatus changes to 2, the
 * stored surface is bound again, so a surface given before playback started is attached once the
 * first frames arrive.
 */
package com.oblatix.ezplayer.streamer.player

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.graphics.SurfaceTexture
import android.view.SurfaceHolder

import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.log.app.AppLocalPlayEvent
import com.oblatix.ezplayer.realplay.IFECMediaPlayer
import com.oblatix.ezplayer.streamer.StreamerImpl
import com.oblatix.ezplayer.streamer.source.Source
import com.oblatix.ezplayer.utils.LogHelper
import com.oblatix.ezplayer.utils.Utils
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.player.EZMediaPlayer
import com.hikvision.netsdk.HCNetSDK

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

abstract class PlayerImpl protected constructor(
        context: Context,
        streamerType: Int,
        source: Source) :
        StreamerImpl(context, streamerType, source), PlayerInternal {
    /**
     * A non-null player cannot replace another non-null one; assign null first, which releases the
     * old player, then assign the new one.
     */
    final override var ezMediaPlayer: EZMediaPlayer? = null
        protected set(value) {
            if (field != null && value != null) {
                throw IllegalStateException("can't set EZMediaPlayer twice")
            }
            // The old value is captured before assignment so onSetEZMediaPlayer can release it and
            // close its stream file.
            val old = field
            field = value
            onSetEZMediaPlayer(old, value)
        }

    @JvmField
    protected var fecMediaPlayer: IFECMediaPlayer? = null

    var sdkPlaySurface: Any? = null

    @JvmField
    protected var appLocalPlayEvent: AppLocalPlayEvent? = null
    @JvmField
    protected var startPlayTime: Long = 0

    @JvmField
    protected var osdTime: Calendar? = null
    /**
     * Only a real change does anything, so repeated writes of 2 do not queue extra display
     * bindings.
     */
    override var playStatus: Int = 0
        set(value) {
            if (field != value) {
                field = value
                // 2: playing
                if (value == 2) {
                    setPendingDisplay().async()
                }
            }
        }
    /**
     * Last surface handed to setPlaySurface. It is kept even while stopped so setPendingDisplay
     * can re-apply it later.
     */
    private var playSurface: Any? = null

    var streamOutputStream: FileOutputStream? = null

    protected var isIPChan: Boolean = false

    override var videoWidth: Int = 0
        protected set

    override var videoHeight: Int = 0
        protected set

    override var screenCount: Int = 0
        set(value) {
            field = value
        }


    /**
     * Explicitly selects PlayerInternal's implementation of this method.
     */
    override fun getVideoSizeString(): String {
        return super<PlayerInternal>.getVideoSizeString()
    }

    override fun onInfo(info: EZMediaPlayer.MediaInfo?) {
        super.onInfo(info)
        if (info == null) {
            return
        }
        when (info) {
            EZMediaPlayer.MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED -> {
                ezMediaPlayer?.let {
                    handleVideoSizeChanged(it)
                }
            }
            EZMediaPlayer.MediaInfo.MEDIA_INFO_START_PLAYING -> {
                ezMediaPlayer?.let {
                    handlePlaySuccess(it)
                }
            }
            else -> {}
        }
    }

    override fun onError(error: EZMediaPlayer.MediaError?, detailErrorCode: Int) {
        // Status is reset before the superclass handles the error, so refreshPlay and
        // getStreamFlow stop treating the player as playing.
        playStatus = 0
        super.onError(error, detailErrorCode)
    }

    private fun onSetEZMediaPlayer(old: EZMediaPlayer?, player: EZMediaPlayer?) {
        // Cleared so that setDisplay, which compares by identity, binds the surface to the new
        // player instead of skipping it as already bound.
        sdkPlaySurface = null
        if (old != null) {
            old.release()

            // The stream listener and file belong to the released player, so they are detached and
            // closed together.
            if (GlobalHolder.getConfigParam().saveRawPlayStream) {
                old.setOnStreamDataListener(null)
                try {
                    streamOutputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                streamOutputStream = null
            }
        }
        if (player != null) {
            player.setDelayListener(onDelayListener)
            player.setOnInfoListener(object : EZMediaPlayer.OnInfoListener {
                override fun onInfo(player: EZMediaPlayer, info: EZMediaPlayer.MediaInfo?): Boolean {
                    this@PlayerImpl.onInfo(info)
                    return true
                }
            })
            player.setOnErrorListener(object : EZMediaPlayer.OnErrorListener {
                override fun onError(player: EZMediaPlayer, e: EZMediaPlayer.MediaError?, i: Int): Boolean {
                    this@PlayerImpl.onError(e, i)
                    return true
                }
            })
            // Runs synchronously so the new player gets the stored surface before this setter
            // returns.
            setPendingDisplay().execute()
            if (GlobalHolder.getConfigParam().saveRawPlayStream) {
                // streamer type 1: live play
                val streamOutputFile = File(GlobalHolder.getGlobalParam().appFilePath + "/Temp/" + (if (streamerType == 1) "LivePlay" else "Playback") + "StreamData_" + getDeviceID() + '_'.toString() + getChannelNo() + '_'.toString() + System.currentTimeMillis())
                if (!streamOutputFile.parentFile.exists()) {
                    streamOutputFile.parentFile.mkdirs()
                }
                try {
                    // If opening fails, the field stays null and onStreamDataListener writes
                    // nothing.
                    streamOutputStream = FileOutputStream(streamOutputFile)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

                player.setOnStreamDataListener(onStreamDataListener)
            }
        }
    }

    @Throws(PlayerException::class)
    override fun startInternal() {
        // The key frame request is queued asynchronously before the superclass start runs.
        setMakeKeyFrame().async()
        super.startInternal()
    }

    private val onDelayListener = object : EZMediaPlayer.OnDelayListener {
        override fun onDelay(mp: EZMediaPlayer, delayTime: Float) {
            // Delay reports that arrive after stop are dropped.
            if (stopStatus) {
                return
            }
            sendMessage(120, delayTime)

        }
    }

    private val onStreamDataListener = object : EZMediaPlayer.OnStreamDataListener {
        override fun onDataCallBack(dataType: Int, data: ByteArray?, len: Int) {
            // The stream is read once so the queued task keeps this reference. If the stream is
            // closed before the task runs, the IOException is caught and printed.
            val out = streamOutputStream
            if (out != null && !stopStatus && data != null) {
                // only data types 1 and 2 are written
                if (dataType != 1 && dataType != 2) {
                    return
                }
                // Writes run on the local executor rather than on the player's callback thread.
                GlobalHolder.getLocalExecutor().execute {
                    try {
                        out.write(data, 0, len)
                        out.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun handleVideoSizeChanged(mp: EZMediaPlayer) {
        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight
        // Size is always stored, but message 107 is sent only while playing; the first size
        // reaches listeners through message 104 in handlePlaySuccess.
        if (playStatus == 2) {
            sendMessage(107, videoWidth, videoHeight)
        }
    }

    protected open fun handlePlaySuccess(mp: EZMediaPlayer) {

        if (streamerType == 1) {
            Utils.debugToast(context, {
                ("${getDeviceID()}/${getChannelNo()}" + " 播放出流时间：" + (SystemClock.elapsedRealtime() - startPlayTime))
            })
        }
        retryed = false
        // The previous status is kept only for the log line.
        val oldPlayStatus = playStatus
        // Moving to 2 triggers the playStatus setter, which binds the pending surface
        // asynchronously.
        playStatus = 2
        playType = convertPlayType()
        LogHelper.d("PlayerComponent", "${getDeviceID()}/${getChannelNo()} handlePlaySuccess client type:$playType, playStatus:$oldPlayStatus")

        sendMessage(104, videoWidth, videoHeight)

        // The event is kept only for NetSDK playback, where it gets display time and a resolution
        // such as "1920*1080"; otherwise it is dropped so submitAppLocalPlayEvent logs nothing.
        if (!isPlayByNetSDK()) {
            appLocalPlayEvent = null
        } else if (appLocalPlayEvent != null) {
            appLocalPlayEvent!!.displayTime = System.currentTimeMillis()
            appLocalPlayEvent!!.resolution = mp.videoWidth.toString() + "*" + mp.videoHeight
        }


    }

    private fun convertPlayType(): Int {
        // Passes -1 to the converter when no player is attached.
        return Utils.convertPlayType(ezMediaPlayer?.clientType ?: -1)
    }


    private fun setMakeKeyFrame() = procedure<Unit, NoException> {
        // The elvis operator binds tighter than >=, so a missing sdkInitParam counts as user id -1
        // and nothing is sent. Stream types other than 1 and 2 also send nothing.
        if (sdkInitParam?.iNetSDKUserId ?: -1 >= 0 && !stopStatus) {
            // stream type 1: main stream, 2: sub stream
            if (sdkInitParam!!.iStreamType == 1) {

                HCNetSDK.getInstance().NET_DVR_MakeKeyFrame(sdkInitParam!!.iNetSDKUserId, sdkInitParam!!.iChannelNumber)
            } else if (sdkInitParam!!.iStreamType == 2) {

                HCNetSDK.getInstance().NET_DVR_MakeKeyFrameSub(sdkInitParam!!.iNetSDKUserId, sdkInitParam!!.iChannelNumber)
            }
        }

    }

    override fun capture(filePath: String) = procedure<Boolean, NoException> {
        // True only when the player reports 0 for the capture.
        return@procedure if (ezMediaPlayer != null) {
            val result = ezMediaPlayer!!.capture(filePath)
            LogHelper.d("PlayerComponent", "capture path:$filePath result:$result")

            result == 0

        } else {
            false
        }
    }

    override fun setAbort() {
        super.setAbort()
        fecMediaPlayer?.setAbort()
    }

    override fun switchToHard(hard: Boolean) = procedure<Unit, NoException> {
        // Skipped on API level 16 and below, and after stop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN||stopStatus) {
            return@procedure
        }
        // Switches only when device info is absent or local and the global hardDecodeFirst flag is
        // on.
        if (ezMediaPlayer != null &&
                (deviceInfo == null || deviceInfo!!.isLocal) &&
                GlobalHolder.getGlobalParam().hardDecodeFirst) {
            ezMediaPlayer!!.switchToHard(hard)
        }
    }

    override fun isHard(): Boolean {
        ezMediaPlayer?.let {
            return it.isHard
        }
        return false
    }

    override fun getStreamFlow(): Long {
        // Reports 0 unless a player exists and playStatus is 2.
        return if (ezMediaPlayer != null && playStatus == 2) {
            ezMediaPlayer!!.streamFlow
        } else {
            0
        }
    }

    private fun setPendingDisplay() = setDisplay(playSurface)

    private fun setDisplay(playSurface: Any?) = procedure<Unit, NoException> {
        synchronized(this@PlayerImpl) {
            LogHelper.d("PlayerComponent") { "${getDeviceID()}/${getChannelNo()} setDisplay" }
            // play status 1: not playing; a surface is only attached while playing
            if (ezMediaPlayer == null || (playStatus == 1 && playSurface != null)) {
                return@procedure
            }
            // Identity check: passing the already bound surface does nothing and does not refresh.
            if (sdkPlaySurface !== playSurface) {
                if (playSurface != null) {
                    // The old surface is detached first so the player never holds two surfaces.
                    if (sdkPlaySurface != null) {
                        ezMediaPlayer!!.setDisplay(null)
                    }
                    sdkPlaySurface = playSurface

                    // Only SurfaceTexture and SurfaceHolder are passed to the player. Other types
                    // are still recorded in sdkPlaySurface but not bound.
                    if (playSurface is SurfaceTexture) {
                        ezMediaPlayer!!.setDisplayEx(playSurface)
                    } else if (playSurface is SurfaceHolder) {
                        ezMediaPlayer!!.setDisplay(playSurface as SurfaceHolder)
                    }
                } else {
                    sdkPlaySurface = null
                    ezMediaPlayer!!.setDisplay(null)
                }
                // refreshPlay acts only while playing with a bound surface, so unbinding or
                // binding before playback makes it a no-op.
                refreshPlay().async()

                LogHelper.d("PlayerComponent") { "${getDeviceID()}/${getChannelNo()} setDisplay end" }
            }
        }
    }

    override fun setPlaySurface(playSurface: Any?) {
        fecMediaPlayer?.setPlaySurface(playSurface)
        this.playSurface = playSurface
        // While stopped, the display is detached but the surface is still stored, so the next
        // binding can re-apply it.
        setDisplay(if (stopStatus) null else playSurface).async(null)
    }

    protected fun refreshPlay() = procedure<Unit, NoException> {
        if (ezMediaPlayer != null && !stopStatus && null != sdkPlaySurface && playStatus == 2) {
            ezMediaPlayer!!.refreshPlay()
        }
    }

    override fun getOSDTime(): Calendar? {
        if (ezMediaPlayer == null) {
            return null
        }
        // If the player has no OSD time but a cached value exists, the cached calendar is returned
        // unchanged.
        val day = ezMediaPlayer?.osdTime
        if (day == null && osdTime==null) {
            return null
        }
        if (osdTime == null) {
            osdTime = Calendar.getInstance()
        }
        osdTime?.let { c ->
            day?.let {
                // The month is shifted because Calendar months start at zero; OSD month 3 becomes
                // Calendar.MARCH, value 2.
                c.set(it.year, it.month - 1, it.day, it.hour, it.min, it.sec)
            }
        }
        // A clone is returned so callers cannot change the cached calendar.
        return osdTime!!.clone() as Calendar
    }

    fun setOSDTime(OSDTime: Calendar?) {
        if (OSDTime == null) {
            return
        }
        if (osdTime == null) {
            osdTime = Calendar.getInstance()
        }
        LogHelper.d("PlayerComponent") { "${getDeviceID()}/${getChannelNo()} setOSDTime:$OSDTime" }
        // Only the instant is copied into the cached calendar; the caller's object is not stored.
        osdTime!!.timeInMillis = OSDTime.timeInMillis
    }

    /**
     * Stop time is stamped, the event is logged and the field is cleared, so each event is
     * submitted at most once.
     */
    @Synchronized
    protected fun submitAppLocalPlayEvent() {
        if (appLocalPlayEvent != null) {
            appLocalPlayEvent!!.stopTime = System.currentTimeMillis()
            OblatixLog.log(appLocalPlayEvent!!)
            appLocalPlayEvent = null
        }
    }
}
