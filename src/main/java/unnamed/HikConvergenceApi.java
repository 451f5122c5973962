package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.core.RetrofitFactory;

/** The site (trust) cloud API as a repository's data source. */
public class HikConvergenceApi extends BaseDataSource {

    public final com.videogo.pre.http.api.HikConvergenceApi api =
            RetrofitFactory.getPrimaryRetrofit().create(com.videogo.pre.http.api.HikConvergenceApi.class);

    public HikConvergenceApi(BaseRepository repository) {
        super(repository);
    }
}
