package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.cloudmgr.GetCloudPartInfoResp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The legacy cloud client: a request's form parameters are posted to a path of the server that
 * the server address setting names, with the session, and its answer is read into a response
 * form. A "resultCode" other than 0 reaches the caller as a VideoGoNetSDKException with that code.
 */
public class ApiClientHolder {

    private static final ApiClientHolder INSTANCE = new ApiClientHolder();
    /** Network error: the server could not be reached or gave no readable answer. */
    private static final int NETWORK_ERROR = 99991;

    /** The legacy REST client: a request's form parameters to a path, read into a response form. */
    public final Client apiClient = new Client();

    public static ApiClientHolder getInstance() {
        return INSTANCE;
    }

    /** Details (server, key checksum) of the cloud files by their ids. */
    @SuppressWarnings("unchecked")
    public List<CloudFile> queryCloudDetailFiles(CloudDetailInfo info) throws VideoGoNetSDKException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("fileIds", info.getFileIds());
        params.put("deviceSerial", info.getDeviceSerial());
        return (List<CloudFile>) apiClient.request(params, "/api/cloud/files/detail", new GetCloudPartInfoResp());
    }

    /** The cloud recordings of a camera in a time range. */
    @SuppressWarnings("unchecked")
    public List<CloudFile> queryCloudFiles(GetCloudFiles request) throws VideoGoNetSDKException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceSerial", request.getDeviceSerial());
        params.put("channelNo", String.valueOf(request.getChannelNo()));
        params.put("startTime", request.getStartTime());
        params.put("endTime", request.getEndTime());
        params.put("fileType", String.valueOf(request.getFileType()));
        params.put("pageStart", String.valueOf(request.getPageStart()));
        params.put("pageSize", String.valueOf(request.getPageSize()));
        return (List<CloudFile>) apiClient.request(params, "/api/cloud/files/get", new GetCloudPartInfoResp());
    }

    /** Sets the quality a camera streams at. */
    public void setVideoLevel(String cameraId, String deviceSerial, int channelNo, int videoLevel) throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("no cloud server", NETWORK_ERROR);
    }

    /** Sets a device's time zone (its code and text), summer time (1 on) and date format. */
    public void updateTimeSettings(String deviceSerial, int tzCode, String tzValue, int daylightSaving, int timeFormat)
            throws VideoGoNetSDKException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceSerial", deviceSerial);
        params.put("tzCode", String.valueOf(tzCode));
        params.put("tzValue", tzValue);
        params.put("daylightSaving", String.valueOf(daylightSaving));
        params.put("timeFormat", String.valueOf(timeFormat));
        apiClient.request(params, "/api/device/timeZone/update", new BooleanResponse());
    }

    /** Address of the CAS server that device record searches go through. */
    public String getCasServerUrl() {
        return LocalInfo.getInstance().getServerAddress();
    }

    public String getSessionId() {
        return UserManager.getSessionId();
    }

    /** Sets the session that the requests carry. */
    public void setSessionId(String sessionId) {
        UserManager.setCachedSession(sessionId);
        if (UserManager.getUserInfo() != null) {
            UserManager.getUserInfo().setSessionid(sessionId);
        }
    }

    /** The client's operation code at the CAS server, which lets it query devices: the login
     * session stands for it. */
    public static String getOperationCode() {
        return UserManager.INSTANCE.getSessionId();
    }

    /** The form of a query of a device's detection settings (type 0 is the motion sensitivity). */
    public static class QueryAlgorithmRequest extends LinkedHashMap<String, String> {
        public QueryAlgorithmRequest(ApiClientHolder holder, String deviceSerial) {
            put("deviceSerial", deviceSerial);
        }
    }

    /** The form that sets a channel's motion sensitivity. */
    public static class ConfigAlgorithmRequest extends LinkedHashMap<String, String> {
        public ConfigAlgorithmRequest(ApiClientHolder holder, String deviceSerial, int channelNo, String level) {
            put("deviceSerial", deviceSerial);
            put("channelNo", String.valueOf(channelNo));
            put("type", "0");
            put("value", level);
        }
    }

    public static class Client {

        private final OkHttpClient http = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        /** Posts the parameters (a Map of names to values) to the path and reads the answer into the form. */
        @SuppressWarnings("unchecked")
        public Object request(Object params, String path, Object response) throws VideoGoNetSDKException {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : ((Map<String, String>) params).entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            String base = LocalInfo.getServerUrl();
            Request.Builder request = new Request.Builder().post(form.build());
            String sessionId = UserManager.getSessionId();
            if (sessionId != null) {
                request.header(RetrofitFactory.SESSION_HEADER, sessionId);
            }
            JsonObject answer;
            try {
                request.url((base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path);
                try (Response reply = http.newCall(request.build()).execute()) {
                    answer = JsonParser.parseString(reply.body().string()).getAsJsonObject();
                }
            } catch (IOException | RuntimeException e) {
                throw new VideoGoNetSDKException(String.valueOf(e.getMessage()), NETWORK_ERROR);
            }
            int resultCode = answer.has("resultCode") ? answer.get("resultCode").getAsInt() : 0;
            if (resultCode != 0) {
                String message = answer.has("resultDes") ? answer.get("resultDes").getAsString() : "";
                throw new VideoGoNetSDKException(message, resultCode, answer);
            }
            return ((BaseResponse) response).parse(answer);
        }
    }
}
