/*
 * Holds gray-release switches in a process-wide map keyed by switch key and serves one switch
 * through a data request. The remote side asks the cloud for the given key and stores every config
 * in the answer, not only the one asked for. It then reads the asked key from the map. The local
 * side only reads the map, so it returns null until some remote call has stored that key.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.http.api.ConfigApi;
import com.videogo.pre.http.bean.config.GrayConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The gray-release switches: the cloud's values, kept on this phone by switch key. */
public final class ConfigManager {

    private static final Map<Integer, GrayConfig> GRAY_CONFIGS = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    /** A switch's value: remote asks the cloud and keeps what it answers, local reads what was kept. */
    public static BaseDataRequest<GrayConfig, VideoGoNetSDKException> get(final GrayConfigType<?> type) {
        return new BaseDataRequest<GrayConfig, VideoGoNetSDKException>() {
            @Override
            public GrayConfig rawRemote(Object preResult) throws VideoGoNetSDKException {
                GrayConfigResp resp = RetrofitFactory.getPrimaryRetrofit().create(ConfigApi.class)
                        .getGrayConfig(String.valueOf(type.getKey())).execute();
                // A null list stores nothing; the result is then whatever an earlier call kept for
                // the key, or null.
                if (resp.grayConfigs != null) {
                    for (GrayConfig config : resp.grayConfigs) {
                        GRAY_CONFIGS.put(config.getKey(), config);
                    }
                }
                return GRAY_CONFIGS.get(type.getKey());
            }

            @Override
            public GrayConfig rawLocal(Object preResult) {
                return GRAY_CONFIGS.get(type.getKey());
            }
        };
    }
}
