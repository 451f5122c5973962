package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.entity.LocalDevice;
import com.oblatix.ezplayer.param.DeviceParam;

/** Logs in to devices by their address (or domain) and port through the device network SDK. */
public class DdnsRequestManager {

    private static final DdnsRequestManager INSTANCE = new DdnsRequestManager();

    public static DdnsRequestManager getInstance() {
        return INSTANCE;
    }

    /** Logs in with the device's user and password; a refusal keeps its error in ErrorManager. */
    public boolean login(LocalDevice device) {
        int userId = HCNetSDK.getInstance().NET_DVR_Login_V30(device.address, device.port, device.getUserName(), device.getPassword(),
                new NET_DVR_DEVICEINFO_V30());
        if (userId < 0) {
            ErrorManager.getInstance().setLastError(DeviceParam.LOGIN_FAILED);
            return false;
        }
        device.setLoginId(userId);
        return true;
    }

    public void logout(LocalDevice device) {
        if (device.getLoginId() >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(device.getLoginId());
            device.setLoginId(-1);
        }
    }
}
