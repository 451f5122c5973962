/*
 * Holds one panel connection through HomeControlClient and passes channel calls through to it. It
 * also runs per-output countdowns on a Handler that ticks once a second. Each tick updates the
 * matching output in the connection's panel info and posts a PyroEvent for this panel. After
 * construction, start or startWithCredentials must be called. After stop the connection is null
 * and only getEvbezaInfo guards against that.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PyroClient {
    public static final String TAG = "bad";
    private String panelId;
    private String panelPassword;
    private String userCode;
    private String deviceCode;
    private boolean silent;
    public HomeControlClient client;
    /**
     * Output number to remaining ticks; the tick loop runs only while this map is non-empty.
     */
    private HashMap<Integer, Integer> countDowns = new HashMap<>();
    /**
     * One tick: entries at 0 set their output to "Off" and are removed, and the rest are
     * decremented. With time 2 the entry goes 2→1, then 1→0, then is removed on the third tick.
     */
    @SuppressLint("HandlerLeak")
    private Handler countDownHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            Iterator<Map.Entry<Integer, Integer>> it = countDowns.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Integer> entry = it.next();
                int outputNumber = entry.getKey();
                int countDown = entry.getValue();
                if (countDown == 0) {
                    PyroOutputInfo outputInfo = findOutputInfo(outputNumber);
                    if (outputInfo != null) {
                        outputInfo.setStatus("Off");
                    }
                    it.remove();
                } else {
                    countDown--;
                    // Replacing the value of an existing key is not a structural change, so the
                    // iterator stays valid. Removal goes through it.remove() for the same reason.
                    countDowns.put(outputNumber, countDown);
                    PyroOutputInfo outputInfo = findOutputInfo(outputNumber);
                    if (outputInfo != null) {
                        outputInfo.setCountDown(countDown);
                        Logger.logDebug(TAG, "count down = " + countDown);
                    }
                }
            }
            // Posted on every tick, even when no output was found or changed.
            EventBus.getDefault().post(new PyroEvent(panelId));
            // When the map empties, no new message is scheduled, and the next startCountDown
            // restarts the loop.
            if (countDowns.size() != 0) {
                countDownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public PyroClient(Context context, String panelId, String panelPass, String userCode,
                      String deviceCode, boolean silent, Handler messageHandler)
            throws URISyntaxException {
        // The connection object is made here but opened only by start or startWithCredentials.
        client = new HomeControlClient(context, messageHandler);
        this.panelPassword = panelPass;
        this.userCode = userCode;
        this.panelId = panelId;
        this.deviceCode = deviceCode;
        this.silent = silent;
    }

    public final void start() throws UnsupportedEncodingException, JSONException, URISyntaxException {
        // Handshake first, then connect with the stored credentials and silent flag.
        client.beginHandshake();
        client.connect(panelId, panelPassword, userCode, deviceCode, silent);

    }

    /**
     * After this, client is null. Only getEvbezaInfo checks for that; the other methods would
     * throw if called.
     */
    public final void stop() {
        // The page that closed the client hears no more of it: the late end of its socket would fail
        // the page's next call.
        client.closed = true;
        client.disconnect();
        client = null;
    }

    public final boolean isChannelEnabled(int channel) {
        return client.armZone(channel);
    }

    public final boolean isChannelRecording(int channel) {
        return client.forceDisarmZone(channel);
    }

    public final boolean isChannelOpen(int channel) {
        return client.sendZoneStatus(channel);
    }

    public final void setChannelValue(int channel, int value) {
        client.setBypass(channel, value);
    }

    public final void setChannelOption(int channel, int option) {
        client.setOutput(channel, option);
    }

    /**
     * Ignores the stored password, user code and silent flag. It connects with the given panelId
     * and deviceCode, empty password and user code, and silent false.
     */
    public final void startWithCredentials(String panelId, String deviceCode) throws UnsupportedEncodingException, JSONException, URISyntaxException {
        client.beginHandshake();
        client.connect(panelId, "", "", deviceCode, false);
    }

    /**
     * Returns null once stop has run.
     */
    public final PyronixInfo getEvbezaInfo() {
        if (client != null) {
            return client.panelInfo;
        }
        return null;
    }

    /**
     * A second call for an output already counting is ignored and does not reset its time. When
     * the map is empty the loop is stopped, so pending messages are cleared and one is sent to
     * restart it.
     */
    public final void startCountDown(int outputNo, int time) {
        if (countDowns.containsKey(outputNo)) {
            return;
        }
        if (countDowns.size() == 0) {
            countDownHandler.removeMessages(0);
            countDownHandler.sendEmptyMessage(0);
        }
        PyroOutputInfo outputInfo = findOutputInfo(outputNo);
        if (outputInfo != null) {
            outputInfo.setCountDown(time);
        }
        countDowns.put(outputNo, time);
    }

    /**
     * Only the map entry goes; the output's countdown and status fields keep their last values.
     */
    public final void cancelCountDown(int outputNo) {
        if (countDowns.containsKey(outputNo)) {
            countDowns.remove(outputNo);
        }
    }

    /**
     * Returns the first output whose reference equals outputNo. It returns null when the client is
     * stopped or nothing matches.
     */
    private PyroOutputInfo findOutputInfo(int outputNo) {
        PyronixInfo evbezaInfo = getEvbezaInfo();
        if (evbezaInfo != null) {
            List<PyroOutputInfo> outputInfos = evbezaInfo.getPyroOutputInfos();
            for (PyroOutputInfo outputInfo : outputInfos) {
                if (outputInfo.getReference() == outputNo) {
                    return outputInfo;
                }
            }
        }
        return null;
    }

}
