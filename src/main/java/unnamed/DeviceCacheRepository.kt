package unnamed

import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.BaseRepository
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.Null


/**
 * The local copy as a whole: forgetting a device removes every stored part of it.
 */
object DeviceCacheRepository : BaseRepository() {

    @JvmStatic
    fun deleteDevice(deviceSerial: String): DataRequest<Null, Exception> {
        return object : BaseDataRequest<Null, Exception>() {
            override fun rawLocal(preResult: Null?): Null {
                DeviceDbCleanDataSource(DeviceCacheRepository).deleteBySerial(deviceSerial)
                return Null.INSTANCE
            }
        }
    }
}
