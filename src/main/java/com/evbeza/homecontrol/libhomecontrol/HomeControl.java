/*
 * Drives one connection through a relay to a panel over a websocket, as a stage machine held in
 * the static state and pendingRequest, which every instance shares. connect() picks a path from
 * the current stage (plain session, delete or add), openSocket() starts the client thread, and
 * onOpen() sends the first tagged message built by buildCloudMessage(). onMessage() reads each
 * relay reply, moves the stage and sends the next request, until a reply starts the key exchange;
 * from then on the panel's bytes pass through PanelEncrypt in both directions, and decrypted text
 * goes to the Listener. Whatever the native encryptor queues is sent by flushPendingSend(), and
 * disconnect() ends the session, after which ended() makes later input ignored.
 */
package com.evbeza.homecontrol.libhomecontrol;

import android.webkit.CookieManager;

import com.ququplay.websocket.Utils;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FrameAssembler;
import unnamed.PayloadEncoder;
import unnamed.SocketClient;

public final class HomeControl extends SocketClient {
    /**
     * Stages of the connection; each constant carries a distinct number from 0 to 16, and the
     * static block maps each number back to its constant.
     */
    public enum PanelMsgTypes {
        STG_BEGIN(0),
        STG_OPENING(1),
        STG_REQ_SUBS(2),
        STG_CONN_IDLE(3),
        STG_REQ_PWD(4),
        STG_REQ_PANEL(5),
        STG_REQ_CLOUD(6),
        STG_KEYS_PANEL(7),
        STG_DATA_PANEL(8),
        STG_CLOSING(9),
        STG_PANEL_FAIL(10),
        STG_PANEL_DELETE(11),
        STG_REQ_DELETE(12),
        STG_OPENING_DELETE(13),
        STG_PANEL_ADD(14),
        STG_REQ_ADD(15),
        STG_OPENING_ADD(16);
        private static final Map<Integer, PanelMsgTypes> intToTypeMap = new HashMap<Integer, PanelMsgTypes>();

        private final int value;

        static {
            PanelMsgTypes[] values = values();
            for (PanelMsgTypes type : values)
                intToTypeMap.put(type.value, type);
        }

        PanelMsgTypes(int i) {
            this.value = i;
        }

    }

    /**
     * Static, so one stage is shared by every instance: an instance opened later changes what an
     * older one sees, which is why ended() guards the older one's handlers.
     */
    public static PanelMsgTypes state;
    /**
     * Read by onMessage's switch to choose the next request: STG_REQ_PWD sends MSG_REQ_PWD and
     * STG_REQ_CLOUD sends MSG_CONN_TO_CLOUD.
     */
    public static PanelMsgTypes pendingRequest;
    public PanelEncrypt encrypt;
    public Listener listener;
    public String cloudData;
    public String deviceId;
    public int appType;
    /**
     * Sent to the panel as soon as the key exchange completes, led by a comma and ended by a
     * newline.
     */
    public String dataToSend;
    public String osVersion;
    public String panelName;
    public String panelId;
    public Errors lastError;
    /**
     * The last event passed to the listener; onMessage notifies only when its new event differs
     * from this one.
     */
    private ConnectionEvent lastEvent;
    public String pushId;
    /**
     * Only the value 1 adds a password hash to the panel connection request.
     */
    public int encryptionMode;
    public String appUser;
    public String panelPassword;
    public String networkType;
    public String appLang;
    public String osName;
    public String appVersion;
    private String panelIdToDelete;
    private String systemNameToDelete;
    private String panelIdToAdd;
    private String systemNameToAdd;
    private String receivedSubscription;
    /**
     * Null once disconnect() has run, or when the constructor caught an error creating it; ended()
     * tests exactly this.
     */
    private com.ququplay.websocket.WebSocket webSocket;
    /**
     * Collects fragments until the final one of a message arrives.
     */
    private FrameAssembler framer;

    // Numeric code for each socket ready state
    private static final Map<WebSocket.READYSTATE, Integer> socketStateCodes = new HashMap<WebSocket.READYSTATE, Integer>();

    public interface Listener {
        void onReceived(String data);

        void onStateChanged(String state);
    }

    /**
     * Result codes kept in lastError; the send paths, connect() and disconnect() overwrite it, so
     * it reflects only the latest of them.
     */
    public enum Errors {
        none(0),
        sendFail(1),
        receiveFail(2),
        manyNacks(3),
        receiveClose(4),
        noData(5),
        notDataMode(6);
        private static final Map<Integer, Errors> intToTypeMap = new HashMap<Integer, Errors>();
        private final int value;

        static {
            Errors[] values = values();
            for (Errors type : values)
                intToTypeMap.put(type.value, type);
        }

        Errors(int i) {
            this.value = i;
        }

    }

    /**
     * Kinds of tagged message that buildCloudMessage() can build; MSG_UNKNOWN adds no
     * type-specific part.
     */
    public enum CloudMsgTypes {
        MSG_UNKNOWN(0),
        MSG_SUBSCRIPTION(1),
        MSG_CONN_TO_PANEL(2),
        MSG_REQ_PWD(3),
        MSG_CONN_TO_CLOUD(4),
        MSG_DELETE_PANEL(5),
        MSG_ADD_PANEL(6);
        private static final Map<Integer, CloudMsgTypes> intToTypeMap = new HashMap<Integer, CloudMsgTypes>();

        private final int value;

        static {
            CloudMsgTypes[] values = values();
            for (CloudMsgTypes type : values) {
                intToTypeMap.put(type.value, type);
            }
        }

        CloudMsgTypes(int i) {
            this.value = i;
        }

    }

    /**
     * Reported to Listener.onStateChanged by constant name, e.g. the text "panelData".
     */
    enum ConnectionEvent {
        disconnected, sentDetails, cloudConnected, sentPaneldetails,
        receivedCloudPwdData, receivedCloudSubscriptionData,
        panelHandshake, panelData,
        errorAccessDenied, errorPanelUnknown, errorPanelBusy,
        errorPanelNotPolling, errorPanelComms, errorPanelSubscriptionExpired,
        errorUnknownData, errorCheckSSLCert, errorSocket, sentOpenConnectionRequest, noreplyFromCloud,
        panelDeletedSuccess, panelAddedSuccess
    }

    private static final URI CLOUD_URI;

    static {
        socketStateCodes.put(WebSocket.READYSTATE.CONNECTING, 0);
        socketStateCodes.put(WebSocket.READYSTATE.OPEN, 1);
        socketStateCodes.put(WebSocket.READYSTATE.CLOSING, 2);
        socketStateCodes.put(WebSocket.READYSTATE.CLOSED, 3);
        socketStateCodes.put(WebSocket.READYSTATE.NOT_YET_CONNECTED, 3); // no equivalent for this
        // The relay's address is a setting (system property evbeza.relay); the cloud's own address is the default.
        CLOUD_URI = URI.create(System.getProperty("evbeza.relay", "wss://panel-relay.example:443"));
        // Loads the native library before any constructor runs, so the PanelEncrypt created there
        // can reach its native code.
        System.loadLibrary("homecontrolpanel");
    }

    /**
     * Counts constructed instances; every method builds its connection key from a fixed prefix and
     * this count, so all of them, even on an older instance, address the newest one (a count of 2
     * gives a key ending in 2).
     */
    private static int connectionCounter;

    /**
     * Builds the encryptor, the frame assembler and the webSocket object; a URISyntaxException or
     * NotYetConnectedException there is printed and leaves webSocket null, so ended() reports this
     * instance as ended from the start. The TLS socket uses the platform's default key managers,
     * trust managers and randomness (the three nulls), is not yet connected, and is stored in the
     * inherited socket field, which must still be empty; any failure here is rethrown wrapped in a
     * RuntimeException. The counter rises last, so a constructor that throws leaves the key
     * unchanged.
     */
    public HomeControl(Boolean isSecure) {
        super(CLOUD_URI, isSecure);
        // Create the sub-objects
        webSocket = null;
        encrypt = new PanelEncrypt();
        framer = new FrameAssembler();
        try {
            webSocket = new com.ququplay.websocket.WebSocket(isSecure);
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
        }
        catch (NotYetConnectedException ex2) {
            ex2.printStackTrace();
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            Socket socket = sslContext.getSocketFactory().createSocket();
            if (this.socket != null)
                throw new IllegalStateException("socket has already been set");
            this.socket = socket;
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        connectionCounter++;
    }

    /**
     * Appends frames until the final one; the assembled payload then goes to onBinaryMessage for a
     * binary message and is otherwise decoded as UTF-8 text for onMessage. Clearing the payload
     * afterwards readies the assembler for the next message. Any exception, including one thrown
     * by onMessage, records receiveFail and reports errorUnknownData.
     */
    @Override
    public final void onFragment(Framedata framedataImpl1) {
        try {
            framer.append(framedataImpl1);
            if (framedataImpl1.isFin()) {
                ByteBuffer bb = framer.getPayload();
                if (framer.getOpcode() == Framedata.Opcode.BINARY) {
                    onBinaryMessage(bb);
                } else {
                    String tempString = new String(bb.array(),"UTF-8");
                    onMessage(tempString);
                }
                framer.getPayload().clear();
            }
        } catch (Exception e) {
            lastError = Errors.receiveFail;
            notifyState(ConnectionEvent.errorUnknownData);
        }
    }

    @Override
    public final void onBinaryMessage(ByteBuffer buffer) {
        Utils.a(buffer.array());
    }

    /**
     * Prepares the webSocket object and starts the client thread that connects. Any cookie that
     * CookieManager holds for the host from a.getHost() is added to headers2, the object also
     * stored in c. Any Throwable, checked or not, is rethrown unchanged through rethrow().
     */
    private void openSocket() {
        String uuid = "_cordova_websocket_"+Integer.toString(connectionCounter);
        try {
            JSONObject headers = new JSONObject();
            headers.put("headers", "");

            com.ququplay.websocket.WebSocket websocket = webSocket;

            websocket.b = com.ququplay.websocket.WebSocket.a(headers);

            JSONObject headers2 = com.ququplay.websocket.WebSocket.b(headers);
            websocket.c = headers2;
            com.ququplay.websocket.WebSocket.c(headers);

            String host = websocket.a.getHost();
            String origin = CookieManager.getInstance().getCookie(host);
            if (origin != null) {
                headers2.put("cookie", origin);
            }

            // Each instance starts its client thread once; if clientThread is already set, this
            // throws IllegalStateException, which the catch rethrows.
            if(clientThread != null)
                throw new IllegalStateException("WebSocketClient objects are not reuseable");
            clientThread = new Thread(this);

            // remove connection instances that get replaced
            HomeControl replaced = com.ququplay.websocket.WebSocket.d.put(uuid, this);
            // put() on d returns any instance stored before under the same key, and that one is
            // closed.
            if (replaced != null) {
                replaced.close();
            }
            // Started once the stage is set and the connection is known by its id: onOpen reads both.
            clientThread.start();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Sends the first message of the path that connect() chose: the subscription request for a
     * plain session, or else the delete or add request. Each branch moves the stage off its
     * opening value, so at most one branch runs per call. A failed UTF-8 encoding is ignored and
     * the stage still advances.
     */
    @Override
    public final void onOpen() throws UnsupportedEncodingException
    { // this will only be called once the socket has been opened
        String s2;
        if (state == PanelMsgTypes.STG_OPENING) {
            s2 = buildCloudMessage(CloudMsgTypes.MSG_SUBSCRIPTION);
            try {
                sendMessage(s2, true);
            } catch (UnsupportedEncodingException e) {
            }
            state = PanelMsgTypes.STG_REQ_SUBS;
            notifyState(ConnectionEvent.sentDetails);
        }

        if (state == PanelMsgTypes.STG_OPENING_DELETE)
        {
            state = PanelMsgTypes.STG_REQ_DELETE;
            s2 = buildCloudMessage(CloudMsgTypes.MSG_DELETE_PANEL);
            try {
                sendMessage(s2, true);
            } catch (UnsupportedEncodingException e) {
            }
            notifyState(ConnectionEvent.sentDetails);
        }

        if (state == PanelMsgTypes.STG_OPENING_ADD)
        {
            state = PanelMsgTypes.STG_REQ_ADD;
            s2 = buildCloudMessage(CloudMsgTypes.MSG_ADD_PANEL);
            try {
                sendMessage(s2, true);
            } catch (UnsupportedEncodingException e) {
            }
            notifyState(ConnectionEvent.sentDetails);
        }
    }

    /**
     * A missing key makes get throw JSONException, which nulls every field set here and sets
     * appType to -1. No connection is opened then and false is returned.
     */
    public final boolean loadConfig( JSONObject settings)
    {
        try {
            // Each value must already have the type it is cast to; AppType must be stored as an
            // Integer.
            appUser = (String) settings.get("AppUser");
            pushId = (String) settings.get("PushId");
            deviceId = (String) settings.get("DeviceId");
            appVersion = (String) settings.get("AppVersion");
            appLang = (String) settings.get("AppLang");

            appType = (Integer) settings.get("AppType");
            osVersion = (String) settings.get("OSVersion");
            osName = (String) settings.get("OSName");
            networkType = (String) settings.get("NetworkType");
            panelIdToDelete = (String) settings.get("PanelIdToDelete");
            systemNameToDelete = (String) settings.get("SystemNameToDelete");
        }
        catch (JSONException e) {
            appUser = pushId = deviceId = panelIdToDelete = null;
            systemNameToDelete = appVersion = osVersion = osName = networkType = appLang = null;
            appType = -1;
            return false;
        }

        // Loading a config always leads to the delete path: connect() sees STG_PANEL_DELETE and
        // onOpen() sends a delete request for PanelIdToDelete and SystemNameToDelete.
        state = PanelMsgTypes.STG_PANEL_DELETE;
        return connect();
    }

    /**
     * Handles each text message, synchronized so that one message is processed at a time. The
     * stage decides the path: STG_DATA_PANEL and STG_KEYS_PANEL feed the panel's bytes to the
     * encryptor, and any other stage parses a relay reply and then, by the resulting stage, sends
     * the next request or disconnects. The listener hears the resulting event only when it differs
     * from lastEvent.
     */
    @Override
    public final synchronized void onMessage(String msg) throws UnsupportedEncodingException {
        byte[] b;
        String s2;
        ConnectionEvent newEvent, tempEvent;
        newEvent = lastEvent;

        String uuid = "_cordova_websocket_"+Integer.toString(connectionCounter);
        // A connection that disconnect() ended leaves the stage, by then that of any connection opened
        // since, alone and sends nothing: of a late answer it only tells the access denied that the
        // relay sends with the panel's refusal that ended it.
        if (ended()) {
            if (msg.startsWith("<e>a"))
                notifyState(ConnectionEvent.errorAccessDenied);
            return;
        }
        // A one-character message is answered with a single space through sendData(), which sends
        // it only in STG_DATA_PANEL and otherwise returns false with lastError set to notDataMode.
        if (msg.length() == 1) {
            b = singleByte(0x20);  // space
            sendData(b);
            return;
        }

        // The panel's bytes go into the encryptor and its queued output is flushed at once; the
        // loop then decrypts one message per call into the 1000-byte buffer, with its length in
        // tempInt[0], hands each to the listener, and stops at the first nonzero code, so several
        // messages from one frame are delivered in turn.
        if (state == PanelMsgTypes.STG_DATA_PANEL)
        {
            // data from panel
            b = msg.getBytes();
            encrypt.receiveFromPanel(b, b.length);
            flushPendingSend();
            int[] tempInt = new int[1];
            byte[] tempBuf = new byte[1000];
            for (;;) {
                // Decryption runs with data mode off; sendData() turns it back on before it
                // encrypts.
                encrypt.setOutputEncoding(false);
                int errCode = homecontrolpanelJNI.PanelEncrypt_DecryptReceivedMessage__SWIG_1(encrypt.nativeHandle, encrypt, tempBuf, tempInt);
                flushPendingSend();
                if (errCode == 0) {
                    String msg2 = null;
                    try {
                        msg2 = new String(tempBuf, 0, tempInt[0], "UTF-8");
                        listener.onReceived(msg2);
                    } catch (UnsupportedEncodingException e) {
                    }
                }

                if (errCode != 0)
                    break;
            }
        }
        else if (state == PanelMsgTypes.STG_KEYS_PANEL)
        {
            // receive initial key messages from panel
            b = msg.getBytes();
            encrypt.receiveFromPanel(b, b.length);
            flushPendingSend();
            int errCode = encrypt.initialKeyMessages();
            flushPendingSend();
            // Code 0 means the key exchange is finished: the stage becomes STG_DATA_PANEL and
            // dataToSend goes out first, e.g. "ab" is sent as the four bytes ',' 'a' 'b' and a
            // newline.
            if (errCode == 0)
            {
                state = PanelMsgTypes.STG_DATA_PANEL;

                b = singleByte(',');
                dataToSend += "\n";
                byte[] myDataBytes = dataToSend.getBytes(Charset.forName("UTF-8"));
                byte[] out = new byte[myDataBytes.length+1];
                System.arraycopy(b, 0, out, 0, 1);
                System.arraycopy(myDataBytes, 0, out, 1, myDataBytes.length);
                encrypt.encryptSend(out, out.length);
                flushPendingSend();

                newEvent = ConnectionEvent.panelData;
            }
            else if (errCode == 5) // error code 5 is not treated as a failure
            {

            }
            else
            {
                // Any other code ends the session, with no event of its own for the listener.
                state = PanelMsgTypes.STG_PANEL_FAIL;
                disconnect();
            }
        }
        else
        {
            // A relay reply is recognised by "<e>" anywhere in it, but its code letter is always
            // read at index 3, e.g. "<e>j..." gives "j"; the "w", "m" and "j" replies carry data
            // that stripPrefix() cuts out.
            if (msg.indexOf("<e>") != -1)
            {
                // single character error from cloud
                tempEvent = ConnectionEvent.errorUnknownData;
                String errCode = msg.substring(3, 4);
                if (errCode.equals("o"))
                {
                    // In the delete path the stage stays STG_REQ_DELETE here, so the switch below
                    // also reports success and disconnects.
                    tempEvent = ConnectionEvent.panelDeletedSuccess;

                }
                else if (errCode.equals("w") || errCode.equals("m"))
                {
                   // The subscription data is kept and exposed as cloudData; setting both the
                   // stage and pendingRequest to STG_REQ_PWD makes the switch below ask for the
                   // password data next.
                   receivedSubscription =  stripPrefix(msg);
                   cloudData = receivedSubscription;
                   tempEvent = ConnectionEvent.receivedCloudSubscriptionData;
                   state = PanelMsgTypes.STG_REQ_PWD;
                   pendingRequest = PanelMsgTypes.STG_REQ_PWD;
                }
                else if (errCode.equals("a"))
                {
                    // access denied
                   tempEvent = ConnectionEvent.errorAccessDenied;
                   state = PanelMsgTypes.STG_PANEL_FAIL;
                }
                else if (errCode.equals("n"))
                {
                    // panel not polling
                   tempEvent = ConnectionEvent.errorPanelNotPolling;
                   state = PanelMsgTypes.STG_PANEL_FAIL;
                }
                else if (errCode.equals("b"))
                {
                    // panel busy
                   tempEvent = ConnectionEvent.errorPanelBusy;
                   state = PanelMsgTypes.STG_PANEL_FAIL;
                }
                else if (errCode.equals("j"))
                {
                    // The password data replaces cloudData; pendingRequest STG_REQ_CLOUD makes the
                    // switch below send MSG_CONN_TO_CLOUD next.
                    cloudData = stripPrefix(msg);
                    tempEvent = ConnectionEvent.receivedCloudPwdData;
                    state = PanelMsgTypes.STG_REQ_CLOUD;
                    pendingRequest = PanelMsgTypes.STG_REQ_CLOUD;

                }
                else if (errCode.equals("u"))
                {
                    // send details to cloud
                    String info = buildCloudMessage(CloudMsgTypes.MSG_CONN_TO_PANEL);
                    // The panel connection request goes out without the parenthesised encoding;
                    // the encryptor is then reset and the stage becomes STG_KEYS_PANEL, which the
                    // switch below acts on in this same call.
                    try {
                        sendMessage(info, false);
                    } catch (UnsupportedEncodingException e) {
                    }
                    encrypt.initialise();
                    tempEvent = ConnectionEvent.panelHandshake;
                    state = PanelMsgTypes.STG_KEYS_PANEL;
                }
                else if (errCode.equals("i"))
                {
                   tempEvent = ConnectionEvent.errorPanelSubscriptionExpired;
                   state = PanelMsgTypes.STG_PANEL_FAIL;
                }
                else
                {
                   // A letter that no branch matches fails the panel and keeps errorUnknownData as
                   // the event.
                   state = PanelMsgTypes.STG_PANEL_FAIL;
                }
                newEvent = tempEvent;
            }

            // Runs after any reply is parsed, also for messages without "<e>". In STG_REQ_SUBS,
            // pendingRequest is still STG_REQ_SUBS from connect(), so neither branch sends and the
            // call only waits for the subscription reply.
            switch (state)
            {
                case STG_REQ_PWD:
                case STG_REQ_SUBS:
                case STG_REQ_CLOUD:
                    if (pendingRequest == PanelMsgTypes.STG_REQ_PWD) {
                        s2 = buildCloudMessage(CloudMsgTypes.MSG_REQ_PWD);
                        try {
                            sendMessage(s2, true);
                        } catch (UnsupportedEncodingException e) {
                        }
                        state = PanelMsgTypes.STG_REQ_PWD;
                    }
                    else
                        if (pendingRequest == PanelMsgTypes.STG_REQ_CLOUD)
                        {
                            s2 = buildCloudMessage(CloudMsgTypes.MSG_CONN_TO_CLOUD);
                            try {
                                sendMessage(s2, true);
                            } catch (UnsupportedEncodingException e) {
                            }
                            state = PanelMsgTypes.STG_REQ_CLOUD;
                        }
                break;

                case STG_PANEL_FAIL:
                case STG_REQ_PANEL:
                    // disconnect() returns at once if the session has already ended.
                    disconnect();
                break;

                // Reached only right after a "u" reply, since messages that arrive in
                // STG_KEYS_PANEL take the key branch above: the encryptor gets the panel id, the
                // password and 1, then produces its first key messages, which are flushed to the
                // relay.
                case STG_KEYS_PANEL:
                {
                    encrypt.initialise();
                    homecontrolpanelJNI.PanelEncrypt_SetPanelInfo(encrypt.nativeHandle, encrypt, panelId, panelPassword, 1);
                    encrypt.initialKeyMessages();
                    flushPendingSend();
                }
                break;
                // Any reply that leaves the stage at STG_REQ_DELETE counts as success: the
                // listener hears panelDeletedSuccess and the session closes.
                case STG_REQ_DELETE:
                {
                    newEvent = ConnectionEvent.panelDeletedSuccess;
                    disconnect();
                }
                break;
                // The same holds for the add path with panelAddedSuccess.
                case STG_REQ_ADD:
                    newEvent = ConnectionEvent.panelAddedSuccess;
                    disconnect();
                break;
            }
        }

        if (newEvent != lastEvent)
            notifyState(newEvent);
    }

    /**
     * Code 1000, the WebSocket protocol's normal closure, adds no error; any other code reports
     * errorSocket and records sendFail. In every case disconnected is reported last.
     */
    @Override
    public final void onClose(int i) {
        // A connection that disconnect() ended leaves the stage, by then that of any connection opened since,
        // alone; the check and the reset hold the lock under which disconnect() marks it ended.
        synchronized (this) {
            if (webSocket != null) {
                state = PanelMsgTypes.STG_BEGIN;
                pendingRequest = PanelMsgTypes.STG_BEGIN;
            }
        }
        if (i != 1000)
        {
            notifyState(ConnectionEvent.errorSocket);
            lastError = Errors.sendFail;
        }
        notifyState(ConnectionEvent.disconnected);
    }

    /**
     * Sends a three-byte control frame: '/', the byte 1 and only the first byte of command, which
     * must hold at least one byte. It goes through sendData(), so it fails with notDataMode
     * outside STG_DATA_PANEL.
     */
    public final boolean sendControl(byte[] command)
    {
        byte[] bc = singleByte('/');
        byte[] b1 = singleByte(1);
        byte[] out = new byte[3];
        System.arraycopy(bc, 0, out, 0, 1);
        System.arraycopy(b1, 0, out, 1, 1);
        System.arraycopy(command, 0, out, 2, 1);
        return sendData(out);
    }

    /**
     * Works like sendControl() but is led by '-', and the middle byte is 1, or 129 when flag is
     * set (stored as the byte 0x81).
     */
    public final boolean sendControlFlagged(byte[] command,boolean flag)
    {
        int len=1;
        if(flag)
         len=129;
        byte[] bc = singleByte('-');
        byte[] b1 = singleByte(len);
        byte[] out = new byte[3];
        System.arraycopy(bc, 0, out, 0, 1);
        System.arraycopy(b1, 0, out, 1, 1);
        System.arraycopy(command, 0, out, 2, 1);
        return sendData(out);

    }

    /**
     * Starts a session only from STG_BEGIN, STG_PANEL_DELETE or STG_PANEL_ADD, setting the opening
     * stage that onOpen() reads before the thread starts; from any other stage nothing opens and
     * false is returned. Every path sets lastError to none, after openSocket() has returned, and
     * only the delete and add paths report sentOpenConnectionRequest.
     */
    public final boolean connect() {
        if (state == PanelMsgTypes.STG_BEGIN)
        { // check we haven't got an existing connection
            pendingRequest = PanelMsgTypes.STG_REQ_SUBS;
            state = PanelMsgTypes.STG_OPENING;
            openSocket();
            lastError = Errors.none;
            return true;
        }
        else
            if (state == PanelMsgTypes.STG_PANEL_DELETE) { //delete this panel
                pendingRequest = PanelMsgTypes.STG_REQ_DELETE;
                state = PanelMsgTypes.STG_OPENING_DELETE;
                openSocket();
                lastError = Errors.none;
                notifyState(ConnectionEvent.sentOpenConnectionRequest);
                return true;
            }
        else
            if (state == PanelMsgTypes.STG_PANEL_ADD) { //add this panel
                pendingRequest = PanelMsgTypes.STG_REQ_ADD;
                state = PanelMsgTypes.STG_OPENING_ADD;
                openSocket();
                lastError = Errors.none;
                notifyState(ConnectionEvent.sentOpenConnectionRequest);
                return true;
            }
        lastError = Errors.none;
        return false;
    }

    /** Whether disconnect() has ended this connection: read under the lock under which it marks it ended. */
    private synchronized boolean ended() {
        return webSocket == null;
    }

    /**
     * Sends and flushes a bye message only in STG_CONN_IDLE, STG_KEYS_PANEL or STG_DATA_PANEL,
     * then drops the encryptor's queue and resets it, returns the shared stage to STG_BEGIN,
     * clears the delete and add targets, and nulls webSocket and encrypt under the lock so ended()
     * turns true. Returns true when no bye was flushed or its flush succeeded; a later call
     * returns true without doing anything.
     */
    public final boolean disconnect() {
        // Ended already (by its own refusal, or by the client's timer after the page closed it): the
        // stage, by then that of any connection opened since, is left alone.
        if (ended())
            return true;
        Errors err=Errors.none;
        String uuid = "_cordova_websocket_"+Integer.toString(connectionCounter);
        synchronized (this) {
        if (encrypt != null)
        {
            if (state == PanelMsgTypes.STG_CONN_IDLE
                    || state == PanelMsgTypes.STG_KEYS_PANEL
                    || state == PanelMsgTypes.STG_DATA_PANEL)
            {
                int  errCode = homecontrolpanelJNI.PanelEncrypt_SendByeMessage(encrypt.nativeHandle, encrypt); // send bye message to panel
                if (errCode == 0)
                    err = flushPendingSend();
            }
            encrypt.clearPendingSend();
            encrypt.initialise();
        }
        }

        // The stage passes through STG_CLOSING to STG_BEGIN, so a new connect() takes the plain
        // session path.
        pendingRequest = PanelMsgTypes.STG_CLOSING;
        state = PanelMsgTypes.STG_CLOSING;
        state = PanelMsgTypes.STG_BEGIN;
        pendingRequest = PanelMsgTypes.STG_BEGIN;

        systemNameToDelete = null;
        panelIdToDelete = null;
        systemNameToAdd = null;
        panelIdToAdd = null;
        if (webSocket != null)
            com.ququplay.websocket.WebSocket.a(uuid);
        synchronized (this) {
            webSocket = null;
            encrypt = null;
        }
        lastError = err;
        return (err == Errors.none);
    }


    /**
     * Encrypts data for the panel with the output in data mode and flushes the result to the
     * relay; any stage but STG_DATA_PANEL refuses it with notDataMode. The flush runs only when
     * encryption returned 0.
     */
    public final boolean sendData(byte[] data) {
        // send message to panel
        int errCode;
        Errors err = Errors.none;
        if (state != PanelMsgTypes.STG_DATA_PANEL) {
            lastError = Errors.notDataMode;
            return false;
        } else {
            encrypt.setOutputEncoding(true);
            errCode = encrypt.encryptSend(data, data.length);
            if (errCode == 0)
                err = flushPendingSend();
            lastError = err;
            return (err == Errors.none);
        }
    }

    /**
     * Records the event as lastEvent and passes its constant name to the listener, e.g.
     * "errorSocket"; the listener must be set before the first event.
     */
    private void notifyState(ConnectionEvent event) {
        String msg;
        lastEvent = event;
        msg = event.toString();
        listener.onStateChanged(msg);
    }

    /**
     * Static, so it always sends through the key of the newest instance. With specialSend, the
     * UTF-8 bytes are encoded by PayloadEncoder and wrapped in parentheses; without it the text
     * goes out as it is. Always returns true.
     */
    public static boolean sendMessage(String msg, boolean specialSend) throws UnsupportedEncodingException {
        String uuid = "_cordova_websocket_"+Integer.toString(connectionCounter);
        if (specialSend)
            msg = "("+ PayloadEncoder.encode(msg.getBytes("UTF-8")) +")";
        com.ququplay.websocket.WebSocket.a(uuid, msg);
        return true;
    }

    /**
     * Keeps only the low eight bits, e.g. 129 becomes the byte -127 (0x81).
     */
    public static byte[] singleByte(int val)
    {
        byte[] result = new byte[1];
        result[0] = (byte) val;
        return result;
    }

    /**
     * Returns null when appUser, pushId or deviceId is empty. Every message starts with
     * <p><n>user</n><u>pushId, adds the part for its type and ends with the device fields and
     * </p>, e.g. MSG_SUBSCRIPTION for panel 7 gives
     * <p><n>user</n><u>push</u><w>7</w><i>device</i>...</p>.
     */
    public final String buildCloudMessage( CloudMsgTypes msgToSend) throws UnsupportedEncodingException
    {
        String msg = null;
        if (appUser.length() <= 0 || pushId.length() <= 0 || deviceId.length() <= 0)
            return msg; // minimal required details are missing
        msg = "<p>"
                +"<n>"+appUser+"</n>"
                +"<u>"+pushId;
        // The delete, add and subscription parts are separate ifs; only the password-data, panel
        // and relay-connection parts form one else-if chain.
        if (msgToSend == CloudMsgTypes.MSG_DELETE_PANEL)
            msg = msg + "</u><d>"+panelIdToDelete+"</d><b>"+systemNameToDelete+"</b>";
        if (msgToSend == CloudMsgTypes.MSG_ADD_PANEL)
            msg = msg + "</u><s>"+panelIdToAdd+"</s><b>"+systemNameToAdd+"</b>";

        if (msgToSend == CloudMsgTypes.MSG_SUBSCRIPTION)
            msg = msg + "</u><w>"+panelId+"</w>";

        if (msgToSend == CloudMsgTypes.MSG_REQ_PWD)
            msg = msg + "</u><j>"+panelId+"</j>";

        else if (msgToSend == CloudMsgTypes.MSG_CONN_TO_PANEL)
        {
            msg = msg + "</u><a>"+panelId+"</a><b>"+panelName+"</b>";
            // In mode 1, a password shorter than 32 characters is replaced by the first 32 hex
            // digits of a SHA-256 hash, while one of 32 or more is sent as it stands; other modes
            // send an empty <z></z>.
            if (encryptionMode == 1) // include password hash for encryption mode 1
            {
                String passwordHash = panelPassword;
                if (passwordHash.length() < 32) {
                    // SHA-256 of password, a zero byte and the panel id, as hex
                    byte[] passwordBytes = passwordHash.getBytes("UTF-8");
                    byte[] separator = {0};
                    byte[] panelIdBytes = panelId.getBytes("UTF-8");
                    // E.g. the password "1234" and panel id "P1" give the 7-byte input 31 32 33 34
                    // 00 50 31; the hex digest has 64 digits, and the first 32, i.e. the first 16
                    // bytes, are kept.
                    byte[] hashInput = new byte[passwordBytes.length + 1 + panelIdBytes.length];
                    System.arraycopy(passwordBytes, 0, hashInput, 0, passwordBytes.length);
                    System.arraycopy(separator, 0, hashInput, passwordBytes.length, 1);
                    System.arraycopy(panelIdBytes, 0, hashInput, passwordBytes.length + 1, panelIdBytes.length);
                    passwordHash = toHex(sha256(hashInput)).substring(0, 32);
                }
                msg = msg + "<z>" + passwordHash + "</z>";
            }
            else msg = msg + "<z></z>";

        }
        else if (msgToSend == CloudMsgTypes.MSG_CONN_TO_CLOUD)
            msg = msg +
                    "</u>" +
                    "<a>"+panelId+"</a>";
        // Always true here, since every message starts with <p>; the device fields follow in a
        // fixed order.
        if (msg.length() > 0) {
            msg = msg + "<i>" + deviceId + "</i>" +
                    "<l>" + appVersion + "</l>" +
                    "<t>" + appType + "</t>" +
                    "<m>" + osName + "</m>" +
                    "<v>" + osVersion + "</v>" +
                    "<c>" + networkType + "</c>" +
                    "<lang>" + appLang + "</lang>" +
                    "</p>";
        }
        return msg;
    }

    /**
     * Keeps the characters from index 5 up to four before the end: 6-1 is 5 and length-5-4+5 is
     * length-4. E.g. a 14-character reply keeps indices 5 to 9. A reply shorter than 9 characters
     * throws StringIndexOutOfBoundsException.
     */
    private static String stripPrefix(String msg)
    {
        String result;
        result = msg.substring(6-1,msg.length()-5-4+5);
        return result;
    }

    /**
     * Writes two lowercase hex digits per byte; %x prints a Byte as unsigned, so -1 gives "ff" and
     * 10 gives "0a".
     */
    private static String toHex(byte[] bytes)
    {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            builder.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return builder.toString();
    }

    /**
     * Returns the 32-byte SHA-256 digest of data.
     */
    private static byte[] sha256(byte[] data)
    {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        digest.reset();
        return digest.digest(data);
    }

    /**
     * Sends the first len characters of the pending data as a plain relay message. If the data
     * holds fewer than len characters, nothing is sent and sendFail is recorded, e.g. len 10 with
     * 8 characters fails and leaves the buffer queued for the next flush.
     */
    private Errors sendChunk(String chunkToSend, int len)
    {
        try {
            if (chunkToSend.length() >= len) {
                String m2 = chunkToSend.substring(0, len);
                sendMessage(m2, false);
                lastError = Errors.none;
                return Errors.none;
            }
        }
        catch (UnsupportedEncodingException ex2)
        {

        }

        lastError = Errors.sendFail;
        return Errors.sendFail;

    }

    /**
     * The pending buffer is cleared only after a successful send, so failed data stays queued.
     * Every call overwrites lastError.
     * The main thread's sends and the socket thread's answers both flush the one buffer: one flush at a
     * time, so none clears what another counted and has not sent.
     */
    private synchronized Errors flushPendingSend()
    {
        Errors err = Errors.none;
        // send pending buffer to cloud
        String chunkToSend;
        int len;
        len = encrypt.pendingSendLength();
        // With nothing queued, err stays none and the empty buffer is still cleared.
        if (len > 0) {
            chunkToSend = encrypt.pendingSendData();
            err = sendChunk(chunkToSend, len);
        }
        if (err == Errors.none)
            encrypt.clearPendingSend();
        lastError = err;
        return err;
    }

    /**
     * Throws any Throwable without wrapping it: the unchecked cast to T lets a checked exception
     * pass where none is declared, and the RuntimeException return type lets callers write throw
     * rethrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
