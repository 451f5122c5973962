package com.oblatix.devicemgr.data.datasource

import com.oblatix.devicemgr.model.DeviceInfo
import com.oblatix.ezdatasource.DataRequest

/** A device's P2P servers, which the cloud gives with the device: asking for them asks for the device again. */
object P2pInfoRepository {

    @JvmStatic
    fun getP2pInfo(deviceSerial: String): DataRequest<DeviceInfo, Exception> = DeviceRepository.getDeviceInfo(deviceSerial)
}
