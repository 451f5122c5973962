package unnamed

import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.DeviceInfoExt

/**
 * Expected by setting holder constructors. filterSettingTypes passes null for it.
 */
interface DeviceSettingHost {

    fun updateState(type: Int, state: Int)

    fun getDeviceInfo(): DeviceInfoExt

    fun getActivity(): BaseActivity

}
