package com.oblatix.devicemgr.model

import com.google.gson.Gson
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.data.datasource.CameraRepository
import com.oblatix.devicemgr.data.datasource.StatusInfoRepository
import com.oblatix.devicemgr.model.camera.CameraInfo
import com.oblatix.devicemgr.model.camera.CameraInfoExt
import com.oblatix.devicemgr.data.datasource.DeviceRepository
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo
import com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo
import com.oblatix.devicemgr.model.filter.timeplan.TimePlanType
import com.oblatix.ezdatasource.db.Query

/**
 * A device as the app uses it, built from its [DeviceInfo] by DeviceManager's InitParam. Its
 * cameras are read from the local copy on first use and again after [resetCameraInfos].
 */
open class DeviceInfoExt(val deviceInfo: DeviceInfo) {

    val deviceSerial: String
        get() = deviceInfo.deviceSerial

    val deviceSupport: DeviceSupport by lazy {
        deviceInfo.supportExt?.let { Gson().fromJson(it, DeviceSupport::class.java) } ?: DeviceSupport()
    }

    val isOnline: Boolean
        get() = deviceInfo.isOnline

    /** The device's states as the device list brought them (kept locally), or null. */
    val statusInfo: DeviceStatusInfo?
        get() = StatusInfoRepository.getStatusInfo(deviceSerial).local()

    /** The device's plan of this type (channel 0) as last kept, or null. */
    fun getTimePlanInfo(type: TimePlanType): TimePlanInfo? =
        DeviceRepository.session().dao(TimePlanInfo::class.java)
            .selectOne(Query().equalTo("deviceSerial", deviceSerial).equalTo("channelNo", 0).equalTo("type", type.id))

    /** Makes the plan this device's plan of this type; its save keeps it. */
    fun setTimePlanInfo(type: TimePlanType, timePlanInfo: TimePlanInfo) {
        timePlanInfo.deviceSerial = deviceSerial
        timePlanInfo.type = type.id
    }

    private var cameraInfoExts: List<CameraInfoExt>? = null

    /** Whether a camera of the device is shown; all are by default. */
    open fun filterCamera(camera: CameraInfo): Boolean = true

    /** Forgets the cameras read so far, so the next use reads them again. */
    open fun resetCameraInfos() {
        cameraInfoExts = null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : CameraInfoExt> getCameraInfoExts(): List<T> {
        val cameras = cameraInfoExts ?: (CameraRepository.getCameraInfoIgnoreSignal(deviceSerial).local() ?: emptyList())
            .filter { filterCamera(it) }
            .sortedBy { it.channelNo }
            .map { DeviceManager.initParam.convertCameraInfoExt<CameraInfoExt>(it) }
            .also { cameraInfoExts = it }
        return cameras as List<T>
    }

    fun <T : CameraInfoExt> getCameraInfoExt(channelNo: Int): T? = getCameraInfoExts<T>().firstOrNull { it.channelNo == channelNo }
}
