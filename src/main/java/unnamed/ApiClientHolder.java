package unnamed;

import com.videogo.restful.bean.req.CloudDetailInfo;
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

    public static ApiClientHolder getInstance() {
        return INSTANCE;
    }

    /** Details (server, key checksum) of the cloud files by their ids. */
    public List<CloudFile> queryCloudDetailFiles(CloudDetailInfo info) throws VideoGoNetSDKException {
        throw new VideoGoNetSDKException("no cloud server", NETWORK_ERROR);
    }
}
