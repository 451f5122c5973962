/*
 * Factory methods that each wrap one alarm-hub ISAPI call in an AxiomIsapiRequest, sent only when
 * the DataRequest runs. Every public method picks a path and goes through the package-private get,
 * put or post helpers, which set the method and append the JSON format query; AxiomIsapiRequests
 * reuses the same helpers. Only get parses the answer into a given class, while put and post
 * return the hub's raw JSON answer. A refusal in that answer reaches the caller as an exception
 * thrown by AxiomIsapiRequest.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.oblatix.ezdatasource.DataRequest;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp;
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo;
import com.videogo.pre.http.bean.isapi.AlarmHostCap;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo;
import com.videogo.pre.http.bean.isapi.HostConfigCapResp;
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedCap;
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo;
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedListResp;
import com.videogo.pre.http.bean.isapi.NetworkCapResp;
import com.videogo.pre.http.bean.isapi.SecurityCapResp;
import com.videogo.pre.http.bean.isapi.SubsysConfigItem;
import com.videogo.pre.http.bean.isapi.SystemManageInfo;
import com.videogo.pre.http.bean.isapi.SubsysConfigListResp;
import com.videogo.pre.http.bean.isapi.UserPermissionListResp;
import com.videogo.pre.http.bean.isapi.ZoneAlarmTimeFilterCap;
import com.videogo.pre.http.bean.isapi.ZoneAlarmTimeFilterInfo;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneStatusListResp;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;

/** The alarm hub's ISAPI requests for its subsystems, zones, users and phone slots. */
public class AxiomRequestApi {

    /**
     * Ends in a slash, so the paths built from it are appended without a leading one.
     */
    private static final String CP = "/ISAPI/SecurityCP/";
    private static final String JSON = "?format=json";

    /**
     * Static factories only; no instances.
     */
    private AxiomRequestApi() {
    }

    /**
     * Precondition: url carries no query of its own, since the appended suffix opens one with '?'.
     */
    static DataRequest<Object, BaseException> get(String serial, String url, Class<?> answerType) {
        return new AxiomIsapiRequest(serial, "GET", url + JSON, null, answerType);
    }

    static DataRequest<Object, BaseException> put(String serial, String url, Object body) {
        // Keeps any query already in url: arm(serial, 1, "away") builds
        // "/ISAPI/SecurityCP/control/arm/1?ways=away&format=json", while disarm(serial, 1) gets
        // "?format=json".
        return new AxiomIsapiRequest(serial, "PUT", url + (url.contains("?") ? "&format=json" : JSON), body, null);
    }

    static DataRequest<Object, BaseException> post(String serial, String url, Object body) {
        // Like get, it expects a url without a query; the answer is returned as unparsed JSON.
        return new AxiomIsapiRequest(serial, "POST", url + JSON, body, null);
    }

    public static DataRequest<Object, BaseException> getMessageSendPhoneAdvancedCap(String serial) {
        return get(serial, CP + "Configuration/phones/capabilities", MessageSendPhoneAdvancedCap.class);
    }

    /**
     * Lists the configured phone slots; setMessageSendPhoneAdvanced writes one back by its id.
     */
    public static DataRequest<Object, BaseException> getMessageSendPhoneAdvancedList(String serial) {
        return get(serial, CP + "Configuration/phones", MessageSendPhoneAdvancedListResp.class);
    }

    public static DataRequest<Object, BaseException> setMessageSendPhoneAdvanced(String serial, int id, MessageSendPhoneAdvancedInfo info) {
        // The slot id is placed in the path, so id 2 gives
        // "/ISAPI/SecurityCP/Configuration/phones/2?format=json".
        return put(serial, CP + "Configuration/phones/" + id, info);
    }

    public static DataRequest<Object, BaseException> getZoneAlarmTimeFilterCap(String serial) {
        return get(serial, CP + "Configuration/zoneAlarmTimeFilter/capabilities", ZoneAlarmTimeFilterCap.class);
    }

    public static DataRequest<Object, BaseException> getZoneAlarmTimeFilterInfo(String serial) {
        return get(serial, CP + "Configuration/zoneAlarmTimeFilter", ZoneAlarmTimeFilterInfo.class);
    }

    /** The subsystems with their settings and arm states. */
    public static DataRequest<Object, BaseException> getSubsysList(String serial) {
        // Read from status/subSys, while setSubsysConfig writes to Configuration/subSys/{id}.
        return get(serial, CP + "status/subSys", SubsysConfigListResp.class);
    }

    public static DataRequest<Object, BaseException> setSubsysConfig(String serial, int id, SubsysConfigItem item) {
        return put(serial, CP + "Configuration/subSys/" + id, item);
    }

    /** Arms a subsystem the given way (an ArmWay value: away or stay). */
    public static DataRequest<Object, BaseException> arm(String serial, int id, String way) {
        // Sends a PUT with a null body, so the command is only the method and URL line, and the
        // way travels as the ways query.
        return put(serial, CP + "control/arm/" + id + "?ways=" + way, null);
    }

    public static DataRequest<Object, BaseException> disarm(String serial, int id) {
        return put(serial, CP + "control/disarm/" + id, null);
    }

    public static DataRequest<Object, BaseException> clearAlarm(String serial, int id) {
        return put(serial, CP + "control/clearAlarm/" + id, null);
    }

    public static DataRequest<Object, BaseException> getZoneStatusList(String serial) {
        // Returns all zones' states in one answer, parsed into ZoneStatusListResp.
        return get(serial, CP + "status/zones", ZoneStatusListResp.class);
    }

    public static DataRequest<Object, BaseException> getZoneConfig(String serial, int id) {
        // Reads one zone's settings by id, while getZoneStatusList reads the states of all zones.
        return get(serial, CP + "Configuration/zones/" + id, ZoneItemConfigInfo.class);
    }

    public static DataRequest<Object, BaseException> getZoneCap(String serial) {
        return get(serial, CP + "Configuration/zones/capabilities", ZoneCapInfo.class);
    }

    public static DataRequest<Object, BaseException> setZoneConfig(String serial, int id, ZoneItemConfigInfo info) {
        return put(serial, CP + "Configuration/zones/" + id, info);
    }

    public static DataRequest<Object, BaseException> getAlarmHostCap(String serial) {
        // Resolves to "/ISAPI/SecurityCP/capabilities?format=json", parsed into AlarmHostCap, the
        // type AxiomCapabilityManager stores with setAlarmHostCap.
        return get(serial, CP + "capabilities", AlarmHostCap.class);
    }

    public static DataRequest<Object, BaseException> getAdvanceConfigCap(String serial) {
        return get(serial, CP + "Configuration/advancedParameter/capabilities", AdvanceConfigCapResp.class);
    }

    public static DataRequest<Object, BaseException> getAdvanceConfig(String serial) {
        // Reads the advanced parameters; their capabilities come from the separate path of
        // getAdvanceConfigCap.
        return get(serial, CP + "Configuration/advancedParameter", AdvanceConfigInfo.class);
    }

    public static DataRequest<Object, BaseException> getCertificationStandardCap(String serial) {
        return get(serial, CP + "Configuration/certificationStandard/capabilities", CertificationStandardCapResp.class);
    }

    public static DataRequest<Object, BaseException> getHostConfigCap(String serial) {
        return get(serial, CP + "Configuration/hostConfig/capabilities", HostConfigCapResp.class);
    }

    public static DataRequest<Object, BaseException> getNetworkCap(String serial) {
        // The network, security and user-permission requests sit outside SecurityCP, so their
        // paths are written in full.
        return get(serial, "/ISAPI/System/Network/capabilities", NetworkCapResp.class);
    }

    public static DataRequest<Object, BaseException> getSecurityCap(String serial) {
        return get(serial, "/ISAPI/Security/capabilities", SecurityCapResp.class);
    }

    public static DataRequest<Object, BaseException> getUserPermissionList(String serial) {
        return get(serial, "/ISAPI/Security/UserPermission", UserPermissionListResp.class);
    }

    /** Checks a hub user's name and password; the hub refuses a wrong pair. */
    public static DataRequest<Object, BaseException> userCheck(String serial, String userName, String password) {
        // Gson writes the UserCheck's fields as {"userName":…,"password":…}. A wrong pair answers
        // a statusCode other than 1, which AxiomIsapiRequest raises as BaseAxiomException.
        return put(serial, "/ISAPI/Security/userCheck", new UserCheck(userName, password));
    }

    public static DataRequest<Object, BaseException> getDeviceInfo(String serial) {
        return get(serial, "/ISAPI/System/deviceInfo", DeviceInfo.class);
    }

    public static DataRequest<Object, BaseException> getCommunication(String serial) {
        return get(serial, CP + "status/communication", CommunicationResp.class);
    }

    public static DataRequest<Object, BaseException> getBatteryStatus(String serial) {
        return get(serial, CP + "status/batteries", BatteryStatusResp.class);
    }

    /** Enrolls a card (its number, name and type). */
    public static DataRequest<Object, BaseException> addCard(String serial, ConfigCardInfo card) {
        // POST adds to the card list at Configuration/cards, and the answer is unparsed JSON.
        return post(serial, CP + "Configuration/cards", card);
    }

    /** Enrolls a keyfob or a wireless detector (its serial and name): kind remoteCtrl or wirelessDevice. */
    public static DataRequest<Object, BaseException> addExtDevice(String serial, String kind, AxiomExtDeviceInfo device) {
        // kind becomes the last path segment, so "remoteCtrl" gives
        // "/ISAPI/SecurityCP/Configuration/remoteCtrl?format=json".
        return post(serial, CP + "Configuration/" + kind, device);
    }

    /** The wireless receivers of a hybrid hub, as JSON. */
    public static DataRequest<Object, BaseException> getWirelessRecvList(String serial) {
        // Parsed only as a JsonObject, so callers read its members by name.
        return get(serial, CP + "Configuration/wirelessReceivers", JsonObject.class);
    }

    /** Switches the hub's language; the hub then reports its progress. */
    public static DataRequest<Object, BaseException> setLanguage(String serial, String language) {
        // Built as a JsonObject, so Gson sends exactly {"language":language} with no other fields.
        JsonObject body = new JsonObject();
        body.addProperty("language", language);
        return put(serial, "/ISAPI/System/DeviceLanguage", body);
    }

    /** How far the hub has come switching its language, as JSON (percent). */
    public static DataRequest<Object, BaseException> getLanguageProgress(String serial) {
        // Read as a JsonObject, so callers take the progress value from it by name.
        return get(serial, "/ISAPI/System/DeviceLanguage/progress", JsonObject.class);
    }

    public static DataRequest<Object, BaseException> setSystemManage(String serial, SystemManageInfo info) {
        return put(serial, CP + "Configuration/systemManage", info);
    }

    public static DataRequest<Object, BaseException> setDeviceTime(String serial, DeviceTimeInfo info) {
        return put(serial, CP + "Configuration/deviceTime", info);
    }

    /** The body of a user check. */
    static class UserCheck {
        /**
         * The field names are the JSON keys Gson writes, so renaming one changes what the hub
         * receives.
         */
        final String userName;
        final String password;

        UserCheck(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
    }
}
