package unnamed

import com.videogo.app.BaseActivity
import com.videogo.pre.model.device.DeviceInfoExt

/**
 * Expected by setting holder constructors: the screen the rows are on and its device.
 */
interface DeviceSettingHost {

    fun updateState(type: Int, state: Int)

    /** Shows the message of a string resource. */
    fun updateState(msgId: Int)

    /** Shows the common message of an error (no network, session ended) and says whether it did. */
    fun isShowCommonExceptionToast(e: Throwable): Boolean

    fun getDeviceInfo(): DeviceInfoExt?

    fun getActivity(): BaseActivity

}
