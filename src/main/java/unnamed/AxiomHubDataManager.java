package unnamed;

import android.content.Context;

import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo;
import com.videogo.pre.http.bean.isapi.UserInfo;
import com.videogo.pre.http.bean.isapi.UserList;
import com.videogo.pre.http.bean.isapi.UserPermissionListResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;
import com.videogo.pre.http.bean.isapi.constant.UserLevelEnum;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;
import com.videogo.pre.model.device.category.DeviceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarm hub that the app has open, and what its screens share about it: who is signed in to
 * it and at what level, its users, zones, extension devices, cards and the phone slot being edited.
 */
public class AxiomHubDataManager {

    private static AxiomHubDataManager sInstance;

    public String deviceSerial;
    public DeviceModel deviceModel;
    public final List<CardInfo> cards = new ArrayList<>();
    /** Whether a retried zone screen reloads the zone's state as well as its settings. */
    public boolean isSupportADC;

    private String deviceName;
    private String deviceVersion;
    private String userName;
    private String userPassword;
    private boolean verified;
    private boolean loggedIn;
    private long lastActiveTime;
    private boolean logoutSuspended;
    private boolean autoLoggedOut;
    private boolean errorHandled;
    private int currentSubsystemId;
    private int zoneAlarmTimeIntervalFilterCfg;
    private MessageSendPhoneAdvancedInfo.PhoneAdvanced selectedPhoneAdvanced;

    private final Map<String, UserList> userLists = new HashMap<>();
    private final Map<String, UserPermissionListResp> permissionLists = new HashMap<>();
    private final Map<String, DeviceInfo> deviceInfos = new HashMap<>();
    private final List<ZoneStatusInfo> zoneStatusList = new ArrayList<>();
    private final List<AxiomExtDeviceInfo> extDeviceList = new ArrayList<>();

    public static synchronized AxiomHubDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new AxiomHubDataManager();
        }
        return sInstance;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    /** The serial of the hub that is open, to tell its pushes from other devices'. */
    public String getCurrentDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /** While suspended (the hub is busy switching its language), inactivity signs nobody out. */
    public boolean isLogoutSuspended() {
        return logoutSuspended;
    }

    public void setLogoutSuspended(boolean logoutSuspended) {
        this.logoutSuspended = logoutSuspended;
    }

    public boolean isAutoLoggedOut() {
        return autoLoggedOut;
    }

    public void setAutoLoggedOut(boolean autoLoggedOut) {
        this.autoLoggedOut = autoLoggedOut;
    }

    public boolean isErrorHandled() {
        return errorHandled;
    }

    public void setErrorHandled(boolean errorHandled) {
        this.errorHandled = errorHandled;
    }

    /** The signed-in user's entry in the hub's user list; null when nobody is signed in or the list lacks them. */
    public UserInfo getCurrentUser(String serial, int keyIterateNum) {
        UserList list = userLists.get(serial);
        if (userName == null || list == null || list.UserList == null) {
            return null;
        }
        for (UserList.Item item : list.UserList) {
            if (item.User != null && userName.equals(item.User.userName)) {
                return item.User;
            }
        }
        return null;
    }

    /** A hub user of the administrator level is signed in. */
    public boolean isAdmin() {
        UserInfo user = getCurrentUser(deviceSerial, 0);
        return user != null && UserLevelEnum.getUserLevel(user.userLevel) == UserLevelEnum.Administrator;
    }

    /** An operator: a user whose level limits what the app may change on the hub. */
    public boolean isLimited() {
        UserInfo user = getCurrentUser(deviceSerial, 0);
        return user != null && UserLevelEnum.getUserLevel(user.userLevel) == UserLevelEnum.Operator;
    }

    /** The hub answers its capability requests to a user signed in to it. */
    public boolean isCapabilitySupported() {
        return loggedIn;
    }

    public void setUserList(String serial, UserList userList) {
        userLists.put(serial, userList);
    }

    public void setUserPermissionList(String serial, UserPermissionListResp permissionList) {
        permissionLists.put(serial, permissionList);
    }

    public void saveDeviceInfo(String serial, DeviceInfo deviceInfo) {
        deviceInfos.put(serial, deviceInfo);
    }

    public List<ZoneStatusInfo> getZoneStatusList() {
        return zoneStatusList;
    }

    /** The zones' states by zone id. */
    public Map<Integer, ZoneStatusResp> getZoneStatuses() {
        Map<Integer, ZoneStatusResp> statuses = new LinkedHashMap<>();
        for (ZoneStatusInfo info : zoneStatusList) {
            statuses.put(info.status.id, info.status);
        }
        return statuses;
    }

    public List<AxiomExtDeviceInfo> getExtDeviceList() {
        return extDeviceList;
    }

    public AxiomExtDeviceInfo findDevice(ExtDeviceType type, int id) {
        for (AxiomExtDeviceInfo device : extDeviceList) {
            if (device.deviceType == type && device.id == id) {
                return device;
            }
        }
        return null;
    }

    public void removeDevice(ExtDeviceType type, int id) {
        extDeviceList.remove(findDevice(type, id));
    }

    public void updateDeviceName(ExtDeviceType type, int id, String name) {
        AxiomExtDeviceInfo device = findDevice(type, id);
        if (device != null) {
            device.name = name;
        }
    }

    public void addCard(CardInfo card) {
        cards.add(card);
    }

    public int getCurrentSubsystemId() {
        return currentSubsystemId;
    }

    public void setCurrentSubsystemId(int currentSubsystemId) {
        this.currentSubsystemId = currentSubsystemId;
    }

    public int getZoneAlarmTimeIntervalFilterCfg() {
        return zoneAlarmTimeIntervalFilterCfg;
    }

    public void setZoneAlarmTimeIntervalFilterCfg(int zoneAlarmTimeIntervalFilterCfg) {
        this.zoneAlarmTimeIntervalFilterCfg = zoneAlarmTimeIntervalFilterCfg;
    }

    public MessageSendPhoneAdvancedInfo.PhoneAdvanced getSelectedPhoneAdvanced() {
        return selectedPhoneAdvanced;
    }

    public void setSelectedPhoneAdvanced(MessageSendPhoneAdvancedInfo.PhoneAdvanced selectedPhoneAdvanced) {
        this.selectedPhoneAdvanced = selectedPhoneAdvanced;
    }

    /** Forgets the hub: after it is deleted nothing of it stays for its serial. */
    public void clear(Context context) {
        userLists.remove(deviceSerial);
        permissionLists.remove(deviceSerial);
        deviceInfos.remove(deviceSerial);
        zoneStatusList.clear();
        extDeviceList.clear();
        cards.clear();
        selectedPhoneAdvanced = null;
        deviceSerial = null;
        deviceModel = null;
        deviceName = null;
        userName = null;
        userPassword = null;
        verified = false;
        loggedIn = false;
    }
}
