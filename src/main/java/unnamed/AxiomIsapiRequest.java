package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.hikconnect.isapi.ISAPIException;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.exception.BaseException;
import com.hikvision.hikconnect.isapi.resp.TransferV2Response;
import com.videogo.pre.http.api.ISApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.http.ext.isapi.BaseAxiomException;

/**
 * One ISAPI call to an alarm hub, which the cloud carries to the device (api/device/isapi)
 * as "METHOD url", a line break and the JSON body. The hub answers JSON: the resource asked for,
 * or a ResponseStatus (the result of a change) whose statusCode other than 1 is a refusal with the
 * hub's errorCode.
 */
public class AxiomIsapiRequest extends BaseDataRequest<Object, BaseException> {

    private static final Gson GSON = new Gson();
    /** The command id of an ISAPI request carried by the cloud. */
    private static final int ISAPI_CMD_ID = 0x4d01;

    private final String deviceSerial;
    private final String method;
    private final String url;
    private final Object body;
    private final Class<?> answerType;

    public AxiomIsapiRequest(String deviceSerial, String method, String url, Object body, Class<?> answerType) {
        this.deviceSerial = deviceSerial;
        this.method = method;
        this.url = url;
        this.body = body;
        this.answerType = answerType;
    }

    @Override
    public Object rawRemote(Object preResult) throws BaseException {
        String command = method + " " + url + "\r\n" + (body == null ? "" : GSON.toJson(body));
        TransferV2Response resp = RetrofitFactory.getPrimaryRetrofit().create(ISApi.class)
                .isapi(deviceSerial, ISAPI_CMD_ID, command).execute();
        try {
            JsonElement answer = JsonParser.parseString(resp.data);
            JsonObject status = answer.isJsonObject() ? answer.getAsJsonObject() : null;
            if (status != null && status.has("statusCode") && status.get("statusCode").getAsInt() != 1) {
                throw new BaseAxiomException(status.has("subStatusCode") ? status.get("subStatusCode").getAsString() : "",
                        status.has("errorCode") ? status.get("errorCode").getAsInt() : status.get("statusCode").getAsInt());
            }
            return answerType == null ? answer : GSON.fromJson(answer, answerType);
        } catch (RuntimeException e) {
            throw new ISAPIException(-1);
        }
    }
}
