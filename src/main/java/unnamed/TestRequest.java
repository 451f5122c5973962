/*
 * of builds a new request on each call. Its remote step asks FilterApi, on the primary Retrofit,
 * for alarms, passing the fixed arguments 20 and 0 and the caller's lastTime unchanged. It returns
 * the answer as it is and keeps nothing.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.http.api.FilterApi;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/** A test request to the cloud: the account's alarm messages after the given time (yyyy-M-d HH:mm:ss). */
public final class TestRequest {

    private TestRequest() {
    }

    public static BaseDataRequest<FilterListResp, VideoGoNetSDKException> of(final String lastTime) {
        return new BaseDataRequest<FilterListResp, VideoGoNetSDKException>() {
            @Override
            public FilterListResp rawRemote(Object preResult) throws VideoGoNetSDKException {
                return RetrofitFactory.getPrimaryRetrofit().create(FilterApi.class).getAlarms(20, 0, lastTime).execute();
            }
        };
    }
}
