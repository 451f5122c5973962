package unnamed

import com.hikvision.hikconnect.isapi.ISAPIException
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.ISApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.util.JsonUtils

/**
 * The alarm hub's configuration requests: ISAPI commands with JSON bodies that the cloud carries to
 * the hub. A command the hub refuses fails with an [ISAPIException] holding the hub's error code.
 */
object AdvanceConfigApi {

    /** The command id of an ISAPI request carried by the cloud. */
    private const val ISAPI_CMD_ID = 0x4d01

    private val STATUS_CODE = Regex("\"?statusCode\"?\\s*[:>]\\s*(\\d+)")
    private val ERROR_CODE = Regex("\"?errorCode\"?\\s*[:>]\\s*(\\d+)")

    /** Turns the keys of the hub's keypad on (1) or off (0). */
    @JvmStatic
    fun setFuncKeyEnable(deviceSerial: String, enable: Int): DataRequest<Any, BaseException> =
        put(deviceSerial, "/ISAPI/SecurityCP/Configuration/keypad/funcKey?format=json",
            mapOf("FuncKey" to mapOf("enabled" to (enable == 1))))

    /** Leaves a zone out of the defence until the bypass is cancelled. */
    @JvmStatic
    fun setZoneBypass(deviceSerial: String, zoneId: Int): DataRequest<Any, BaseException> =
        put(deviceSerial, "/ISAPI/SecurityCP/control/bypass/$zoneId?format=json", null)

    @JvmStatic
    fun cancelZoneBypass(deviceSerial: String, zoneId: Int): DataRequest<Any, BaseException> =
        put(deviceSerial, "/ISAPI/SecurityCP/control/bypassRecover/$zoneId?format=json", null)

    /** Sends [body] as JSON to [uri]; the request's result is the hub's answer. */
    private fun put(deviceSerial: String, uri: String, body: Any?): DataRequest<Any, BaseException> =
        object : BaseDataRequest<Any, BaseException>() {
            override fun rawRemote(preResult: Any?): Any =
                isapi(deviceSerial, "PUT $uri\r\n" + (if (body == null) "" else JsonUtils.toJson(body)))
        }

    /** The hub's answer; a status other than 1 (OK) fails with the hub's error code, else the status. */
    private fun isapi(deviceSerial: String, command: String): String {
        val answer = RetrofitFactory.getPrimaryRetrofit().create(ISApi::class.java)
            .isapi(deviceSerial, ISAPI_CMD_ID, command).execute()
        val data = answer.data ?: throw ISAPIException(-1)
        val status = STATUS_CODE.find(data)?.groupValues?.get(1)?.toInt() ?: return data
        if (status != 1) {
            throw ISAPIException(ERROR_CODE.find(data)?.groupValues?.get(1)?.toLong()?.toInt() ?: status)
        }
        return data
    }
}
