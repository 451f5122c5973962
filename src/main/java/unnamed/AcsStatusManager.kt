/*
 * Tracks, per device serial, whether a device's door-access status has been loaded, and fills in
 * two optional status fields from the network. refreshDoorStatus marks a serial as 0 and then, on
 * a pool thread, sends up to two async requests: one for the remote-open password and open
 * duration, one for the door magnet state. Each callback records its own result and calls
 * updateStatus. Once both results are known, updateStatus writes 1 or 2 into the shared cache,
 * saves the status info and posts a list refresh event. Every cache write happens under the
 * cache's own lock.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes
import com.videogo.pre.http.bean.device.entrace.EntraceDoorParamSet
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ThreadManager
import org.greenrobot.eventbus.EventBus
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import kotlin.jvm.JvmStatic

object AcsStatusManager {
    /**
     * Maps device serial to load state: 0 while a fetch runs, 1 when done or the device is
     * offline, 2 when either request failed.
     */
    private val deviceStatusCache = hashMapOf<String, Int>()

    @JvmStatic
    fun getDeviceStatusCache(): HashMap<String, Int> = deviceStatusCache

    @JvmStatic
    fun refreshDoorStatus(deviceInfoEx: DeviceInfoEx) = synchronized(deviceStatusCache) {
        // Offline devices are marked done at once and nothing is fetched.
        if (!deviceInfoEx.isOnline) {
            deviceStatusCache[deviceInfoEx.deviceSerial] = 1
            return
        }
        val status = deviceStatusCache[deviceInfoEx.deviceSerial]
        // 状态为 0 表示正在拉取中，此时不重复拉取
        if (status == null || status != 0) {
            deviceStatusCache[deviceInfoEx.deviceSerial] = 0
            ThreadManager.getDefaultPool().execute {
                // -1: pending, 1: success, 2: failure
                // 是否已经设置远程开门的密码，以及开门时长
                var passwordReqStatus: Int = -1
                // 门磁状态
                var magneticReqStatus: Int = -1
                // A value of -1 means not yet known; any other value is reused and counts as
                // success without a request.
                if (deviceInfoEx.statusInfo.optionals.acsPasswd == -1) {
                    val passwordRequest = AcsRequestFactory.doorParamRequest(deviceInfoEx.deviceSerial)
                    passwordRequest.asyncGet(object : AsyncListener<EntraceDoorParamSet, VideoGoNetSDKException>() {
                        override fun onError(e: VideoGoNetSDKException?) {
                            super.onError(e)
                            passwordReqStatus = 2
                            updateStatus(deviceInfoEx, passwordReqStatus, magneticReqStatus)
                        }

                        override fun onResult(t: EntraceDoorParamSet?, from: From?) {
                            passwordReqStatus = 1
                            val paramSet = t!!
                            deviceInfoEx.statusInfo.optionals.setAcsOpenTime(paramSet.openDuration)
                            deviceInfoEx.statusInfo.optionals.acsPasswd = if (paramSet.remoteControlPWStatus) 1 else 0
                            updateStatus(deviceInfoEx, passwordReqStatus, magneticReqStatus)
                        }
                    })
                } else {
                    passwordReqStatus = 1
                    // The door result is still -1 at this point, so updateStatus returns early and
                    // the door branch below makes the write.
                    updateStatus(deviceInfoEx, passwordReqStatus, magneticReqStatus)
                }

                if (deviceInfoEx.statusInfo.optionals.acsDoorStatus == -1) {
                    val magneticRequest = AcsRequestFactory.workStatusRequest(deviceInfoEx.deviceSerial)
                    magneticRequest.asyncGet(object : AsyncListener<AcsWorkStatusRes, VideoGoNetSDKException>() {
                        override fun onError(e: VideoGoNetSDKException?) {
                            super.onError(e)
                            magneticReqStatus = 2
                            updateStatus(deviceInfoEx, passwordReqStatus, magneticReqStatus)
                        }

                        override fun onResult(t: AcsWorkStatusRes?, from: From?) {
                            val result = t
                            if (result != null) {
                                if (result.magneticStatus.isNotEmpty()) {
                                    magneticReqStatus = 1
                                    // Only the first magnet entry is read: 1 maps to acsDoorStatus
                                    // 0 and anything else to 1, so [1, 0] gives 0.
                                    if (result.magneticStatus[0] == 1) {
                                        deviceInfoEx.statusInfo.optionals.acsDoorStatus = 0
                                    } else {
                                        deviceInfoEx.statusInfo.optionals.acsDoorStatus = 1
                                    }
                                } else {
                                    // An empty magnet list counts as a failed request, as does a
                                    // null result.
                                    magneticReqStatus = 2
                                }
                            } else {
                                magneticReqStatus = 2
                            }
                            updateStatus(deviceInfoEx, passwordReqStatus, magneticReqStatus)
                        }
                    })
                } else {
                    magneticReqStatus = 1
                    updateStatus(deviceInfoEx, passwordReqStatus, magneticReqStatus)
                }
            }
        }
    }

    fun updateStatus(ex: DeviceInfoEx, passwordStatus: Int, doorStatus: Int) {
        // 前置检测
        if (passwordStatus == -1 || doorStatus == -1) {
            return
        }
        synchronized(deviceStatusCache) {
            if (passwordStatus == 1 && doorStatus == 1) {
                deviceStatusCache[ex.deviceSerial] = 1
            } else {
                deviceStatusCache[ex.deviceSerial] = 2
            }
        }
        // Saving and posting happen outside the lock.
        ex.statusInfo.save()
        // 刷新通道列表界面
        EventBus.getDefault().post(RefreshChannelListViewEvent())
    }
}
