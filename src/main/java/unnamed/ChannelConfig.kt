package unnamed

import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.playui.common.source.DeviceCameraSource
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/**
 * The channel a live window shows (a device's camera) and what the page keeps of it while open:
 * whether its sound is on, the stream chosen. One config stands for each channel until [clear].
 * A channel of a device added on this phone by its address is played through its [localKey].
 */
class ChannelConfig private constructor(val deviceSerial: String, val channelNo: Int) {

    var soundOpen = false

    private var localKey: DeviceCameraKey? = null

    val device: DeviceInfoEx?
        get() = localKey?.deviceInfo ?: CameraListUtils.getDevice(deviceSerial)?.deviceInfoEx

    /** The stream chosen on the page (the camera's video level, 2 the clear one); each read of [camera] takes it. */
    var videoLevel = 2

    val camera: CameraInfoEx?
        get() = (localKey?.cameraInfo ?: CameraListUtils.getCameraInfo(deviceSerial, channelNo)?.cameraInfoEx)?.also { it.videoLevel = videoLevel }

    /** What the live window plays: the device's camera, once both are known. */
    val source: DeviceCameraSource?
        get() {
            val device = device ?: return null
            val camera = camera ?: return null
            return object : DeviceCameraSource() {
                override val device = localKey ?: DeviceCameraKey(device, camera)
            }
        }

    companion object {
        private val configs = LinkedHashMap<String, ChannelConfig>()

        @JvmStatic
        fun create(deviceSerial: String, channelNo: Int): ChannelConfig =
            configs.getOrPut("$deviceSerial-$channelNo") { ChannelConfig(deviceSerial, channelNo) }

        /** The config of a pair: the account's camera, or a local device's channel, found by the device's local id. */
        @JvmStatic
        fun create(pair: SimpleDeviceCameraPair): ChannelConfig {
            val device = if (pair.isLocal) LocalDeviceManager.getInstance().getLocalDevice(pair.deviceDbId) else null
            val channel = device?.getChannel(pair.channelType, pair.channelNo) ?: return create(pair.deviceSerial, pair.channelNo)
            return configs.getOrPut("local-${pair.deviceDbId}-${pair.channelType}-${pair.channelNo}") {
                ChannelConfig(pair.deviceSerial, pair.channelNo).apply { localKey = DeviceCameraKey(device, channel) }
            }
        }

        /** Forgets the channels' configs, as the live page closes. */
        @JvmStatic
        fun clear() {
            configs.clear()
        }
    }
}
