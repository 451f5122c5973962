package com.ququplay.websocket;

import com.evbeza.homecontrol.libhomecontrol.HomeControl;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Cordova WebSocket plugin's members that the panel client calls: the open
 * connections by id (d), a connection's address (a) and option objects (b, c), and send and close
 * by id.
 */
public class WebSocket {
    public static final Map<String, HomeControl> d = new HashMap<>();

    public URI a;
    public JSONObject b;
    public JSONObject c;

    public WebSocket(boolean secure) throws URISyntaxException {
        a = new URI(System.getProperty("evbeza.relay", "wss://panel-relay.example:443"));
    }

    /** The options' protocols. */
    public static JSONObject a(JSONObject options) {
        JSONObject protocols = options.optJSONObject("protocols");
        return protocols != null ? protocols : new JSONObject();
    }

    /** The options' headers, to which more may be added. */
    public static JSONObject b(JSONObject options) {
        JSONObject headers = options.optJSONObject("headers");
        return headers != null ? headers : new JSONObject();
    }

    /** Whether the options ask for compression. */
    public static boolean c(JSONObject options) {
        return options.optBoolean("perMessageDeflate", false);
    }

    /** Sends text on the connection with this id. */
    public static void a(String id, String text) {
        HomeControl connection = d.get(id);
        if (connection != null) {
            connection.send(text);
        }
    }

    /** Closes the connection with this id. */
    public static void a(String id) {
        HomeControl connection = d.remove(id);
        if (connection != null) {
            connection.close();
        }
    }
}
