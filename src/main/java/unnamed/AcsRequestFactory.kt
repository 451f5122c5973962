package unnamed

import android.util.Xml
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.hikvision.hikconnect.devicesetting.setting.BaseResponse
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.bean.device.entrace.AcsEventCondReq
import com.videogo.pre.http.bean.device.entrace.AcsEventRes
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes
import com.videogo.pre.http.bean.device.entrace.EntraceDoorParamSet
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import org.simpleframework.xml.core.Persister
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/** The access control (door station) requests: ISAPI commands the cloud carries to the device. */
object AcsRequestFactory {

    /** The command id of an ISAPI request carried by the cloud. */
    private const val ISAPI_CMD_ID = 0x4d01

    /** The first door's settings: open time and whether a remote open password is set. */
    @JvmStatic
    fun doorParamRequest(deviceSerial: String): DataRequest<EntraceDoorParamSet, VideoGoNetSDKException> {
        return object : BaseDataRequest<EntraceDoorParamSet, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): EntraceDoorParamSet {
                val xml = isapi(deviceSerial, "/ISAPI/AccessControl/Door/param/1")
                if (!xml.contains("<DoorParam")) {
                    throw VideoGoNetSDKException()
                }
                val paramSet = EntraceDoorParamSet()
                val parser = Xml.newPullParser()
                parser.setInput(StringReader(xml))
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "openDuration" -> paramSet.openDuration = parser.nextText().trim().toInt()
                            "remoteControlPWStatus" -> paramSet.remoteControlPWStatus = parser.nextText().trim().toBoolean()
                        }
                    }
                }
                return paramSet
            }
        }
    }

    /** The door contacts' state. */
    @JvmStatic
    fun workStatusRequest(deviceSerial: String): DataRequest<AcsWorkStatusRes, VideoGoNetSDKException> {
        return object : BaseDataRequest<AcsWorkStatusRes, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): AcsWorkStatusRes {
                val answer = try {
                    JsonParser.parseString(isapi(deviceSerial, "/ISAPI/AccessControl/AcsWorkStatus?format=json"))
                        .asJsonObject.getAsJsonObject("AcsWorkStatus")
                } catch (e: RuntimeException) {
                    null
                } ?: throw VideoGoNetSDKException()
                return Gson().fromJson(answer, AcsWorkStatusRes::class.java)
            }
        }
    }

    /** The door contacts' state, as the door dialog reads it. */
    @JvmStatic
    fun create(deviceSerial: String): DataRequest<AcsWorkStatusRes, VideoGoNetSDKException> = workStatusRequest(deviceSerial)

    /** One page of the door's event log. */
    @JvmStatic
    fun create(deviceSerial: String, cond: AcsEventCondReq): DataRequest<AcsEventRes, VideoGoNetSDKException> {
        return object : BaseDataRequest<AcsEventRes, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): AcsEventRes {
                val body = Gson().toJson(mapOf("AcsEventCond" to cond))
                val answer = try {
                    JsonParser.parseString(isapi(deviceSerial, "/ISAPI/AccessControl/AcsEvent?format=json", "POST", body))
                        .asJsonObject.getAsJsonObject("AcsEvent")
                } catch (e: RuntimeException) {
                    null
                } ?: throw VideoGoNetSDKException()
                return Gson().fromJson(answer, AcsEventRes::class.java)
            }
        }
    }

    /** Opens or closes ([cmd] "open", "close") the first door, with the door password ("" for none). */
    @JvmStatic
    fun doorControlRequest(deviceSerial: String, cmd: String, password: String): DataRequest<NormalIsapiRes, VideoGoNetSDKException> =
        statusRequest(deviceSerial, "/ISAPI/AccessControl/RemoteControl/door/1",
            "<RemoteControlDoor><cmd>$cmd</cmd><password>${escapeXml(password)}</password></RemoteControlDoor>")

    /** [text] with the XML special characters written as entities. */
    private fun escapeXml(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;")

    /** Checks the remote open password of the first door. */
    @JvmStatic
    fun validatePassword(deviceSerial: String, password: String): DataRequest<NormalIsapiRes, VideoGoNetSDKException> =
        statusRequest(deviceSerial, "/ISAPI/AccessControl/RemoteControl/PWCheck/door/1",
            "<RemoteControlPWCheck><password>${escapeXml(password)}</password></RemoteControlPWCheck>")

    /** Sets the remote open password of the first door. */
    @JvmStatic
    fun setPassword(deviceSerial: String, password: String): DataRequest<NormalIsapiRes, VideoGoNetSDKException> =
        statusRequest(deviceSerial, "/ISAPI/AccessControl/RemoteControl/PWCfg/door/1",
            "<RemoteControlPWCfg><password>${escapeXml(password)}</password></RemoteControlPWCfg>")

    /** A PUT of [xml] to [uri], answered with the device's ResponseStatus. */
    private fun statusRequest(deviceSerial: String, uri: String, xml: String): DataRequest<NormalIsapiRes, VideoGoNetSDKException> {
        return object : BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): NormalIsapiRes {
                val answer = isapi(deviceSerial, uri, "PUT", xml)
                return try {
                    Persister().read(NormalIsapiRes::class.java, answer, false)
                } catch (e: Exception) {
                    throw VideoGoNetSDKException()
                }
            }
        }
    }

    /** Sets how many seconds the first door stays open. */
    @JvmStatic
    fun setDoorOpenDuration(deviceSerial: String, duration: Int): DataRequest<String, VideoGoNetSDKException> =
        put(deviceSerial, "/ISAPI/AccessControl/Door/param/1", "<DoorParam><openDuration>$duration</openDuration></DoorParam>")

    /** Sets the language the door station speaks and shows; the answer says whether it took it. */
    @JvmStatic
    fun setDeviceLanguage(deviceSerial: String, language: String): DataRequest<BaseResponse, VideoGoNetSDKException> {
        return object : BaseDataRequest<BaseResponse, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): BaseResponse = try {
                put(deviceSerial, "/ISAPI/System/DeviceLanguage", "<DeviceLanguage><language>$language</language></DeviceLanguage>").remote()
                BaseResponse(true, 0)
            } catch (e: VideoGoNetSDKException) {
                BaseResponse(false, R.string.settings_fail)
            }
        }
    }

    /** PUTs [body] to [uri]; a status other than 1 (OK) fails. */
    private fun put(deviceSerial: String, uri: String, body: String): DataRequest<String, VideoGoNetSDKException> {
        return object : BaseDataRequest<String, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): String {
                val answer = isapi(deviceSerial, uri, "PUT", body) ?: ""
                if (!answer.contains("<statusCode>1</statusCode>")) {
                    throw VideoGoNetSDKException()
                }
                return answer
            }
        }
    }

    /** The device's answer to [method] (GET unless given) of [uri], with [body] after the request line. */
    private fun isapi(deviceSerial: String, uri: String, method: String = "GET", body: String = ""): String =
        RetrofitFactory.getPrimaryRetrofit().create(DeviceApi::class.java)
            .isapi(deviceSerial, ISAPI_CMD_ID, "$method $uri\r\n$body").execute().data
}
