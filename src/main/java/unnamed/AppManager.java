package unnamed;

import com.hik.CASClient.CASClient;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.pre.http.api.ConfigApi;
import com.videogo.pre.http.bean.config.ServerInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/** The app's shared clients: the CAS client that device queries go through. */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private ServerInfoResp serverInfo;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public CASClient getCasClient() {
        return CASClient.getInstance();
    }

    /** The device network SDK that LAN devices are reached through. */
    public HCNetSDK getHcNetSdk() {
        return HCNetSDK.getInstance();
    }

    /** The cloud's servers for this app (STUN, talk), asked once; null until the cloud has answered. */
    public synchronized ServerInfoResp getServerInfo() {
        if (serverInfo == null) {
            try {
                serverInfo = RetrofitFactory.getPrimaryRetrofit().create(ConfigApi.class).getServerInfo().execute();
            } catch (VideoGoNetSDKException e) {
                Logger.logWarn("AppManager", e);
            }
        }
        return serverInfo;
    }
}
