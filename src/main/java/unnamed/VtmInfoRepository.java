/*
 * Each call builds a request for one camera keyed serial-channel, so channel 1 of ABC is ABC-1.
 * The remote step asks the secondary Retrofit's CameraApi and stores a found VTM in a static map
 * shared by every request. The local step reads from that map. A missing answer or VTM returns
 * null and leaves any stored entry as it was.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.camera.VtmInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stream server (VTM) of each camera: asked of the cloud, kept on the phone by camera. */
public final class VtmInfoRepository {

    private static final Map<String, VtmInfoResp.VtmInfo> VTM_INFOS = new ConcurrentHashMap<>();

    private VtmInfoRepository() {
    }

    public static BaseDataRequest<VtmInfoResp.VtmInfo, VideoGoNetSDKException> getVtmInfo(final String deviceSerial, final int channelNo) {
        final String key = deviceSerial + "-" + channelNo;
        return new BaseDataRequest<VtmInfoResp.VtmInfo, VideoGoNetSDKException>() {
            @Override
            public VtmInfoResp.VtmInfo rawRemote(Object preResult) throws VideoGoNetSDKException {
                VtmInfoResp resp = RetrofitFactory.getSecondaryRetrofit().create(CameraApi.class)
                        .getVtmInfo(deviceSerial, channelNo).execute();
                // ConcurrentHashMap refuses null values, so only a VTM that was found is stored.
                if (resp != null && resp.vtmInfo != null) {
                    VTM_INFOS.put(key, resp.vtmInfo);
                }
                return resp != null ? resp.vtmInfo : null;
            }

            @Override
            public VtmInfoResp.VtmInfo rawLocal(Object preResult) {
                return VTM_INFOS.get(key);
            }
        };
    }
}
