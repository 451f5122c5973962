package unnamed;

import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.oblatix.ezdatasource.BaseDataRequest;

import java.util.Collections;
import java.util.List;

/**
 * Fetches the account's devices ahead of the first screen that lists them, so that the local copy
 * is ready while the user is still on the login page.
 */
public class PrefetchRequest extends BaseDataRequest<List<DeviceInfo>, Exception> {

    private final boolean devices;

    private PrefetchRequest(boolean devices) {
        this.devices = devices;
    }

    /** With devices true the device list is fetched; otherwise nothing is. */
    public static PrefetchRequest create(boolean devices) {
        return new PrefetchRequest(devices);
    }

    @Override
    public List<DeviceInfo> rawRemote(Object preResult) throws Exception {
        if (!devices) {
            return Collections.emptyList();
        }
        return DeviceRepository.INSTANCE.getDeviceInfo().remote();
    }
}
