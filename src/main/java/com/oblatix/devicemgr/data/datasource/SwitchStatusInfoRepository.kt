package com.oblatix.devicemgr.data.datasource

import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.devicemgr.model.filter.SwitchStatusInfo
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.db.Query
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceOptionApi
import com.videogo.pre.http.core.RetrofitFactory

/** A device's on/off switches, set on the cloud; the device list brings them into the local copy. */
object SwitchStatusInfoRepository {

    /** Alarm reminders on means the device's alarms are not held back ("no disturb" off). */
    @JvmStatic
    fun setSwitchStatus(deviceSerial: String, type: DeviceSwitchType, enable: Boolean): DataRequest<Any?, BaseException?> {
        return object : BaseDataRequest<Any?, BaseException?>() {
            override fun rawRemote(preResult: Any?): Any? {
                val api = RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi::class.java)
                return if (type == DeviceSwitchType.ALARM_REMIND_MODE) {
                    api.setPushMessageDisturbEnable(deviceSerial, 0, if (enable) 0 else 1).execute()
                } else {
                    api.setSwitchStatus(deviceSerial, 0, type.type, if (enable) 1 else 0).execute()
                }
            }
        }
    }

    /** The device's switches in the local copy. */
    @JvmStatic
    fun getSwitchStatusInfo(deviceSerial: String): DataRequest<List<SwitchStatusInfo>, Exception> {
        return object : BaseDataRequest<List<SwitchStatusInfo>, Exception>() {
            override fun rawLocal(preResult: Any?): List<SwitchStatusInfo> =
                DeviceRepository.session().dao(SwitchStatusInfo::class.java).select(Query().equalTo("deviceSerial", deviceSerial))
        }
    }

    /** Keeps the switches in the local copy. */
    @JvmStatic
    fun saveSwitchStatusInfo(infos: List<SwitchStatusInfo>) {
        DeviceRepository.session().dao(SwitchStatusInfo::class.java).insertOrUpdate(infos)
    }
}
