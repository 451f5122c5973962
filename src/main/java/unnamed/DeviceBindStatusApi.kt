package unnamed

import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.BaseRepository
import com.oblatix.ezdatasource.DataRequest
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceOptionApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException

/** The requests for a bound device's states and its ISAPI commands, sent through the cloud. */
object DeviceBindStatusApi {

    /** Sets the device's alarm disturb mode and its alarm state (1 on, 0 off). */
    @JvmStatic
    fun setAlarmDisturbMode(deviceSerial: String, alarmDisturbMode: Int, status: Int): DataRequest<Any?, BaseException> {
        return object : BaseDataRequest<Any?, BaseException>() {
            override fun rawRemote(preResult: Any?): Any? =
                RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi::class.java)
                    .setAlarmDisturbMode(deviceSerial, alarmDisturbMode, status).execute()
        }
    }

    /**
     * Opens door [doorNo] of the device's [channelNo] ([cmd] is "open", the one command openDoor sends); [controlType]
     * 1 is from the monitor. An answer other than the device's statusCode 1 fails the request.
     */
    @JvmStatic
    fun remoteUnlock(deviceSerial: String, doorNo: Int, channelNo: Int, cmd: String, controlType: Int): DataRequest<Any?, VideoGoNetSDKException> {
        return object : BaseDataRequest<Any?, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): NormalIsapiRes = dataSource().openDoor(deviceSerial, doorNo, channelNo, controlType)
        }
    }

    /** Whether the device is shared with others: the cloud answers 121000 when it is, 121001 when not. */
    @JvmStatic
    fun queryShareStatus(deviceSerial: String): DataRequest<BaseRespV3, VideoGoNetSDKException> {
        return object : BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): BaseRespV3 = optionApi().checkDeviceIsSharing(deviceSerial).execute()
        }
    }

    /** The area of the channel's picture where the device detects motion. */
    @JvmStatic
    fun getMotionArea(deviceSerial: String, channelNo: Int): DataRequest<MotionAreaResult, VideoGoNetSDKException> {
        return object : BaseDataRequest<MotionAreaResult, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): MotionAreaResult = dataSource().getMotionArea(deviceSerial, channelNo)
        }
    }

    /** Sets the motion area: [mapArray] holds a byte a cell of the [rowNum] by [columnNum] grid. */
    @JvmStatic
    fun setMotionArea(deviceSerial: String, mapArray: ByteArray, rowNum: Int, columnNum: Int, channelNo: Int): DataRequest<NormalIsapiRes, VideoGoNetSDKException> {
        return object : BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): NormalIsapiRes = dataSource().setMotionArea(deviceSerial, mapArray, rowNum, columnNum, channelNo)
        }
    }

    /** The motion detection sensitivity of the device's first channel. */
    @JvmStatic
    fun queryMotionSense(deviceSerial: String?): DataRequest<MotionSenseRes, VideoGoNetSDKException> {
        return object : BaseDataRequest<MotionSenseRes, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): MotionSenseRes = dataSource().getMotionSense(deviceSerial, 1)
        }
    }

    @JvmStatic
    fun configMotionSense(deviceSerial: String?, sensitivityLevel: Int): DataRequest<NormalIsapiRes, VideoGoNetSDKException> {
        return object : BaseDataRequest<NormalIsapiRes, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): NormalIsapiRes = dataSource().setMotionSense(deviceSerial, 1, sensitivityLevel)
        }
    }

    /** Sets the brightness (0 to 100) of the alarm light of the device's first channel. */
    @JvmStatic
    fun setAlarmLight(deviceSerial: String?, luminance: Int): DataRequest<Any?, VideoGoNetSDKException> {
        return object : BaseDataRequest<Any?, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): Any? = optionApi().setAlarmLightBrightness(deviceSerial!!, 1, luminance).execute()
        }
    }

    /** Holds back (1) or lets through (0) the device's alarm messages to this account. */
    @JvmStatic
    fun setNotDisturb(deviceSerial: String, enable: Int): DataRequest<Any?, VideoGoNetSDKException> {
        return object : BaseDataRequest<Any?, VideoGoNetSDKException>() {
            override fun rawRemote(preResult: Any?): Any? = optionApi().setPushMessageDisturbEnable(deviceSerial, 0, enable).execute()
        }
    }

    private fun optionApi(): DeviceOptionApi = RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi::class.java)

    private fun dataSource() = DeviceOptionDataSource(BaseRepository())
}
