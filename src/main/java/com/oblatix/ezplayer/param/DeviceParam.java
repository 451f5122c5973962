package com.oblatix.ezplayer.param;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.model.PlayDeviceType;


/**
 * A device as the engine plays it: its serial and network, the passwords that open its encrypted
 * streams (device, cloud verify code, and the codes the user typed for local and cloud files), and
 * its device-SDK login.
 */
public class DeviceParam {

    /** Error of a device login that the device SDK refused. */
    public static final int LOGIN_FAILED = 330000;

    private final String deviceSerial;
    private int channelNumber = 1;
    private int netType;
    private boolean local;
    private boolean supportCloudPlay;
    /** Talk type: 0 none, 1 both ways at once, 3 press to talk. */
    private int supportTalk;
    private PlayDeviceType deviceType = PlayDeviceType.NORMAL;
    private String ip;
    private int port;
    private String userName;
    private String password;
    private String cloudPassword;
    private String localPassword;
    private String cloudVerifyCode;
    private volatile int loginId = -1;
    private volatile boolean lastLoginStatus = true;

    public DeviceParam(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getNetType() {
        return netType;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean getSupportCloudPlay() {
        return supportCloudPlay;
    }

    public void setSupportCloudPlay(boolean supportCloudPlay) {
        this.supportCloudPlay = supportCloudPlay;
    }

    public int getSupportTalk() {
        return supportTalk;
    }

    public void setSupportTalk(int supportTalk) {
        this.supportTalk = supportTalk;
    }

    public PlayDeviceType getDeviceType() {
        return deviceType;
    }

    /** The camera of a channel, for plays that start from the device. */
    public CameraParam getPlayCameraInfo(int channelNo) {
        return new CameraParam(deviceSerial, channelNo);
    }

    /** Address and user of the device-SDK login; a device with both plays through the login. */
    public void setLoginInfo(String ip, int port, String userName) {
        this.ip = ip;
        this.port = port;
        this.userName = userName;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean getHasLoginNameAndPassword() {
        return userName != null && !userName.isEmpty() && password != null && !password.isEmpty();
    }

    /**
     * Whether the last login worked; a failed one is not tried again in the play's path, nor one
     * that the device's missing address and user cannot make (a device the cloud streams).
     */
    public boolean getLastLoginStatus() {
        return lastLoginStatus && ip != null && getHasLoginNameAndPassword();
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    /** Logs in to the device SDK once and returns the handle; a refusal throws LOGIN_FAILED. */
    public synchronized int login() throws PlayerException {
        if (loginId >= 0) {
            return loginId;
        }
        int id = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, userName, password, new NET_DVR_DEVICEINFO_V30());
        lastLoginStatus = id >= 0;
        if (id < 0) {
            throw new PlayerException(LOGIN_FAILED);
        }
        loginId = id;
        return id;
    }

    public synchronized void logout() {
        if (loginId >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);
            loginId = -1;
        }
    }

    /** Tries the login again in the background after a failed one, so a later play can use it. */
    public synchronized void checkLoginDevice() {
        boolean inUse = loginId >= 0;
        try {
            login();
            if (!inUse) {
                logout();
            }
        } catch (PlayerException e) {
            lastLoginStatus = false;
        }
    }

    /** The channel number on the device's own network; IP channels follow the analog ones. */
    public int getLanChannelNo(int channelNo, boolean ipChannel) {
        return ipChannel ? channelNumber + channelNo : channelNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCloudPassword() {
        return cloudPassword;
    }

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public String getLocalPassword() {
        return localPassword;
    }

    public void setLocalPassword(String localPassword) {
        this.localPassword = localPassword;
    }

    public void setCloudVerifyCode(String cloudVerifyCode) {
        this.cloudVerifyCode = cloudVerifyCode;
    }

    public String getCloudVerifyCode() {
        return cloudVerifyCode;
    }

    /** Whether the device encrypts its video; the app's device reads it from the device's status. */
    public boolean isEncrypt() {
        return false;
    }

    /** The twice-MD5 of the device's video password, as its encrypted streams carry it. */
    public String getEncryptPwd() {
        return null;
    }

    @Override
    public String toString() {
        return "DeviceParam{" + deviceSerial + "}";
    }

    static String filePath() {
        return GlobalHolder.globalParam.getAppFilePath();
    }
}
