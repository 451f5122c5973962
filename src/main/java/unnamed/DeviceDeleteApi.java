package unnamed;

import com.videogo.pre.http.api.ShareApi;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.http.api.DeviceOperateApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

/** Removes a device from the account in the cloud, then forgets its local copy. */
public class DeviceDeleteApi extends BaseDataRequest<BaseRespV3, Exception> {

    /** The feature code of cameras, which the cloud needs to tell device families apart. */
    private static final String CAMERA_FEATURE_CODE = "F0000004";

    private final String deviceSerial;

    private DeviceDeleteApi(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public static DeviceDeleteApi create(String deviceSerial) {
        return new DeviceDeleteApi(deviceSerial);
    }

    /** Takes a device shared with this account out of it: the account quits the share. */
    public static BaseDataRequest<BaseRespV3, Exception> delete(final String deviceSerial) {
        return new BaseDataRequest<BaseRespV3, Exception>() {
            @Override
            public BaseRespV3 rawRemote(Object preResult) throws Exception {
                BaseRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(ShareApi.class).quitShare(deviceSerial).execute();
                DeviceCacheRepository.deleteDevice(deviceSerial).local();
                return resp;
            }
        };
    }

    @Override
    public BaseRespV3 rawRemote(Object preResult) throws Exception {
        BaseRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(DeviceOperateApi.class)
                .deleteDevice(deviceSerial, CAMERA_FEATURE_CODE).execute();
        DeviceCacheRepository.deleteDevice(deviceSerial).local();
        return resp;
    }
}
