package unnamed

import com.hikvision.hikconnect.isapi.resp.TransferV3Response
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceOptionApi
import com.videogo.pre.http.api.ISApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException

/** The requests for a bound device's states and its ISAPI commands, sent through the cloud. */
object DeviceBindStatusApi {

    /** The ISAPI command id of a remote door open. */
    private const val REMOTE_UNLOCK_OPER_ID = "100044"

    /** Sets the device's alarm disturb mode and its alarm state (1 on, 0 off). */
    @JvmStatic
    fun setAlarmDisturbMode(deviceSerial: String, alarmDisturbMode: Int, status: Int): DataRequest<Any?, BaseException> {
        return object : BaseDataRequest<Any?, BaseException>() {
            override fun rawRemote(preResult: Any?): Any? =
                RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi::class.java)
                    .setAlarmDisturbMode(deviceSerial, alarmDisturbMode, status).execute()
        }
    }

    /** Sends door [doorNo] of the device's [channelNo] the command [cmd] ("open"); [controlType] 1 is from the monitor. */
    @JvmStatic
    fun remoteUnlock(deviceSerial: String, doorNo: Int, channelNo: Int, cmd: String, controlType: Int): DataRequest<Any?, VideoGoNetSDKException> {
        return object : BaseDataRequest<Any?, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): TransferV3Response? {
                val type = if (controlType == 1) "monitor" else "calling"
                val command = "PUT /ISAPI/AccessControl/RemoteControl/door/$doorNo\r\n " +
                    "<RemoteControlDoor><cmd>$cmd</cmd><controlType>$type</controlType></RemoteControlDoor>"
                return RetrofitFactory.getSecondaryRetrofit().create(ISApi::class.java)
                    .isapi(deviceSerial, channelNo, REMOTE_UNLOCK_OPER_ID, command).execute()
            }
        }
    }
}
