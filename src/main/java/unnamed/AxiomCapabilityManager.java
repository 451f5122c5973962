/*
 * Caches capability answers from alarm hubs in memory for the life of the process, behind one
 * lazily created instance. Every typed accessor goes through the private put/get pair, which keys
 * a single map by the hub serial plus the answer's class. Each hub therefore holds at most one
 * answer per type, and a later save replaces it. Nothing here asks a hub: a getter returns null
 * until the matching setter has stored a value for that serial, and callers fetch and store the
 * answers themselves.
 */
package unnamed;

import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp;
import com.videogo.pre.http.bean.isapi.AlarmHostCap;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp;
import com.videogo.pre.http.bean.isapi.ConfigCapResp;
import com.videogo.pre.http.bean.isapi.InputProxyChannelListCap;
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedCap;
import com.videogo.pre.http.bean.isapi.NetworkCapResp;
import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.SecurityCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SystemManageCapResp;

import java.util.HashMap;
import java.util.Map;

/** The capabilities that the alarm hubs have told, kept by serial so that each is asked once. */
public class AxiomCapabilityManager {

    /**
     * Created on the first getInstance call and kept afterwards.
     */
    private static AxiomCapabilityManager sInstance;

    /**
     * Key example: serial "S1" with SirenCapResp gives
     * "S1/com.videogo.pre.http.bean.isapi.SirenCapResp". A nested type such as PhoneAdvancedCap
     * contributes its binary name with '$', so answers of different types for one hub never share
     * a key.
     */
    private final Map<String, Object> caps = new HashMap<>();

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance.
     */
    public static synchronized AxiomCapabilityManager getInstance() {
        if (sInstance == null) {
            sInstance = new AxiomCapabilityManager();
        }
        return sInstance;
    }

    private void put(String serial, Class<?> kind, Object cap) {
        caps.put(serial + "/" + kind.getName(), cap);
    }

    /**
     * The unchecked cast holds because each setter stores its value under the class of its own
     * parameter type. A value stored under another class would only fail with ClassCastException
     * where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    private <T> T get(String serial, Class<T> kind) {
        return (T) caps.get(serial + "/" + kind.getName());
    }

    public SirenCapResp getSirenCap(String serial) {
        return get(serial, SirenCapResp.class);
    }

    public void saveSirenCap(String serial, SirenCapResp cap) {
        put(serial, SirenCapResp.class, cap);
    }

    public OutputCapInfo getOutputCap(String serial) {
        return get(serial, OutputCapInfo.class);
    }

    public AlarmHostCap getAlarmHostCap(String serial) {
        return get(serial, AlarmHostCap.class);
    }

    public void setAlarmHostCap(String serial, AlarmHostCap cap) {
        put(serial, AlarmHostCap.class, cap);
    }

    /** Whether the hub tells its detectors' serial numbers. */
    public boolean isSupportDetectorSeq(String serial) {
        // Reads only the cached AlarmHostCap, so it answers false until setAlarmHostCap has run
        // for this serial. Boolean.TRUE.equals also turns a missing isSptDetectorSeq into false.
        AlarmHostCap cap = getAlarmHostCap(serial);
        return cap != null && cap.SecurityCPCap != null && Boolean.TRUE.equals(cap.SecurityCPCap.isSptDetectorSeq);
    }

    public CardCapInfo getCardCap(String serial) {
        return get(serial, CardCapInfo.class);
    }

    public void putCardCap(String serial, CardCapInfo cap) {
        put(serial, CardCapInfo.class, cap);
    }

    public SecurityCapResp getSecurityCap(String serial) {
        return get(serial, SecurityCapResp.class);
    }

    public void setSecurityCap(String serial, SecurityCapResp cap) {
        put(serial, SecurityCapResp.class, cap);
    }

    public ConfigCapResp getConfigCap(String serial) {
        return get(serial, ConfigCapResp.class);
    }

    public void setConfigCap(String serial, ConfigCapResp cap) {
        put(serial, ConfigCapResp.class, cap);
    }

    public MessageSendPhoneAdvancedCap.PhoneAdvancedCap getPhoneAdvancedCap(String serial) {
        return get(serial, MessageSendPhoneAdvancedCap.PhoneAdvancedCap.class);
    }

    public void setPhoneAdvancedCap(String serial, MessageSendPhoneAdvancedCap.PhoneAdvancedCap cap) {
        put(serial, MessageSendPhoneAdvancedCap.PhoneAdvancedCap.class, cap);
    }

    public InputProxyChannelListCap getChannelListCap(String serial) {
        return get(serial, InputProxyChannelListCap.class);
    }

    public void setChannelListCap(String serial, InputProxyChannelListCap cap) {
        put(serial, InputProxyChannelListCap.class, cap);
    }

    public void setAdvanceConfigCap(String serial, AdvanceConfigCapResp cap) {
        put(serial, AdvanceConfigCapResp.class, cap);
    }

    public void setCertificationStandardCap(String serial, CertificationStandardCapResp cap) {
        put(serial, CertificationStandardCapResp.class, cap);
    }

    public void setNetworkCap(String serial, NetworkCapResp cap) {
        put(serial, NetworkCapResp.class, cap);
    }

    public void saveManageCap(String serial, SystemManageCapResp.ManageCap cap) {
        put(serial, SystemManageCapResp.ManageCap.class, cap);
    }
}
