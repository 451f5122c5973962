/*
 * Reads and writes a device's DeviceStatusInfo in the local database, through the session that
 * DeviceRepository provides. Each request overrides only rawLocal. The stored rows come from
 * DeviceRepository.save, when a device answer carries statusInfos, or from saveStatusInfo.
 */
package com.oblatix.devicemgr.data.datasource

import com.oblatix.devicemgr.model.filter.DeviceStatusInfo
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.Null
import com.oblatix.ezdatasource.db.Query

/** The devices' states as the device list brought them, in the local copy. */
object StatusInfoRepository {

    @JvmStatic
    fun getStatusInfo(deviceSerial: String): DataRequest<DeviceStatusInfo, Exception> {
        return object : BaseDataRequest<DeviceStatusInfo, Exception>() {
            /**
             * Gives null when no stored row has this serial.
             */
            override fun rawLocal(preResult: Any?): DeviceStatusInfo? =
                DeviceRepository.session().dao(DeviceStatusInfo::class.java).selectOne(Query().equalTo("deviceSerial", deviceSerial))
        }
    }

    @JvmStatic
    fun saveStatusInfo(statusInfo: DeviceStatusInfo): DataRequest<Null, Exception> {
        return object : BaseDataRequest<Null, Exception>() {
            override fun rawLocal(preResult: Any?): Null {
                // Inserts a new row, or updates an existing one in place.
                DeviceRepository.session().dao(DeviceStatusInfo::class.java).insertOrUpdate(statusInfo)
                return Null.INSTANCE
            }
        }
    }
}
