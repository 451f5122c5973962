package com.oblatix.devicemgr.data.datasource

import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceOptionApi
import com.videogo.pre.http.core.RetrofitFactory

/** A device's on/off switches, set on the cloud. */
object SwitchStatusInfoRepository {

    /** Alarm reminders on means the device's alarms are not held back ("no disturb" off). */
    @JvmStatic
    fun setSwitchStatus(deviceSerial: String, type: DeviceSwitchType, enable: Boolean): DataRequest<Any?, BaseException?> {
        return object : BaseDataRequest<Any?, BaseException?>() {
            override fun rawRemote(preResult: Any?): Any? =
                RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi::class.java)
                    .setPushMessageDisturbEnable(deviceSerial, 0, if (enable) 0 else 1).execute()
        }
    }
}
