/*
 * One process-wide object holds what the add-device screens need about the device being added.
 * Screens write it through the setters and read it through the getters as the flow moves on, and
 * clearAll empties it so the next flow starts from nothing.
 */
package unnamed;

import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

/** What the add-device screens share about the device being added, until the flow ends. */
public class AddDeviceDataInstance {

    /**
     * Created eagerly when the class loads; every getInstance call returns this same object, so
     * its values outlive any one screen.
     */
    private static final AddDeviceDataInstance INSTANCE = new AddDeviceDataInstance();

    private String deviceSerial;
    private String verifyCode;
    private AddDeviceType deviceType;
    private NetConfigType netConfigType;
    private String ssid;
    private String wifiCipher;
    private String pid;
    /** How the flow ended: 1 when the user gave up. */
    private int addResult;

    public static AddDeviceDataInstance getInstance() {
        return INSTANCE;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /** The device's id for the Wi-Fi flow: its serial. */
    public String getDeviceId() {
        // Reads the same field as getDeviceSerial, so setting the serial also sets this id.
        return deviceSerial;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public AddDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(AddDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public NetConfigType getNetConfigType() {
        return netConfigType;
    }

    public void setNetConfigType(NetConfigType netConfigType) {
        this.netConfigType = netConfigType;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getWifiCipher() {
        return wifiCipher;
    }

    public String getPid() {
        return pid;
    }

    public int getAddResult() {
        return addResult;
    }

    public void setAddResult(int addResult) {
        this.addResult = addResult;
    }

    public void clearAll() {
        // Returns the object to its starting state: every reference null and addResult 0, the
        // value it holds before any ending is recorded.
        deviceSerial = null;
        verifyCode = null;
        deviceType = null;
        netConfigType = null;
        ssid = null;
        wifiCipher = null;
        pid = null;
        addResult = 0;
    }
}
