package unnamed;

import com.oblatix.devicemgr.model.DeviceInfoExt;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A device's own settings: its name and video encryption are kept by the cloud; its alarm
 * settings are ISAPI commands that the cloud's transmit path carries to the device. Each call
 * blocks until the answer comes, and a refused one throws its error code.
 */
public class DeviceSettingManager {

    private static final DeviceSettingManager INSTANCE = new DeviceSettingManager();
    /** The command id of an ISAPI request carried by the cloud. */
    private static final int ISAPI_CMD_ID = 0x4d01;

    public final ApiClientHolder apiClientHolder = ApiClientHolder.getInstance();

    public static DeviceSettingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Turns the device's video encryption on (1, with the new password) or off (0, with the
     * verification code sent to the user).
     */
    public void setDeviceEncrypt(String deviceSerial, int isEncrypt, String password, String validateCode)
            throws VideoGoNetSDKException {
        UpdateDevEncrypt updateDevEncrypt = new UpdateDevEncrypt();
        updateDevEncrypt.setDeviceSerial(deviceSerial);
        updateDevEncrypt.setFeaturCode(LocalInfo.getInstance().getFeatureCode());
        updateDevEncrypt.setIsEncrypt(isEncrypt);
        updateDevEncrypt.setPassword(password);
        updateDevEncrypt.setValidateCode(validateCode);
        apiClientHolder.apiClient.request(new UpdateDevEncryptReq().buidParams(updateDevEncrypt),
                "/api/device/updateEncrypt", new UpdateDevEncryptResp());
    }

    /** Renames the device at the cloud, then in the local copy. */
    public void updateDeviceName(DeviceInfoExt device, String name) throws VideoGoNetSDKException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("deviceSerialNo", device.getDeviceSerial());
        apiClientHolder.apiClient.request(params, "/api/device/batch/updateName", new BooleanResponse());
        device.getDeviceInfo().setName(name);
        device.getDeviceInfo().save();
    }

    /** Sets the sound the device gives on an alarm. */
    public void setSoundMode(DeviceInfoExt device, int soundMode) throws BaseException {
        isapi(device.getDeviceSerial(), "PUT /ISAPI/Event/alarmSound\r\n<AlarmSound><soundMode>" + soundMode
                + "</soundMode></AlarmSound>");
    }

    /** Sets how long the device's alarm sounds (seconds). */
    public void setWarnToneDelay(String deviceSerial, int seconds) throws BaseException {
        isapi(deviceSerial, "PUT /ISAPI/Event/alarmSound\r\n<AlarmSound><warnToneDelayTime>" + seconds
                + "</warnToneDelayTime></AlarmSound>");
    }

    /** Arms (state 1) or disarms (0) the device for the alarms of a kind ("Global": all of them). */
    public void setAlarmSettingStatus(String deviceSerial, int channelNo, String defenceType, int state) throws BaseException {
        isapi(deviceSerial, "PUT /ISAPI/Event/defence/channels/" + channelNo + "/" + defenceType
                + "\r\n<Defence><status>" + state + "</status></Defence>");
    }

    /** The same as {@link #setAlarmSettingStatus}. */
    public void setSetting(String deviceSerial, int channelNo, String defenceType, int state) throws BaseException {
        setAlarmSettingStatus(deviceSerial, channelNo, defenceType, state);
    }

    /** Carries the command to the device; an answer other than success throws. */
    private static void isapi(String deviceSerial, String command) throws VideoGoNetSDKException {
        String answer = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class)
                .isapi(deviceSerial, ISAPI_CMD_ID, command).execute().data;
        if (answer == null || !answer.contains("<statusCode>1</statusCode>")) {
            throw new VideoGoNetSDKException();
        }
    }
}
