/*
 * Fetches the account's devices from the cloud through DeviceListApi and writes each answer into
 * the local database. Reads are wrapped as DataRequests: rawRemote asks the cloud, and rawLocal
 * reads the database. Every cloud answer fetched here, and in CameraRepository, is stored through
 * save before it is returned. keepOnly then removes stored devices that a full listing no longer
 * returned.
 */
package com.oblatix.devicemgr.data.datasource

import com.oblatix.devicemgr.data.api.DeviceListApi
import com.oblatix.devicemgr.data.api.DeviceListResp
import com.oblatix.devicemgr.data.db.DeviceEncryptDbComponent
import com.oblatix.devicemgr.model.DeviceInfo
import com.oblatix.devicemgr.model.camera.CameraInfo
import com.oblatix.devicemgr.model.filter.DeviceFilter
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo
import com.oblatix.devicemgr.model.filter.SwitchStatusInfo
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.Null
import com.oblatix.ezdatasource.db.DbSession
import com.oblatix.ezdatasource.db.Query
import com.oblatix.ezdatasource.db.RealmSession
import com.videogo.pre.http.core.RetrofitFactory
import unnamed.DeviceCacheRepository

/**
 * The account's devices: asked of the cloud, and kept as the local copy that local() reads.
 */
object DeviceRepository {

    /**
     * Builds a new session on each call, over the database that DeviceEncryptDbComponent names.
     * The other repositories reach the same store through this function.
     */
    internal fun session(): DbSession = RealmSession(DeviceEncryptDbComponent())

    internal fun api(): DeviceListApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceListApi::class.java)

    /**
     * Joins the enum names with commas, the form the filter query takes. For example, the single
     * filter CAMERA gives "CAMERA".
     */
    internal fun filterParam(filters: Array<out DeviceFilter>) = filters.joinToString(",") { it.name }

    /** Keeps the devices of an answer and, if it has them, their cameras in place of the stored ones. */
    internal fun save(resp: DeviceListResp) {
        val session = session()
        // An answer with no device list stores nothing at all, not even its statuses or cameras.
        val devices = resp.deviceInfos ?: return
        session.dao(DeviceInfo::class.java).insertOrUpdate(devices)
        resp.statusInfos?.let { session.dao(DeviceStatusInfo::class.java).insertOrUpdate(it) }
        resp.switchStatusInfos?.let { session.dao(SwitchStatusInfo::class.java).insertOrUpdate(it) }
        // Without a camera list, the stored cameras stay as they were. With one, even an empty
        // one, every stored camera of the answer's devices is deleted first, so cameras the cloud
        // no longer lists disappear.
        val cameras = resp.cameraInfos ?: return
        val cameraDao = session.dao(CameraInfo::class.java)
        cameraDao.delete(cameraDao.select(Query().`in`("deviceSerial", devices.map { it.deviceSerial })))
        cameraDao.insertOrUpdate(cameras)
    }

    /** Asks the cloud for one page of devices and keeps it. */
    @JvmStatic
    fun getDeviceList(offset: Int, limit: Int, vararg filters: DeviceFilter): DeviceListResp {
        // The page is stored before it is returned, so local reads made afterwards see it.
        return api().getDeviceList(offset, limit, filterParam(filters)).execute().also { save(it) }
    }

    /** Forgets the stored devices, with their cameras, that are not among the given serials. */
    @JvmStatic
    fun keepOnly(deviceSerials: Collection<String>) {
        val session = session()
        // A null query loads every stored device; the filter keeps those whose serial is not in
        // the given collection. An empty collection therefore removes every stored device.
        val gone = session.dao(DeviceInfo::class.java).select(null).filter { it.deviceSerial !in deviceSerials }
        gone.forEach { DeviceCacheRepository.deleteDevice(it.deviceSerial).local() }
    }

    @JvmStatic
    fun getDeviceInfo(deviceSerial: String, vararg filters: DeviceFilter): DataRequest<DeviceInfo, Exception> {
        return object : BaseDataRequest<DeviceInfo, Exception>() {
            override fun rawRemote(preResult: Any?): DeviceInfo? {
                val resp = api().getDevice(deviceSerial, filterParam(filters)).execute()
                save(resp)
                return resp.deviceInfos?.firstOrNull()
            }

            override fun rawLocal(preResult: Any?): DeviceInfo? =
                session().dao(DeviceInfo::class.java).selectOne(Query().equalTo("deviceSerial", deviceSerial))
        }
    }

    /** All devices of the account; remote() asks the cloud for every page. */
    @JvmStatic
    fun getDeviceInfo(): DataRequest<List<DeviceInfo>, Exception> {
        return object : BaseDataRequest<List<DeviceInfo>, Exception>() {
            override fun rawRemote(preResult: Any?): List<DeviceInfo> {
                val devices = ArrayList<DeviceInfo>()
                do {
                    // The offset is the count gathered so far: with pages of 20, the offsets are
                    // 0, 20, 40 and so on. Every call asks for all filters.
                    val resp = getDeviceList(devices.size, 20, *DeviceFilter.values())
                    devices.addAll(resp.deviceInfos.orEmpty())
                } while (resp.page?.hasNext == true && !resp.deviceInfos.isNullOrEmpty())
                // If a page call throws, this line is never reached, so a partial list prunes
                // nothing.
                keepOnly(devices.map { it.deviceSerial })
                return devices
            }

            override fun rawLocal(preResult: Any?): List<DeviceInfo> =
                session().dao(DeviceInfo::class.java).select(null)
        }
    }

    @JvmStatic
    fun saveDeviceInfo(deviceInfo: DeviceInfo): DataRequest<Null, Exception> {
        return object : BaseDataRequest<Null, Exception>() {
            override fun rawLocal(preResult: Any?): Null {
                // Writes only to the local copy; nothing is sent to the cloud.
                session().dao(DeviceInfo::class.java).insertOrUpdate(deviceInfo)
                return Null.INSTANCE
            }
        }
    }
}
