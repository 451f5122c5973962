package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.model.config.GrayConfig;
import com.videogo.pre.model.config.GrayConfigType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The gray-release switches the cloud set for this account, kept on the phone by key. */
public final class ConfigManager {

    private static final Map<Integer, GrayConfig> GRAY_CONFIGS = new ConcurrentHashMap<>();

    private ConfigManager() {
    }

    /** The kept value of a switch; none until the cloud has set it. */
    public static BaseDataRequest<GrayConfig, RuntimeException> get(final GrayConfigType<?> type) {
        return new BaseDataRequest<GrayConfig, RuntimeException>() {
            @Override
            public GrayConfig rawLocal(Object preResult) {
                return GRAY_CONFIGS.get(type.getKey());
            }
        };
    }
}
