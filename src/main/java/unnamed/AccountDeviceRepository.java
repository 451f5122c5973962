package unnamed;

import com.videogo.pre.http.api.DeviceOperateApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.Null;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.add.SearchDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

/** The add flow's device requests to the cloud. */
public final class AccountDeviceRepository extends BaseRepository {

    private static final AccountDeviceRepository INSTANCE = new AccountDeviceRepository();

    private AccountDeviceRepository() {
    }

    /** A device to add, found by its serial; a failed search's error carries what was found. */
    public static BaseDataRequest<SearchDeviceInfo, VideoGoNetSDKException> searchDevice(final String deviceSerial) {
        return new BaseDataRequest<SearchDeviceInfo, VideoGoNetSDKException>() {
            @Override
            public SearchDeviceInfo rawRemote(Object preResult) throws VideoGoNetSDKException {
                // made for each request, so that it asks the server the address setting names now
                return new DeviceAddDataSource(INSTANCE).searchDevice(deviceSerial);
            }
        };
    }

    /**
     * Adds the device to the account with its verification code, and gives the added device as the
     * app keeps it.
     */
    public static BaseDataRequest<DeviceInfoExt, VideoGoNetSDKException> addDevice(final String deviceSerial,
            final String validateCode) {
        return new BaseDataRequest<DeviceInfoExt, VideoGoNetSDKException>() {
            @Override
            public DeviceInfoExt rawRemote(Object preResult) throws VideoGoNetSDKException {
                return new DeviceAddDataSource(INSTANCE).addDevice(deviceSerial, validateCode, null);
            }

            @Override
            public DeviceInfoExt get() throws VideoGoNetSDKException {
                return remote();
            }
        };
    }

    /**
     * Removes a device: get and remote remove it from the account in the cloud and then locally,
     * local forgets only the local copy.
     */
    public static BaseDataRequest<Null, Exception> deleteDevice(final String deviceSerial) {
        return new BaseDataRequest<Null, Exception>() {
            @Override
            public Null rawRemote(Object preResult) throws Exception {
                DeviceDeleteApi.create(deviceSerial).remote();
                return Null.INSTANCE;
            }

            @Override
            public Null rawLocal(Object preResult) {
                return DeviceCacheRepository.deleteDevice(deviceSerial).local();
            }

            @Override
            public Null get() throws Exception {
                return remote();
            }
        };
    }

    /** Sets the domain by which a device shared with this account is reached. */
    public static BaseDataRequest<BaseRespV3, VideoGoNetSDKException> setShareDeviceHiddns(final String deviceSerial, final String domain) {
        return new BaseDataRequest<BaseRespV3, VideoGoNetSDKException>() {
            @Override
            public BaseRespV3 rawRemote(Object preResult) throws VideoGoNetSDKException {
                return RetrofitFactory.getPrimaryRetrofit().create(DeviceOperateApi.class).setShareDeviceHiddns(deviceSerial, domain).execute();
            }
        };
    }
}
