/*
 * Identifies one device and channel pair, wrapping either a locally added device and channel or a
 * cloud DeviceInfoEx and CameraInfoEx. Local items are converted once to the Ex types, and the
 * results are kept in companion caches shared by all instances, so repeated keys reuse the same
 * objects. Equality and hashing use device id, channel number and channel type for local pairs,
 * and serial plus channel number otherwise, which lets keys serve as map keys.
 */
package unnamed

import com.mcu.iVMS.entity.LocalDevice
import com.mcu.iVMS.entity.channel.LocalChannel
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import java.util.concurrent.atomic.AtomicLong

class DeviceCameraKey(
    val device: DeviceItem,
    private val camera: CameraItem
) {

    companion object {
        private val tag = DeviceCameraKey::class.simpleName

        /**
         * Shared by every instance and keyed by local id and by a composed channel string; nothing
         * here removes entries.
         */
        private val deviceInfoCache = HashMap<Long, DeviceInfoEx>()
        private val cameraInfoCache = HashMap<String, CameraInfoEx>()

        private val refCounts = HashMap<DeviceCameraKey, Int>()

        private var nextId = AtomicLong(1L)
    }

    /**
     * Unique per instance, counting from 1; it plays no part in equals or hashCode.
     */
    private val instanceId = nextId.getAndIncrement()

    // Source type 0 marks a locally added device and channel
    val local: Boolean
    init {
        local = camera.sourceType == 0
    }

    val deviceInfo: DeviceInfoEx
    var cameraInfo: CameraInfoEx

    /**
     * Runs after the init block above, since Kotlin runs initializers in declaration order, so
     * local is already set here.
     */
    init {
        deviceInfo = if (local) {
            // A local device that is not a LocalDevice, or a cloud one that is not a DeviceInfoEx,
            // fails with ClassCastException.
            val localDevice = device as LocalDevice
            val infoEx = deviceInfoCache[localDevice.localId] ?: run {
                val v = localDevice.toDeviceInfoEx()
                deviceInfoCache[localDevice.localId] = v
                v
            }

            Logger.debug(tag, "deviceInfoEx=$infoEx")
            infoEx
        } else {
            device as DeviceInfoEx
        }


        cameraInfo = if (local) {
            val localChannel = camera as LocalChannel
            // The key joins deviceKey, channel type and channel number, e.g. channel type 1 and
            // number 3 end in "-1-3".
            val key = "${device.deviceKey}-${localChannel.channelType}-${localChannel.channelNo}"
            val infoEx = cameraInfoCache[key] ?: run {
                val v = localChannel.toCameraInfoEx()
                cameraInfoCache[key] = v
                v
            }
            Logger.debug(tag, "cameraInfoEx=$infoEx")
            infoEx
        } else {
            camera as CameraInfoEx
        }
    }

    /**
     * Local names join device and camera names with a dash; cloud names are the camera name alone.
     */
    fun getDisplayName(): String {
        return if (local) {
            "${device.deviceName}-${camera.cameraName}"
        } else {
            camera.cameraName
        }
    }

    /**
     * Local pairs always give false; cloud cameras give true only for cameraType 2 or 5.
     */
    fun hasCameraType(): Boolean {
        return if (local) {
            false
        } else {
            (camera as CameraInfoEx).cameraType == 2 ||
                    (camera as CameraInfoEx).cameraType == 5
        }
    }

    fun isRemoteAuthSupported(): Boolean {
        return if (local) {
            false
        } else {
            (device as DeviceInfoEx).deviceSupport.supportRemoteAuthRandcode == 1
        }
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is DeviceCameraKey -> {
                // A local key never equals a cloud key.
                if (local == other.local) {
                    if (local) {
                        device.deviceId == other.device.deviceId &&
                                camera.channelNo == other.camera.channelNo &&
                                camera.channelType == other.camera.channelType
                    } else {
                        device.deviceSerial == other.device.deviceSerial &&
                                camera.channelNo == other.camera.channelNo
                    }
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Matches equals field for field. Example local: deviceId 4, channelNo 2, channelType 1 gives
     * ((527+4)*31+2)*31+1 = 510354.
     */
    override fun hashCode(): Int {
        return if (local) {
            ((17 * 31 + device.deviceId.toInt()) * 31 + camera.channelNo) * 31 + camera.channelType
        } else {
            (93 + device.deviceSerial.hashCode()) * 31 + camera.channelNo
        }
    }


}
