package unnamed

import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException

/** The signal strength (percent) of a wireless camera at its base station, asked of the base station. */
object SignalManager {

    /** The command id of an ISAPI request carried by the cloud. */
    private const val ISAPI_CMD_ID = 0x4d01
    private val SIGNAL = Regex("<signalIntensity>(\\d+)</signalIntensity>")

    @JvmStatic
    fun getSignalIntensity(deviceSerial: String, channelNo: Int): DataRequest<Int, VideoGoNetSDKException> =
        object : BaseDataRequest<Int, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): Int {
                val answer = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi::class.java)
                    .isapi(deviceSerial, ISAPI_CMD_ID, "GET /ISAPI/System/Network/channels/$channelNo/signal\r\n").execute().data ?: ""
                return SIGNAL.find(answer)?.groupValues?.get(1)?.toInt() ?: throw VideoGoNetSDKException()
            }
        }
}
