/*
 * Builds the playback time source for one alarm log entry. It resolves the alarm's device and
 * channel camera, derives a time window around the alarm time, and decides once, at construction,
 * whether recorded playback is reachable. The key, device and camera fields are set together or
 * all left null. Equality and hashing go by log id only, so two sources for the same log entry
 * count as one.
 */
package unnamed

import android.text.TextUtils
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.playui.common.source.DeviceCameraTimeSource
import com.videogo.alarm.AlarmLogInfo
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModelGroup
import com.videogo.util.DateTimeUtil
import java.util.Calendar

class AlarmLogTimeSource(
    val alarmInfo: AlarmLogInfo
) : DeviceCameraTimeSource() {

    private var deviceExt: DeviceInfoExt?
    private var cameraExt: CameraInfoExt?

    private val windowStart: Calendar

    var cameraKey: DeviceCameraKey?
    val diskAvailable: Boolean

    init {
        var ext = DeviceManager.getDevice<DeviceInfoExt>(alarmInfo.deviceSerial).local()
        // AXIOM-group devices with a linked serial resolve to the linked device instead; if that
        // lookup finds nothing, ext becomes null and no key is built.
        if (ext?.let { DeviceModelGroup.AXIOM.isBelong(it.deviceModel) } == true &&
            !TextUtils.isEmpty(alarmInfo.linkedDeviceSerial)) {
            ext = DeviceManager.getDevice<DeviceInfoExt>(alarmInfo.linkedDeviceSerial).local()
        }

        var deviceInfo: DeviceInfoEx? = null
        var cameraInfo: CameraInfoEx? = null
        var cameraInfoExt: CameraInfoExt? = null
        if (ext != null) {
            deviceInfo = ext.deviceInfoEx
            cameraInfoExt = ext.getCameraInfoExt(alarmInfo.channelNo) as CameraInfoExt?
            cameraInfo = cameraInfoExt?.cameraInfoEx
        }

        deviceExt = null
        cameraExt = null
        cameraKey = null
        // The key needs both infos; with either missing, cameraKey, deviceExt and cameraExt all
        // stay null.
        if (deviceInfo != null && cameraInfo != null) {
            deviceExt = ext
            cameraExt = cameraInfoExt
            cameraKey = DeviceCameraKey(deviceInfo, cameraInfo)
        }

        // An unparsable alarm time makes construction fail. Example: alarm at 12:00:00 gives
        // windowStart 11:59:50 and startTime 12:02:00.
        val baseTime = DateTimeUtil.toCalendar(alarmInfo.alarmTime) ?: throw IllegalArgumentException()
        baseTime.add(Calendar.SECOND, -10)

        // Calendar is mutable, so the end is taken from a copy; adding to baseTime itself would
        // shift windowStart too.
        val endTime = baseTime.clone() as Calendar
        endTime.add(Calendar.SECOND, 130)

        // The controller plays from endTime, else time, to currentTime, else startTime, and sets
        // endTime and currentTime from the recording it finds.
        windowStart = baseTime
        startTime = endTime

        // An offline device relies on the online state of its super device
        diskAvailable = cameraExt != null && deviceExt?.let { dev ->
            if (dev.isOnline) {
                // For an online device the disk check decides.
                dev.checkDeviceDisk()
            } else {
                // Offline: true only when the status names a super device that is found locally
                // and is online; a missing status, serial or device gives false.
                val status = dev.statusInfo
                val superDevice = status?.superDeviceSerial?.let {
                    DeviceManager.getDevice<DeviceInfoExt>(it).local()
                }

                VideoGoNetSDK.getInstance()
                superDevice?.isOnline == true
            }
        } ?: false
    }

    override val device get() = cameraKey

    override val time get() = windowStart

    /**
     * Only logId is compared, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is AlarmLogTimeSource -> {
                alarmInfo.logId == other.alarmInfo.logId
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        return alarmInfo.logId.hashCode()
    }
}
