package unnamed;

import com.hikvision.ezviz.pub.sadp.Sadp;
import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo;
import com.mcu.iVMS.business.sadpdevice.RefreshSadpListEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search for devices on the phone's local network: keeps the devices that answered (one per
 * serial), tells its listener of each, and posts {@link RefreshSadpListEvent} when the list changes.
 */
public final class SmartAddCameraHelper {

    private static final SmartAddCameraHelper INSTANCE = new SmartAddCameraHelper();

    private volatile SadpListener listener;
    private final Map<String, SadpDeviceInfo> devices = new LinkedHashMap<>();

    private SmartAddCameraHelper() {
    }

    public static SmartAddCameraHelper getInstance() {
        return INSTANCE;
    }

    public void setListener(SadpListener listener) {
        this.listener = listener;
    }

    public void startSearch() {
        synchronized (devices) {
            devices.clear();
        }
        Sadp.start(new Sadp.Listener() {
            @Override
            public void onDeviceFound(SadpDeviceInfo device) {
                boolean added;
                synchronized (devices) {
                    added = devices.put(device.getFullSerialNo(), device) == null;
                }
                SadpListener l = listener;
                if (l != null) {
                    l.onSadpDeviceFound(device);
                }
                if (added) {
                    EventBus.getDefault().post(new RefreshSadpListEvent());
                }
            }
        });
    }

    /** Asks the devices on the network to answer again. */
    public static void inquiry() {
        Sadp.inquiry();
    }

    /** The devices found since the search started. */
    public List<SadpDeviceInfo> getDevices() {
        synchronized (devices) {
            return new ArrayList<>(devices.values());
        }
    }

    public void stopSearch() {
        Sadp.stop();
    }
}
