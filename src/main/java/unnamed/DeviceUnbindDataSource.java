/*
 * Holds a public DeviceUnbindApi proxy created on the primary Retrofit instance for callers to
 * send unbind requests; otherwise it only passes the repository to BaseDataSource.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceUnbindApi;
import com.videogo.pre.http.core.RetrofitFactory;

/**
 * Class:DeviceUnbindDataSource.
 */
public final class DeviceUnbindDataSource extends BaseDataSource {

    /**
     * Retrofit设备解绑API接口
     */
    public DeviceUnbindApi unbindApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceUnbindApi.class);

    public DeviceUnbindDataSource(BaseRepository repository) {
        super(repository);
    }

}
