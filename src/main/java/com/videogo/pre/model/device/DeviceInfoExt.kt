package com.videogo.pre.model.device

import android.text.TextUtils
import com.oblatix.devicemgr.model.DeviceInfo
import com.oblatix.devicemgr.data.datasource.DeviceRepository
import com.oblatix.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.oblatix.devicemgr.model.filter.DeviceHiddnsInfo
import com.oblatix.ezdatasource.db.Query
import com.oblatix.devicemgr.model.camera.CameraInfo
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.devicemgr.model.filter.SwitchStatusInfo
import com.hik.CASClient.ST_DEV_INFO
import com.hik.CASClient.ST_SERVER_INFO
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.CASClientSDKException
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.pre.model.device.category.DeviceModelGroup
import java.util.ArrayList
import java.util.HashMap
import unnamed.AppManager
import unnamed.ApiClientHolder
import unnamed.CasDeviceInfoCache
import unnamed.LocalInfo

class DeviceInfoExt(deviceInfo: DeviceInfo) : com.oblatix.devicemgr.model.DeviceInfoExt(deviceInfo) {
    /**
     * One DeviceInfoEx is shared per serial, so every instance with the same serial gets the same
     * object. update() runs only on each instance's first access.
     */
    val deviceInfoEx by lazy {
        val key = this.deviceSerial
        val deviceInfoEx = deviceInfoExMap[key] ?: DeviceInfoEx(this).also { deviceInfoExMap[key] = it }
        deviceInfoEx.update(this)
        return@lazy deviceInfoEx
    }

    /**
     * AXIOM models hide every camera, and VIS models hide offline cameras. All other cases defer
     * to the base filter.
     */
    override fun filterCamera(camera: CameraInfo) =
            if (DeviceModelGroup.AXIOM.isBelong(deviceModel) || DeviceModel.VIS == deviceModel && !camera.isOnline) false else super.filterCamera(camera)

    override fun resetCameraInfos() {
        super.resetCameraInfos()
        // This touches the lazy property, so it creates or updates the shared entry if needed.
        deviceInfoEx.reset()
    }

    val deviceModel by lazy {
        DeviceModel.getDeviceModel(deviceInfo)
    }

    /** How the device is reached by its domain, as last kept; new for a device that has none kept. */
    fun getHiddnsInfo(): DeviceHiddnsInfo =
        DeviceRepository.session().dao(DeviceHiddnsInfo::class.java).selectOne(Query().equalTo("deviceSerial", deviceSerial))
            ?: DeviceHiddnsInfo().also { it.deviceSerial = deviceSerial; it.domain = deviceInfo.deviceDomain }

    /** The device's switches as the cloud last gave them, or null when it gave none. */
    val switchStatusInfos: List<SwitchStatusInfo>?
        get() = SwitchStatusInfoRepository.getSwitchStatusInfo(deviceSerial).local()?.takeIf { it.isNotEmpty() }

    /** A switch's state, or null when the device has no such switch. */
    fun getSwitchStatus(type: DeviceSwitchType): Boolean? = switchStatusInfos?.firstOrNull { it.type == type.type }?.isEnable

    /** Keeps a switch's new state in the local copy. */
    fun setSwitchStatus(type: DeviceSwitchType, enable: Boolean) {
        val info = switchStatusInfos?.firstOrNull { it.type == type.type }
            ?: SwitchStatusInfo().also { it.deviceSerial = deviceSerial; it.type = type.type }
        info.isEnable = enable
        SwitchStatusInfoRepository.saveSwitchStatusInfo(listOf(info))
    }

    /** Keeps the switches as given in the local copy. */
    fun setSwitchStatusInfos(infos: List<SwitchStatusInfo>?) {
        infos?.let { SwitchStatusInfoRepository.saveSwitchStatusInfo(it) }
    }

    /** The language the device speaks and shows, as it was last set. */
    var deviceLanguage: String?
        get() = statusInfo?.optionals?.language
        set(language) {
            statusInfo?.let {
                it.optionals.language = language
                it.save()
            }
        }

    /** True when the device has a disk to record to, so its recordings can be played back. */
    fun checkDeviceDisk(): Boolean = (statusInfo?.diskNum ?: 0) > 0

    fun getCasDeviceInfo(): CasDeviceInfo? {
        return CasDeviceInfoCache.getCasDeviceInfo(this.deviceSerial).local()
    }

    @Throws(CASClientSDKException::class)
    fun getDevOperationCode(): CasDeviceInfo? {
        ApiClientHolder.getInstance()
        val operationCode = ApiClientHolder.getOperationCode()
        var casDeviceInfo: CasDeviceInfo? = CasDeviceInfoCache.getCasDeviceInfo(this.deviceSerial).local()
        if (casDeviceInfo == null && !TextUtils.isEmpty(operationCode)) {
            val appManager = AppManager.getInstance()
            val cas = appManager.getCasClient()
            val deviceInfoList = ArrayList<ST_DEV_INFO>()
            val serverInfo = ST_SERVER_INFO()
            serverInfo.szServerIP = deviceInfo.casIp
            serverInfo.nServerPort = deviceInfo.casPort
            val localInfo = LocalInfo.getInstance()
            val sessionId = localInfo.getSessionId()
            val devOperationCodeEx = cas.getDevOperationCodeEx(serverInfo, operationCode, sessionId, arrayOf(this.deviceSerial), 1, deviceInfoList)
            // CAS client errors are reported with a 380000 offset
            val error = 380000 + cas.getLastError()
            // Only one serial is requested, so only the first result is used.
            if (devOperationCodeEx && deviceInfoList.size > 0) {
                casDeviceInfo = CasDeviceInfo(deviceInfoList[0])
                // Caching the result lets later calls skip the CAS query.
                CasDeviceInfoCache.saveDeviceCache(casDeviceInfo).local()
            }
            if (casDeviceInfo == null) {
                // Raised both when the query fails and when it succeeds with no results.
                throw CASClientSDKException("devInfoList size 0:$error", error)
            }
        }
        return casDeviceInfo
    }

    companion object {
        @JvmField
        val deviceInfoExMap = HashMap<String, DeviceInfoEx>()

        @JvmStatic
        fun clearCache() {
            deviceInfoExMap.clear()
        }
    }
}
