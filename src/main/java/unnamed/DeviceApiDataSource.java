/*
 * Holds a public DeviceApi proxy created on the primary Retrofit instance for callers to issue
 * device requests; otherwise it only passes the repository to BaseDataSource.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;

/**
 * Class: DeviceApiDataSource.
 */
public final class DeviceApiDataSource extends BaseDataSource {

    /**
     * Retrofit设备API接口
     */
    public DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);

    public DeviceApiDataSource(BaseRepository repository) {
        super(repository);
    }

}
