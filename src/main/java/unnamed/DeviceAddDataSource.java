/*
 * Sends device add and device search requests through a DeviceOperateApi proxy built on the
 * secondary Retrofit instance. addDevice registers the serial with its validate code, then reads
 * the device back through DeviceManager's remote lookup and returns it. searchDevice returns the
 * SearchDeviceInfo from the reply, and when the call fails it still passes any info the reply held
 * to the caller inside the rethrown exception.
 */
package unnamed;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceOperateApi;
import com.videogo.pre.http.bean.device.operate.SearchDeviceResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.add.SearchDeviceInfo;
import com.videogo.pre.model.other.GeetestHeaderInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.HashMap;
import java.util.Map;

/**
 * Class: DeviceAddDataSource
 */
public final class DeviceAddDataSource extends BaseDataSource {

    /**
     * Public, and built once per instance on the secondary Retrofit instance; both requests in
     * this class go through it.
     */
    public DeviceOperateApi operateApi = RetrofitFactory.getSecondaryRetrofit().create(DeviceOperateApi.class);

    public DeviceAddDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * 添加设备.
     *
     * @param deviceSerial 普通设备序列号
     * @param validateCode 序列号上的验证码
     * @param header       极验验证header
     * @return 业务层的DeviceInfoEx对象。
     * @throws VideoGoNetSDKException 业务异常
     */
    public final DeviceInfoExt addDevice(String deviceSerial, String validateCode, GeetestHeaderInfo header)
            throws VideoGoNetSDKException {
        // Stays null when no header is given, which selects the two-argument request; otherwise it
        // holds exactly the four verification values, hence capacity 4.
        Map<String, String> headerMap = null;
        if (header != null) {
            headerMap = new HashMap<>(4);
            headerMap.put("originalChallenge", header.originalChallenge);
            headerMap.put("challenge", header.challenge);
            headerMap.put("validate", header.validate);
            headerMap.put("seccode", header.seccode);
        }
        if (headerMap != null) {
            operateApi.addDevice(deviceSerial, validateCode, headerMap).execute();
        } else {
            operateApi.addDevice(deviceSerial, validateCode).execute();
        }
        // Reached only after the add request returned without throwing. A VideoGoNetSDKException
        // from the lookup is rethrown as is; any other failure becomes a new one with code 99991
        // and no cause attached.
        try {
            return (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).remote();
        } catch (Exception e) {
            if (e instanceof VideoGoNetSDKException) {
                throw (VideoGoNetSDKException) e;
            }
            throw new VideoGoNetSDKException("other exception", 99991);
        }
    }

    /**
     * 获取添加设备信息
     *
     * @param linker 设备连接参数
     * @return SearchDeviceInfo 添加设备信息
     */
    public final SearchDeviceInfo searchDevice(String linker) throws VideoGoNetSDKException {
        SearchDeviceInfo info = null;
        SearchDeviceResp resp = null;
        VideoGoNetSDKException exception = null;
        // A failed request may still carry a response on its exception, so that response is
        // recovered here. Its info is then put back on the same exception before rethrowing, so
        // the attached object is a SearchDeviceInfo, possibly null, not the raw response.
        try {
            resp = operateApi.searchDeviceInfo(linker, LocalInfo.getInstance().getSearchParam()).execute();
        } catch (VideoGoNetSDKException e) {
            exception = e;
            resp = (SearchDeviceResp) e.getObject();
        }
        if (resp != null) {
            info = resp.searchDeviceInfo;
        }
        if (exception != null) {
            exception.setObject(info);
            throw exception;
        }
        return info;
    }
}
