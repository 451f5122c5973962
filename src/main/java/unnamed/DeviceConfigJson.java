package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * What a device's configuration pages read and ask: the device's login as JSON, and their
 * requests ({"deviceSerial", "method", "uri", "body"}) carried to the device's ISAPI by the cloud.
 */
public class DeviceConfigJson {

    private static final DeviceConfigJson INSTANCE = new DeviceConfigJson();
    /** The command id of an ISAPI request carried by the cloud. */
    private static final int ISAPI_CMD_ID = 0x4d01;

    public static DeviceConfigJson getInstance() {
        return INSTANCE;
    }

    public String toJson(LocalDevice device) {
        JsonObject json = new JsonObject();
        json.addProperty("deviceSerial", device.getDeviceSerial());
        json.addProperty("address", device.address);
        json.addProperty("port", device.port);
        json.addProperty("userName", device.getUserName());
        return json.toString();
    }

    /** The device's answer to the page's request, as {"result": answer} or {"error": code}. */
    public static String handleRequest(String request) {
        JsonObject json = JsonParser.parseString(request).getAsJsonObject();
        String command = json.get("method").getAsString() + " " + json.get("uri").getAsString() + "\r\n"
                + (json.has("body") ? json.get("body").getAsString() : "");
        JsonObject answer = new JsonObject();
        try {
            answer.addProperty("result", RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class)
                    .isapi(json.get("deviceSerial").getAsString(), ISAPI_CMD_ID, command).execute().data);
        } catch (VideoGoNetSDKException e) {
            answer.addProperty("error", e.getErrorCode());
        }
        return answer.toString();
    }
}
