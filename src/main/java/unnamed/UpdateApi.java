package unnamed;

import com.hikvision.hikconnect.localmgt.about.update.entity.CheckUpdateEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/** The app update server: the latest version of an app (XML). */
public interface UpdateApi {

    @GET("{method}")
    Observable<CheckUpdateEntity> exportApp(@Path("method") String method, @QueryMap Map<String, String> params);
}
