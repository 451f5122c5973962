/*
 * Both requests send a text ISAPI command through the cloud's DeviceApi and read the device's XML
 * answer as a string. Reading takes the digits inside videoMode, so an answer holding
 * <videoMode>2</videoMode> yields 2. Setting succeeds only when the answer carries statusCode 1,
 * and then returns the mode it sent. Any other answer throws VideoGoNetSDKException.
 */
package unnamed

import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException

/** The video standard a W2S base station records in (1 PAL, 2 NTSC), asked of and set on the device. */
object VideoModeRepository {

    /** The command id of an ISAPI request carried by the cloud. */
    private const val ISAPI_CMD_ID = 0x4d01
    private const val URI = "/ISAPI/System/videoMode"
    private val MODE = Regex("<videoMode>(\\d+)</videoMode>")

    @JvmStatic
    fun getVideoMode(deviceSerial: String): DataRequest<Int, Throwable> = object : BaseDataRequest<Int, Throwable>() {
        override fun rawRemote(preResult: Any?): Int =
            MODE.find(isapi(deviceSerial, "GET $URI\r\n"))?.groupValues?.get(1)?.toInt() ?: throw VideoGoNetSDKException()
    }

    @JvmStatic
    fun setVideoMode(deviceSerial: String, videoMode: Int): DataRequest<Int, Throwable> = object : BaseDataRequest<Int, Throwable>() {
        override fun rawRemote(preResult: Any?): Int {
            val answer = isapi(deviceSerial, "PUT $URI\r\n<VideoMode><videoMode>$videoMode</videoMode></VideoMode>")
            if (!answer.contains("<statusCode>1</statusCode>")) {
                throw VideoGoNetSDKException()
            }
            return videoMode
        }
    }

    /**
     * A null data field becomes the empty string, which neither check accepts, so both requests
     * throw.
     */
    private fun isapi(deviceSerial: String, command: String): String =
        RetrofitFactory.getPrimaryRetrofit().create(DeviceApi::class.java)
            .isapi(deviceSerial, ISAPI_CMD_ID, command).execute().data ?: ""
}
