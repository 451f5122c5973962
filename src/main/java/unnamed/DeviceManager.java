package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

/** Device requests of the add flow that need no device of the account. */
public final class DeviceManager {

    private DeviceManager() {
    }

    /** Resets a device's password to its default through the cloud, by the code its reset screen shows. */
    public static BaseDataRequest<BaseResp, VideoGoNetSDKException> resetPassword(final String resetCode) {
        return new BaseDataRequest<BaseResp, VideoGoNetSDKException>() {
            @Override
            public BaseResp rawRemote(Object preResult) throws VideoGoNetSDKException {
                return RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class).resetDevicePwd(resetCode).execute();
            }
        };
    }
}
