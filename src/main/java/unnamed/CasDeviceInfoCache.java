/*
 * Keeps CAS device entries in a process-wide map keyed by device serial. The map is reached
 * through three data requests, for read, save and remove, and each does its work only in rawLocal.
 * A request does nothing until its local side is run, so a save must be run before a later get can
 * see the entry.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.model.device.CasDeviceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The devices' CAS entries that a record search needs, kept on this phone by device serial. */
public final class CasDeviceInfoCache {

    /**
     * Shared by every request; ConcurrentHashMap lets them run from different threads, and it
     * throws on null keys or values.
     */
    private static final Map<String, CasDeviceInfo> CAS_DEVICE_INFOS = new ConcurrentHashMap<>();

    private CasDeviceInfoCache() {
    }

    public static BaseDataRequest<CasDeviceInfo, RuntimeException> getCasDeviceInfo(final String deviceSerial) {
        return new BaseDataRequest<CasDeviceInfo, RuntimeException>() {
            @Override
            public CasDeviceInfo rawLocal(Object preResult) {
                // Null when no entry is kept for that serial.
                return CAS_DEVICE_INFOS.get(deviceSerial);
            }
        };
    }

    public static BaseDataRequest<CasDeviceInfo, RuntimeException> saveDeviceCache(final CasDeviceInfo info) {
        return new BaseDataRequest<CasDeviceInfo, RuntimeException>() {
            @Override
            public CasDeviceInfo rawLocal(Object preResult) {
                // A second save for the same serial replaces the first entry.
                CAS_DEVICE_INFOS.put(info.getDeviceSerial(), info);
                return info;
            }
        };
    }

    public static BaseDataRequest<CasDeviceInfo, RuntimeException> clearCasDeviceInfo(final String deviceSerial) {
        return new BaseDataRequest<CasDeviceInfo, RuntimeException>() {
            @Override
            public CasDeviceInfo rawLocal(Object preResult) {
                // Returns the removed entry, or null if none was kept.
                return CAS_DEVICE_INFOS.remove(deviceSerial);
            }
        };
    }
}
