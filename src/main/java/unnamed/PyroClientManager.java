/*
 * Keeps one PyroClient per panel for the whole process and routes calls to it by panel id. Lookups
 * that find no client do nothing, or return false or null. connect and connectLocal stop and
 * remove any existing client for the panel before registering a new one, so at most one client per
 * panel is in the map.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.videogo.pyronix.bean.PyronixInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;

/**
 * 面板连接的全局管理
 */

public final class PyroClientManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static PyroClientManager instance;

    // 以面板 id 为键，断开后将移除
    public HashMap<String, PyroClient> clients = new HashMap<>();
    private OkHttpClient httpClient = new OkHttpClient.Builder().build();

    private PyroClientManager() {
    }

    public static PyroClientManager getInstance() {
        if (instance == null)
            instance = new PyroClientManager();
        return instance;
    }

    /**
     * extraData becomes the new client's device code.
     */
    public void connect(Context ctx, String panelId, String panelPass, String userCode, String extraData,
                        boolean silent, Handler messageHandler) throws UnsupportedEncodingException, JSONException, URISyntaxException {
        Logger.logDebug("PyroClientHelper", "connect : panelId : " + panelId + " panelPwd : ***" +
                " userCode : ***" + " isSlient:false");
        // The panel's old client is stopped before the new one is made: its disconnect closes the
        // connection of the most recently made client.
        disconnect(panelId);
        PyroClient client = new PyroClient(ctx, panelId, panelPass, userCode, extraData, silent, messageHandler);
        // The key is the panel id with "false" appended, so panel "abc" is stored as "abcfalse".
        // Every lookup below builds the same key.
        clients.put(panelId + false, client);
        // Registered before start, so if start throws the client stays in the map until disconnect
        // removes it.
        client.start();

    }

    /**
     * False when the panel has no client, without contacting anything.
     */
    public boolean isChannelEnabled(String panelId, int channel) {
        PyroClient client = clients.get(panelId + false);
        return client != null && client.isChannelEnabled(channel);
    }

    public boolean isChannelRecording(String panelId, int channel) {
        PyroClient client = clients.get(panelId + false);
        return client != null && client.isChannelRecording(channel);
    }

    public boolean isChannelOpen(String panelId, int channel) {
        PyroClient client = clients.get(panelId + false);
        return client != null && client.isChannelOpen(channel);
    }

    public void setChannelValue(String panelId, int channel, int value) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            client.setChannelValue(channel, value);
        }
    }

    public void setChannelOption(String panelId, int channel, int option) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            client.setChannelOption(channel, option);
        }
    }

    /**
     * Stops the client, which closes and nulls its connection, then removes it. It does nothing
     * for an unknown panel.
     */
    public void disconnect(String panelId) {
        Logger.logDebug("PyroClientHelper", "connect : panelId : " + panelId);
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            client.stop();
            clients.remove(panelId + false);
        }
    }

    /**
     * Only asks the panel connection for history; no client state is changed here.
     */
    public void pause(String panelId) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) client.client.requestHistory();
    }

    /**
     * Connects with an empty password and user code, passing deviceCode as the device code and
     * silent as false. The panel's old client is stopped first, as in connect.
     */
    public void connectLocal(Context context, String panelId, String deviceCode, Handler messageHandler)
            throws UnsupportedEncodingException, JSONException, URISyntaxException {
        disconnect(panelId);
        PyroClient client = new PyroClient(context, panelId, "", "", deviceCode, false, messageHandler);
        clients.put(panelId + false, client);
        // Uses the credential-less start, matching the empty password and user code given to the
        // constructor.
        client.startWithCredentials(panelId, deviceCode);
    }

    /**
     * Null when the panel has no client or its client has been stopped.
     */
    public PyronixInfo getEvbezaInfo(String panelId) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) return client.getEvbezaInfo();
        return null;
    }

    /**
     * Ignored for an unknown panel; otherwise follows PyroClient's rule that an output already
     * counting is left alone.
     */
    public void startCountDown(String panelId, int outputNo, int time) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) client.startCountDown(outputNo, time);
    }

    public void cancelCountDown(String panelId, int outputNo) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) client.cancelCountDown(outputNo);
    }
}
