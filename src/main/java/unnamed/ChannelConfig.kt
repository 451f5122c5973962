package unnamed

import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.playui.common.source.DeviceCameraSource
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx

/**
 * The channel a live window shows (a device's camera) and what the page keeps of it while open:
 * whether its sound is on, the stream chosen. One config stands for each channel until [clear].
 */
class ChannelConfig private constructor(val deviceSerial: String, val channelNo: Int) {

    var soundOpen = false

    val device: DeviceInfoEx?
        get() = CameraListUtils.getDevice(deviceSerial)?.deviceInfoEx

    /** The stream chosen on the page (the camera's video level, 2 the clear one); each read of [camera] takes it. */
    var videoLevel = 2

    val camera: CameraInfoEx?
        get() = CameraListUtils.getCameraInfo(deviceSerial, channelNo)?.cameraInfoEx?.also { it.videoLevel = videoLevel }

    /** What the live window plays: the device's camera, once both are known. */
    val source: DeviceCameraSource?
        get() {
            val device = device ?: return null
            val camera = camera ?: return null
            return object : DeviceCameraSource() {
                override val device = DeviceCameraKey(device, camera)
            }
        }

    companion object {
        private val configs = LinkedHashMap<String, ChannelConfig>()

        @JvmStatic
        fun create(deviceSerial: String, channelNo: Int): ChannelConfig =
            configs.getOrPut("$deviceSerial-$channelNo") { ChannelConfig(deviceSerial, channelNo) }

        /** Forgets the channels' configs, as the live page closes. */
        @JvmStatic
        fun clear() {
            configs.clear()
        }
    }
}
