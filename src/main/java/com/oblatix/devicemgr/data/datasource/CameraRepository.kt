package com.oblatix.devicemgr.data.datasource

import com.oblatix.devicemgr.model.camera.CameraInfo
import com.oblatix.devicemgr.model.filter.DeviceFilter
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.db.Query

/**
 * The cameras (channels) of the account's devices: asked of the cloud with their device, and
 * kept as the local copy that local() reads.
 */
object CameraRepository {

    private fun dao() = DeviceRepository.session().dao(CameraInfo::class.java)

    @JvmStatic
    fun getCameraInfo(deviceSerial: String, channelNo: Int): DataRequest<CameraInfo, Exception> {
        return object : BaseDataRequest<CameraInfo, Exception>() {
            override fun rawRemote(preResult: CameraInfo?): CameraInfo? {
                val resp = DeviceRepository.api().getDevice(deviceSerial, DeviceFilter.CAMERA.name).execute()
                DeviceRepository.save(resp)
                return resp.cameraInfos?.firstOrNull { it.channelNo == channelNo }
            }

            override fun rawLocal(preResult: CameraInfo?): CameraInfo? =
                dao().selectOne(Query().equalTo("deviceSerial", deviceSerial).equalTo("channelNo", channelNo))
        }
    }

    /** The stored cameras of every device that have a signal. */
    @JvmStatic
    fun getCameraInfo(): DataRequest<List<CameraInfo>, Exception> {
        return object : BaseDataRequest<List<CameraInfo>, Exception>() {
            override fun rawLocal(preResult: List<CameraInfo>?): List<CameraInfo> = dao().select(Query().equalTo("status", 1))
        }
    }

    /** The cameras of one device, with a signal or not; remote() asks the cloud again. */
    @JvmStatic
    fun getCameraInfoIgnoreSignal(deviceSerial: String): DataRequest<List<CameraInfo>, Exception> {
        return object : BaseDataRequest<List<CameraInfo>, Exception>() {
            override fun rawRemote(preResult: List<CameraInfo>?): List<CameraInfo> {
                val resp = DeviceRepository.api().getDevice(deviceSerial, DeviceFilter.CAMERA.name).execute()
                DeviceRepository.save(resp)
                return resp.cameraInfos.orEmpty()
            }

            override fun rawLocal(preResult: List<CameraInfo>?): List<CameraInfo> =
                dao().select(Query().equalTo("deviceSerial", deviceSerial))
        }
    }
}
