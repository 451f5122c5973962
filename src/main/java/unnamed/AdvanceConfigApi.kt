/*
 * Builds DataRequest objects for an alarm hub, and nothing is sent when one is built. Keypad and
 * bypass commands go through the private put, whose command text is a request line, CRLF and a
 * JSON body, sent by the cloud's ISAPI call with command id 0x4d01. The reads and the siren and
 * configuration writes hand a SecurityCP path and an answer class to AxiomRequestApi.get or put.
 * The private isapi runs the call, reads the answer's statusCode and turns a refusal into an
 * ISAPIException.
 */
package unnamed

import com.hikvision.hikconnect.isapi.ISAPIException
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.ISApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.http.bean.isapi.CardCapResp
import com.videogo.pre.http.bean.isapi.CardListResp
import com.videogo.pre.http.bean.isapi.CertificationStandardReq
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo
import com.videogo.pre.http.bean.isapi.CtrlSirenReq
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp
import com.videogo.pre.http.bean.isapi.SirenResp
import com.videogo.pre.http.bean.isapi.SystemManageCapResp
import com.videogo.pre.http.bean.isapi.SystemManageInfo
import com.videogo.pre.http.bean.isapi.UserList
import com.videogo.util.JsonUtils

/**
 * The alarm hub's configuration requests: ISAPI commands with JSON bodies that the cloud carries to
 * the hub. A command the hub refuses fails with an [ISAPIException] holding the hub's error code.
 */
object AdvanceConfigApi {

    /** The command id of an ISAPI request carried by the cloud. */
    private const val ISAPI_CMD_ID = 0x4d01

    /**
     * Matches statusCode in JSON form ("statusCode": 1) or XML form (<statusCode>1), since [:>]
     * accepts either separator; find takes the first match, and group 1 holds the digits.
     */
    private val STATUS_CODE = Regex("\"?statusCode\"?\\s*[:>]\\s*(\\d+)")
    /**
     * The same pattern for errorCode; for example, "errorCode": 1073741830 gives group 1 as
     * 1073741830.
     */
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

    /**
     * Ends a zone's bypass; like setZoneBypass it passes a null body, so the command is only the
     * request line and CRLF.
     */
    @JvmStatic
    fun cancelZoneBypass(deviceSerial: String, zoneId: Int): DataRequest<Any, BaseException> =
        put(deviceSerial, "/ISAPI/SecurityCP/control/bypassRecover/$zoneId?format=json", null)

    /**
     * Prefix for the paths handed to AxiomRequestApi; the callers of the private put above write
     * their full paths out.
     */
    private const val CP = "/ISAPI/SecurityCP/"

    /**
     * The answer is read as SirenResp, but the result type is still Any, so callers cast it.
     */
    @JvmStatic
    fun getSirenList(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + "Configuration/sirens", SirenResp::class.java)

    @JvmStatic
    fun getSirenCapability(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + "Configuration/sirens/capabilities", SirenCapabilityResp::class.java)

    /**
     * Writes through AxiomRequestApi.put, not this object's put, so the statusCode check in isapi
     * below does not run for it here.
     */
    @JvmStatic
    fun setSirenConfig(deviceSerial: String, id: Int, info: ConfigSirenItemInfo): DataRequest<Any, BaseException> =
        AxiomRequestApi.put(deviceSerial, CP + "Configuration/sirens/$id", info)

    /** Sounds (open) or silences (close) a siren. */
    @JvmStatic
    fun ctrlSiren(deviceSerial: String, id: Int, req: CtrlSirenReq): DataRequest<Any, BaseException> =
        AxiomRequestApi.put(deviceSerial, CP + "control/siren/$id", req)

    /** The states of all extension devices together, for a hub without separate status requests. */
    @JvmStatic
    fun getExDevStatus(deviceSerial: String) = deviceStatus(deviceSerial, "status/exDevStatus")

    /**
     * Uses deviceStatus even though its path lies under Configuration, not status, so its answer
     * is also read as BaseResponseStatusResp.
     */
    @JvmStatic
    fun getRemoteCtrlList(deviceSerial: String) = deviceStatus(deviceSerial, "Configuration/remoteCtrl")

    @JvmStatic
    fun getOutputModStatus(deviceSerial: String) = deviceStatus(deviceSerial, "status/outputModules")

    @JvmStatic
    fun getRepeaterStatus(deviceSerial: String) = deviceStatus(deviceSerial, "status/repeaters")

    @JvmStatic
    fun getSirenStatus(deviceSerial: String) = deviceStatus(deviceSerial, "status/sirens")

    @JvmStatic
    fun getCardReaderStatus(deviceSerial: String) = deviceStatus(deviceSerial, "status/cardReaders")

    @JvmStatic
    fun getKeypadStatus(deviceSerial: String) = deviceStatus(deviceSerial, "status/keypads")

    @JvmStatic
    fun getExtensionStatus(deviceSerial: String) = deviceStatus(deviceSerial, "status/extensionModules")

    /**
     * Joins CP and the path, so "status/sirens" becomes "/ISAPI/SecurityCP/status/sirens", and
     * reads every such answer as BaseResponseStatusResp.
     */
    private fun deviceStatus(deviceSerial: String, path: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + path, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun getSystemManage(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + "Configuration/systemManage", SystemManageInfo::class.java)

    @JvmStatic
    fun getSystemManageCap(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + "Configuration/systemManage/capabilities", SystemManageCapResp::class.java)

    @JvmStatic
    fun getDeviceTime(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + "Configuration/deviceTime", DeviceTimeInfo::class.java)

    /**
     * Takes a nullable serial and info and passes them on to AxiomRequestApi without any check.
     */
    @JvmStatic
    fun setAdvanceConfig(deviceSerial: String?, info: AdvanceConfigInfo?): DataRequest<Any, BaseException> =
        AxiomRequestApi.put(deviceSerial, CP + "Configuration/advancedParameter", info)

    @JvmStatic
    fun setCertificationStandard(deviceSerial: String?, req: CertificationStandardReq): DataRequest<Any, BaseException> =
        AxiomRequestApi.put(deviceSerial, CP + "Configuration/certificationStandard", req)

    @JvmStatic
    fun getCardList(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + "Configuration/cards", CardListResp::class.java)

    @JvmStatic
    fun getCardCap(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, CP + "Configuration/cards/capabilities", CardCapResp::class.java)

    /**
     * The only read here outside CP: the path is the user list under /ISAPI/Security.
     */
    @JvmStatic
    fun getUserList(deviceSerial: String): DataRequest<Any, BaseException> =
        AxiomRequestApi.get(deviceSerial, "/ISAPI/Security/users", UserList::class.java)

    /** Sends [body] as JSON to [uri]; the request's result is the hub's answer. */
    private fun put(deviceSerial: String, uri: String, body: Any?): DataRequest<Any, BaseException> =
        object : BaseDataRequest<Any, BaseException>() {
            // The command is the request line, CRLF, then the body as JSON, and a null body leaves
            // just "PUT <uri>\r\n". For setFuncKeyEnable, enable 1 sends the FuncKey map with
            // enabled true, and any other value sends false.
            override fun rawRemote(preResult: Any?): Any =
                isapi(deviceSerial, "PUT $uri\r\n" + (if (body == null) "" else JsonUtils.toJson(body)))
        }

    /** The hub's answer; a status other than 1 (OK) fails with the hub's error code, else the status. */
    private fun isapi(deviceSerial: String, command: String): String {
        // Creates an ISApi for each call; execute() is Retrofit's synchronous call, so it blocks
        // the calling thread until the cloud answers.
        val answer = RetrofitFactory.getPrimaryRetrofit().create(ISApi::class.java)
            .isapi(deviceSerial, ISAPI_CMD_ID, command).execute()
        // A missing data field fails as ISAPIException(-1) before any parsing.
        val data = answer.data ?: throw ISAPIException(-1)
        // An answer with no statusCode at all is returned as success, with no further check.
        val status = STATUS_CODE.find(data)?.groupValues?.get(1)?.toInt() ?: return data
        // Only 1 counts as OK. For example, statusCode 4 with errorCode 1073741830 throws
        // ISAPIException(1073741830), and statusCode 4 with no errorCode throws ISAPIException(4).
        if (status != 1) {
            // Reading through Long lets an error code above Int range parse; toInt then keeps the
            // low 32 bits, so 2147483648 becomes -2147483648.
            throw ISAPIException(ERROR_CODE.find(data)?.groupValues?.get(1)?.toLong()?.toInt() ?: status)
        }
        // On success the raw answer text is returned, and put's callers get it as the request's
        // result.
        return data
    }
}
