/*
 * Builds requests for the camera channels on an alarm hub; none is sent until the returned
 * DataRequest runs. Reads and the change go through AxiomRequestApi's get and put, which add the
 * JSON format query. The delete builds its AxiomIsapiRequest itself, because neither helper sends
 * DELETE.
 */
package unnamed;

import com.oblatix.ezdatasource.DataRequest;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.InputProxyChannelList;
import com.videogo.pre.http.bean.isapi.InputProxyChannelListCap;
import com.videogo.pre.http.bean.isapi.InputProxyChannelStatusList;

/** The alarm hub's ISAPI requests for the camera channels added to it. */
public class AxiomIsapiRequests {

    private static final String CHANNELS = "/ISAPI/ContentMgmt/InputProxy/channels";

    private AxiomIsapiRequests() {
    }

    public static DataRequest<Object, BaseException> getChannelListRequest(String serial) {
        return AxiomRequestApi.get(serial, CHANNELS, InputProxyChannelList.class);
    }

    public static DataRequest<Object, BaseException> getChannelStatusListRequest(String serial) {
        return AxiomRequestApi.get(serial, CHANNELS + "/status", InputProxyChannelStatusList.class);
    }

    public static DataRequest<Object, BaseException> getChannelListCapRequest(String serial) {
        return AxiomRequestApi.get(serial, CHANNELS + "/capabilities", InputProxyChannelListCap.class);
    }

    /** Adds (a new id) or changes a camera channel. */
    public static DataRequest<Object, BaseException> setChannelRequest(String serial, InputProxyChannelList.InputProxyChannel channel) {
        // Channel id 3 gives PUT "/ISAPI/ContentMgmt/InputProxy/channels/3?format=json" with the
        // channel as the JSON body, and the answer comes back as unparsed JSON.
        return AxiomRequestApi.put(serial, CHANNELS + "/" + channel.id, channel);
    }

    public static DataRequest<Object, BaseException> deleteChannelRequest(String serial, int id) {
        // With no body the command ends after the line break, and with no answer type the raw JSON
        // answer is returned.
        return new AxiomIsapiRequest(serial, "DELETE", CHANNELS + "/" + id + "?format=json", null, null);
    }
}
