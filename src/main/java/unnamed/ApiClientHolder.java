package unnamed;

import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

/**
 * The legacy cloud client. Build shim only, until the data layer's own client lands: it holds no
 * server yet, so each request fails with the network error code.
 */
public class ApiClientHolder {

    private static final ApiClientHolder INSTANCE = new ApiClientHolder();
    /** Network error: no cloud server to ask. */
    private static final int NETWORK_ERROR = 99991;

    /** The legacy REST client: a request's form parameters to a path, read into a response form. */
    public final Client apiClient = new Client();

    public static ApiClientHolder getInstance() {
        return INSTANCE;
    }

    /** Details (server, key checksum) of the cloud files by their ids. */
    public List<CloudFile> queryCloudDetailFiles(CloudDetailInfo info) throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("no cloud server", NETWORK_ERROR);
    }

    /** The cloud recordings of a camera in a time range. */
    public List<CloudFile> queryCloudFiles(GetCloudFiles request) throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("no cloud server", NETWORK_ERROR);
    }

    /** Sets the quality a camera streams at. */
    public void setVideoLevel(String cameraId, String deviceSerial, int channelNo, int videoLevel) throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("no cloud server", NETWORK_ERROR);
    }

    /** Address of the CAS server that device record searches go through. */
    public String getCasServerUrl() {
        return LocalInfo.getInstance().getServerAddress();
    }

    /** The client's operation code at the CAS server, which lets it query devices: the shim has no
     * cloud answer for it, so the login session stands in. */
    public static String getOperationCode() {
        return UserManager.INSTANCE.getSessionId();
    }

    public static class Client {

        public Object request(Object params, String path, Object response) throws VideoGoNetSDKException {
            throw new VideoGoNetSDKException("no cloud server: " + path, NETWORK_ERROR);
        }
    }
}
