package unnamed

import com.google.gson.Gson
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.VideoIntercomApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.device.doorbell.CallerInfo
import com.videogo.restful.exception.VideoGoNetSDKException

/** Opens a door station's lock through the cloud, for a device that the app cannot reach by ISAPI. */
object ModuleUnlockTask {

    /** The user type sent with the command: 0 is the family or the administrator. */
    private const val USER_TYPE_FAMILY = 0

    /** Who calls at the door station: the caller's building, floor and room, as the station tells the cloud. */
    @JvmStatic
    fun create(deviceSerial: String, channelNo: Int): DataRequest<CallerInfo, VideoGoNetSDKException> {
        return object : BaseDataRequest<CallerInfo, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): CallerInfo? = Gson().fromJson(
                RetrofitFactory.getPrimaryRetrofit().create(VideoIntercomApi::class.java)
                    .getCallInfos(deviceSerial).execute().data, CallerInfo::class.java)
        }
    }

    /** [srcId]: 0 when the indoor station asks, 1 when the lock does; [lockId] is the lock's number. */
    @JvmStatic
    fun unlock(srcId: Int, deviceSerial: String, channelNo: Int, lockId: Int): DataRequest<Any?, BaseException?> {
        return object : BaseDataRequest<Any?, BaseException?>() {
            override fun rawRemote(preResult: Any?): Any? =
                RetrofitFactory.getPrimaryRetrofit().create(VideoIntercomApi::class.java)
                    .unlock(deviceSerial, channelNo, srcId, lockId, USER_TYPE_FAMILY).execute()
        }
    }
}
