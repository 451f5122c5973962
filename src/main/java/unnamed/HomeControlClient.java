/*
 * Wraps a native home-control panel client. connect() fills the session fields and starts the
 * connection through a stage machine, and the send methods write short byte packets to the panel.
 * Replies arrive through the listener that the Handler constructor installs. It parses each JSON
 * message by its type, merges it into the panelInfo snapshot and reports results as Handler
 * messages keyed by what code, as EventBus events and as ARouter notifications. Commands that
 * await an answer wait in three PendingRequest lists until a matching input or output report comes
 * back. A one-second timer started by connect gives up after 45 ticks unless a user reply stops it
 * first.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbeza.homecontrol.libhomecontrol.HomeControl;
import com.evbeza.homecontrol.libhomecontrol.PanelEncrypt;
import com.evbeza.homecontrol.libhomecontrol.homecontrolpanelJNI;
import com.videogo.arouter.reactnative.EvbezaReactService;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroDeviceInfo;
import com.videogo.pyronix.bean.PyroFaultInfo;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.pyronix.bean.PyronixUserInfo;
import com.videogo.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one panel session. Instance fields are touched both by callers and by listener callbacks.
 * The connection stage lives in static fields of HomeControl, so every instance shares it.
 */
public final class HomeControlClient {
    HomeControl homeControl = null;
    private int count = 0;
    private String panelId = null;
    private String panelPwd = null;
    private String userCode = null;
    private String systemName = null;
    private Context context = null;
    /**
     * Volatile because listener callbacks read it. While it is true, onReceived ignores data,
     * connect does not start the timeout and postEvent drops messages.
     */
    volatile boolean closed = false;

    Handler uiHandler;

    /**
     * One command that has been sent and awaits its echo. zoneNumber carries the zone, input or
     * output reference, and commandType is 1 for arm and 2 for disarm. bypassFlag or openFlag
     * keeps the value asked for, so the reply can be checked against it.
     */
    final class PendingRequest {
        int zoneNumber;
        int commandType;
        int bypassFlag;
        int openFlag;

        private PendingRequest() {
        }
    }

    /**
     * Filled by setBypass and drained by updateInputs; each matching report consumes at most one
     * request for its reference.
     */
    List<PendingRequest> bypassRequests;
    /**
     * Filled by armZone, disarmZone and forceDisarmZone; disarmZone also drops the oldest pending
     * arm for the same zone.
     */
    private List<PendingRequest> armRequests;
    /**
     * Filled by setOutput and drained by updateOutputs, one request per matching report.
     */
    List<PendingRequest> outputRequests;

    private final String disarmedState = "Disarmed";
    private final String disarmingState = "Disarming";
    private final String armedState = "Armed";
    private final String armingState = "Arming";
    private int statusCode = 0;

    private OkHttpClient httpClient;

    /**
     * Builds only the native client, with a listener that ignores every callback. uiHandler and
     * the three request lists stay unset, so postEvent sends nothing.
     */
    public HomeControlClient(Context context) {
        this.context = context;
        homeControl = new HomeControl(Boolean.valueOf(false));
        this.httpClient = new OkHttpClient.Builder().build();
        this.homeControl.listener = new HomeControl.Listener() {
            @Override
            public final void onStateChanged(String state) {
            }

            @Override
            public final void onReceived(String data) {
            }
        };
    }

    /**
     * Keeps the Handler that receives all results as Messages, creates the request lists and
     * installs the listener that turns panel replies into state and events.
     */
    public HomeControlClient(Context context, Handler handler) throws URISyntaxException {
        this.context = context;
        this.closed = false;
        this.uiHandler = handler;
        this.httpClient = new OkHttpClient.Builder().build();
        this.bypassRequests = new ArrayList();
        this.armRequests = new ArrayList();
        this.outputRequests = new ArrayList();
        if (this.homeControl == null) {
            this.homeControl = new HomeControl(Boolean.valueOf(false));
            boolean inSetup = false;
            this.homeControl.listener = new HomeControl.Listener() {
                @Override
                public final void onReceived(String data) {
                    Logger.logDebug("HomeControlClient", "HomeControlData :" + data);
                    // Blank or single-space data is ignored after logging, and so is any data that
                    // arrives once the client is closed.
                    if (!HomeControlClient.this.closed && !" ".equals(data) && !TextUtils.isEmpty(data)) {
                        // Each accepted message cancels and re-queues what=18 with a 300000 ms
                        // delay. That message is therefore only delivered after five minutes
                        // without data, and a disconnected state removes it entirely.
                        HomeControlClient.this.uiHandler.removeMessages(18);
                        Message msg = Message.obtain();
                        msg.what = 18;
                        HomeControlClient.this.uiHandler.sendMessageDelayed(msg, 300000);
                        try {
                            // Messages are JSON objects routed by their type field, and an unknown
                            // or missing type is ignored. A JSONException from malformed data
                            // lands in the catch, which disconnects.
                            JSONObject jsonObject = new JSONObject(data);
                            String type = jsonObject.optString("type");
                            switch (type) {
                                case "panel":
                                    // Panel data replaces the device info wholesale, and no event
                                    // is posted for it.
                                    HomeControlClient.this.panelInfo.setPyroDeviceInfo(JsonUtils.fromJson(jsonObject.toString(), PyroDeviceInfo.class));
                                    return;
                                case "area":
                                    HomeControlClient.this.updateAreas(jsonObject);
                                    return;
                                case "user":
                                    // The user reply ends the login wait: the whole snapshot goes
                                    // out as what=0 and the 45-second timeout is stopped.
                                    HomeControlClient.this.panelInfo.setEvbezaUserInfo(JsonUtils.fromJson(jsonObject.toString(), PyronixUserInfo.class));
                                    HomeControlClient.this.postEvent(0, HomeControlClient.this.panelInfo);
                                    HomeControlClient.this.timerHandler.removeCallbacks(HomeControlClient.this.timeoutTask);
                                    return;
                                case "log":
                                    HomeControlClient.this.postHistory(jsonObject);
                                    return;
                                case "output":
                                    HomeControlClient.this.updateOutputs(jsonObject);
                                    return;
                                case "applevel":
                                    return;
                                case "input":
                                    HomeControlClient.this.updateInputs(jsonObject);
                                    return;
                                case "fault":
                                    // Detail holds a JSON array string. A non-empty fault list
                                    // also sends a fault notification with the raw text, and the
                                    // parsed list is stored even when it is empty.
                                    Gson gson = new Gson();
                                    String detail = jsonObject.getString("Detail");
                                    ArrayList<PyroFaultInfo> faultInfos = (ArrayList) gson.fromJson(detail, new TypeToken<List<PyroFaultInfo>>() {
                                    }.getType());
                                    if (faultInfos.size() > 0) {
                                        ARouter.getInstance().navigation(EvbezaReactService.class).sendFaultedNotification(detail);
                                    }
                                    HomeControlClient.this.panelInfo.setPyroFaultInfoArrayList(faultInfos);
                                    return;
                                default:
                                    return;
                            }
                        } catch (JSONException | CloneNotSupportedException e) {
                            // A parse failure and a clone failure from the update helpers both
                            // drop the connection.
                            HomeControlClient.this.disconnect();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public final void onStateChanged(String progress) {
                    // Each error state is forwarded unchanged as a what=1 message whose obj is the
                    // state string, so the UI handler has to switch on that text.
                    Logger.debug("HomeControlClient", "HomeControlProgress :" + progress);
                    switch (progress) {
                        // Besides the what=1 message, a disconnected state stops the login timeout
                        // and removes the five-minute idle message.
                        case "disconnected":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "disconnected");
                                HomeControlClient.this.timerHandler.removeCallbacks(HomeControlClient.this.timeoutTask);
                            }
                            HomeControlClient.this.uiHandler.removeMessages(18);
                            return;
                        case "errorUnknownData":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorUnknownData");
                                return;
                            }
                            return;
                        case "errorPanelBusy":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorPanelBusy");
                                return;
                            }
                            return;
                        case "errorAccessDenied":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorAccessDenied");
                                return;
                            }
                            return;
                        case "errorPanelNotPolling":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorPanelNotPolling");
                                return;
                            }
                            return;
                        case "errorPanelUnknown":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorPanelUnknown");
                                return;
                            }
                            return;
                        case "errorPanelComms":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorPanelComms");
                                return;
                            }
                            return;
                        case "errorPanelSubscriptionExpired":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorPanelSubscriptionExpired");
                                return;
                            }
                            return;
                        case "errorCheckSSLCert":
                            if (!inSetup) {
                                HomeControlClient.this.postEvent(1, "errorCheckSSLCert");
                                return;
                            }
                            return;
                        case "panelAddedSuccess":
                            return;
                        case "panelDeletedSuccess":
                            return;
                        case "receivedCloudPwdData":
                            // The cloud data is read from the native client when this state
                            // arrives and is posted as what=10.
                            String ced = HomeControlClient.this.homeControl.cloudData;
                            HomeControlClient.this.postEvent(10, ced);
                            return;
                        case "sentPaneldetails":
                            return;
                        // These progress states are only logged.
                        case "panelData":
                        case "receivedCloudSubscriptionData":
                            return;
                        case "panelHandshake":
                            return;
                        case "cloudConnected":
                            return;
                        case "sentDetails":
                            return;
                        default:
                            return;
                    }
                }
            };
        }
    }

    int elapsedSeconds;
    // Ticks once a second; after 45 seconds without an answer the connection is given up.
    Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            // Counts ticks since connect reset elapsedSeconds to 0.
            HomeControlClient.this.elapsedSeconds = HomeControlClient.this.elapsedSeconds + 1;
            // The next tick is queued before the check, which is why the 45th tick must remove it
            // again. Without that removal the task would keep ticking, although == 45 would not
            // match again.
            HomeControlClient.this.timerHandler.postDelayed(HomeControlClient.this.timeoutTask, 1000);
            if (HomeControlClient.this.elapsedSeconds == 45) {
                // Reports a timeout to the UI exactly like a real disconnected state, then tears
                // down the link.
                HomeControlClient.this.postEvent(1, "disconnected");
                HomeControlClient.this.disconnect();
                HomeControlClient.this.timerHandler.removeCallbacks(HomeControlClient.this.timeoutTask);
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this client. That
     * thread must therefore have a Looper, and timeout ticks run on it.
     */
    Handler timerHandler = new Handler();
    /**
     * Replaced by a fresh object on each connect. The listener merges areas, inputs, outputs,
     * faults and user info into it.
     */
    PyronixInfo panelInfo;

    /**
     * Registers the encryption object as the native send callback and resets the shared stage and
     * pending request to STG_BEGIN. The next connect then opens a new connection instead of using
     * an idle one.
     */
    public final void beginHandshake() throws JSONException, URISyntaxException, UnsupportedEncodingException {
        PanelEncrypt panelEncrypt = this.homeControl.encrypt;
        homecontrolpanelJNI.PanelEncrypt_SetSendCallBackFunc(panelEncrypt.nativeHandle, panelEncrypt, 0, 0);
        HomeControl.state = HomeControl.PanelMsgTypes.STG_BEGIN;
        HomeControl.pendingRequest = HomeControl.PanelMsgTypes.STG_BEGIN;
    }

    /**
     * Does nothing when homeControl is null.
     */
    public final void disconnect() {
        Logger.logDebug("HomeControlClient", "disconn");
        if (this.homeControl != null) {
            this.homeControl.disconnect();
        }
    }

    /**
     * Queues an arm request (type 1) before sending, so the reply can be matched. The zone is
     * narrowed to one byte: 300 goes out as 44, and only values 0 to 255 keep their bit pattern.
     */
    final boolean armZone(int zoneNumber) {
        PendingRequest pending = new PendingRequest();
        pending.zoneNumber = zoneNumber;
        pending.commandType = 1;
        this.armRequests.add(pending);
        byte[] payload = new byte[]{(byte) zoneNumber};
        // Uses the flagged send with false; sendZoneStatus uses the same call with true, and the
        // disarm calls use the plain send.
        return this.homeControl.sendControlFlagged(payload, false);
    }

    /**
     * Queues a disarm request (type 2) and withdraws the oldest pending arm for the same zone, so
     * a later reply is not matched against that arm.
     */
    public final boolean disarmZone(int zoneNumber) {
        PendingRequest pending = new PendingRequest();
        pending.zoneNumber = zoneNumber;
        pending.commandType = 2;
        this.armRequests.add(pending);
        // The new type-2 entry is scanned too but never matches commandType 1. The break right
        // after remove is required, because continuing a for-each after removing from an ArrayList
        // throws ConcurrentModificationException.
        for (PendingRequest r : this.armRequests) {
            if (r.zoneNumber == zoneNumber && r.commandType == 1) {
                this.armRequests.remove(r);
                break;
            }
        }
        byte[] payload = new byte[]{(byte) zoneNumber};
        return this.homeControl.sendControl(payload);
    }

    /**
     * Sends the same packet as disarmZone but leaves any pending arm request for the zone in the
     * list.
     */
    final boolean forceDisarmZone(int zoneNumber) {
        PendingRequest pending = new PendingRequest();
        pending.zoneNumber = zoneNumber;
        pending.commandType = 2;
        this.armRequests.add(pending);
        byte[] payload = new byte[]{(byte) zoneNumber};
        return this.homeControl.sendControl(payload);
    }

    /**
     * Records no request, so its reply is not matched against any pending list.
     */
    public final boolean sendZoneStatus(int zoneNumber) {
        byte[] payload = new byte[]{(byte) zoneNumber};
        return this.homeControl.sendControlFlagged(payload, true);
    }

    /**
     * Records the requested bypass so updateInputs can report whether the panel applied it. It
     * then sends a three-byte packet: command 52, the input number, then the flag.
     */
    public final void setBypass(int inputNum, int isBypass) {
        Logger.logDebug("HomeControlClient", "bypass inputNum : " + inputNum + " isBypass:" + isBypass);
        PendingRequest pending = new PendingRequest();
        pending.zoneNumber = inputNum;
        pending.bypassFlag = isBypass;
        this.bypassRequests.add(pending);
        HomeControl homeControl = this.homeControl;
        byte[] command = HomeControl.singleByte(52);
        byte[] input = HomeControl.singleByte(inputNum);
        byte[] flag = HomeControl.singleByte(isBypass);
        // Only the first byte of each single-byte array is copied.
        byte[] packet = new byte[3];
        System.arraycopy(command, 0, packet, 0, 1);
        System.arraycopy(input, 0, packet, 1, 1);
        System.arraycopy(flag, 0, packet, 2, 1);
        homeControl.sendData(packet);
    }

    /**
     * Output counterpart of setBypass, using command 49; updateOutputs checks the reply against
     * openFlag.
     */
    public final void setOutput(int outputNum, int isOpen) {
        Logger.logDebug("HomeControlClient", "output outputNum : " + outputNum + " isOpen:" + isOpen);
        PendingRequest pending = new PendingRequest();
        pending.zoneNumber = outputNum;
        pending.openFlag = isOpen;
        this.outputRequests.add(pending);
        HomeControl homeControl = this.homeControl;
        byte[] command = HomeControl.singleByte(49);
        byte[] output = HomeControl.singleByte(outputNum);
        byte[] flag = HomeControl.singleByte(isOpen);
        byte[] packet = new byte[3];
        System.arraycopy(command, 0, packet, 0, 1);
        System.arraycopy(output, 0, packet, 1, 1);
        System.arraycopy(flag, 0, packet, 2, 1);
        homeControl.sendData(packet);
    }

    /**
     * Sends a delete request through loadConfig with the same device fields as connect, except
     * that NetworkType is fixed and the push token has no fallback. If building the JSON fails,
     * loadConfig receives null, and its result is returned.
     */
    public final boolean deletePanel(String panelIdToDelete, String systemNameToDelete) {
        JSONObject request;
        try {
            String androidId = getAndroidId();
            // With org.json, putting a null token removes the PushId key instead of storing null.
            String token = FirebaseInstanceId.getInstance().getToken();
            String osVersion = Build.VERSION.RELEASE;
            String appLang = getAppLanguage();
            request = new JSONObject();
            UserManager userManager = UserManager.INSTANCE;
            UserInfo userInfo = UserManager.getUserInfo();
            request.put("AppUser", userInfo != null ? userInfo.getFullLoginAccount() : "");
            request.put("PushId", token);
            request.put("DeviceId", androidId);
            request.put("AppVersion", "2.02.062");
            request.put("AppType", 10);
            request.put("OSVersion", osVersion);
            request.put("OSName", "Android");
            request.put("NetworkType", "Ethernet");
            request.put("AppLang", appLang);
            request.put("PanelIdToDelete", panelIdToDelete);
            request.put("SystemNameToDelete", systemNameToDelete);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        boolean flag = this.homeControl.loadConfig(request);
        Logger.logDebug("HomeControlClient", "delete panel result = " + flag);
        return flag;
    }

    /**
     * Sends a two-byte packet, command 53 with argument 50. The answer comes back as a log
     * message, which postHistory publishes.
     */
    public final void requestHistory() {
        Logger.logDebug("HomeControlClient", "gethistory");
        HomeControl homeControl = this.homeControl;
        byte[] command = HomeControl.singleByte(53);
        byte[] argument = HomeControl.singleByte(50);
        byte[] packet = new byte[2];
        System.arraycopy(command, 0, packet, 0, 1);
        System.arraycopy(argument, 0, packet, 1, 1);
        homeControl.sendData(packet);
    }

    /**
     * Starts the 45-second timeout unless the client is closed, creates a fresh panelInfo and
     * copies the session fields into the native client. It then advances the shared stage machine,
     * and also keeps the password and user code on this object.
     */
    public final void connect(String panelId, String panelPwd, String userCode, String systemName, boolean saveAppPwd) throws JSONException, UnsupportedEncodingException, URISyntaxException {
        if (!this.closed) {
            this.elapsedSeconds = 0;
            // Removing before posting keeps a repeated connect from running two tick chains at
            // once, which would make the count advance twice per second.
            this.timerHandler.removeCallbacks(this.timeoutTask);
            this.timerHandler.post(this.timeoutTask);
        }
        this.panelInfo = new PyronixInfo();
        this.panelInfo.setPanelId(panelId);
        String androidId = getAndroidId();
        String token = FirebaseInstanceId.getInstance().getToken();
        // An empty or null push token falls back to the device id.
        if (TextUtils.isEmpty(token)) {
            token = androidId;
        }
        String osVersion = Build.VERSION.RELEASE;
        String networkType = NetworkHelper.getNetworkType(this.context);
        String appLang = getAppLanguage();
        this.panelId = panelId;
        this.systemName = systemName;
        this.panelPwd = panelPwd;
        this.userCode = userCode;
        JSONObject jsonObject = new JSONObject();
        UserManager userManager = UserManager.INSTANCE;
        UserInfo userInfo = UserManager.getUserInfo();
        jsonObject.put("AppUser", userInfo != null ? userInfo.getFullLoginAccount() : "");
        jsonObject.put("PushId", token);
        jsonObject.put("DeviceId", androidId);
        jsonObject.put("AppVersion", "2.02.062");
        jsonObject.put("AppType", 10);
        jsonObject.put("OSVersion", osVersion);
        jsonObject.put("OSName", "Android");
        jsonObject.put("NetworkType", networkType);
        jsonObject.put("AppLang", appLang);
        jsonObject.put("PanelId", this.panelId);
        jsonObject.put("PanelPwd", this.panelPwd);
        jsonObject.put("UserCode", this.userCode);
        jsonObject.put("SystemName", this.systemName);
        jsonObject.put("SaveAppPwd", saveAppPwd ? 1 : 0);
        // Credentials are masked before the request is logged
        JSONObject loggedRequest = new JSONObject(jsonObject.toString());
        loggedRequest.put("PanelPwd", "***");
        loggedRequest.put("UserCode", "***");
        Logger.logDebug("HomeControlClient", "connect jsonRequest : " + loggedRequest.toString());
        HomeControl homeControl = this.homeControl;
        try {
            // The casts rely on the types put above: AppType and SaveAppPwd are boxed ints and the
            // rest are Strings. If a value put above was null, org.json dropped its key and get
            // throws. The empty catch then leaves that field and every later one at its previous
            // value.
            homeControl.appUser = (String) jsonObject.get("AppUser");
            homeControl.pushId = (String) jsonObject.get("PushId");
            homeControl.deviceId = (String) jsonObject.get("DeviceId");
            homeControl.appVersion = (String) jsonObject.get("AppVersion");
            homeControl.appType = (Integer) jsonObject.get("AppType");
            homeControl.osVersion = (String) jsonObject.get("OSVersion");
            homeControl.osName = (String) jsonObject.get("OSName");
            homeControl.networkType = (String) jsonObject.get("NetworkType");
            homeControl.appLang = (String) jsonObject.get("AppLang");
            homeControl.panelId = (String) jsonObject.get("PanelId");
            homeControl.panelPassword = (String) jsonObject.get("PanelPwd");
            homeControl.dataToSend = (String) jsonObject.get("UserCode");
            homeControl.encryptionMode = (Integer) jsonObject.get("SaveAppPwd");
            homeControl.panelName = (String) jsonObject.get("SystemName");
        } catch (JSONException e) {
        }
        // Nothing is sent while the panel request, key or data stage is under way. From STG_BEGIN
        // the native connect starts from scratch, and from STG_CONN_IDLE a connect-to-panel cloud
        // message is sent. Any other stage counts as a failed send.
        if (HomeControl.state != HomeControl.PanelMsgTypes.STG_KEYS_PANEL
                && HomeControl.state != HomeControl.PanelMsgTypes.STG_DATA_PANEL
                && HomeControl.state != HomeControl.PanelMsgTypes.STG_REQ_PANEL) {
            if (HomeControl.state == HomeControl.PanelMsgTypes.STG_BEGIN) {
                homeControl.connect();
            } else {
                boolean sent;
                if (HomeControl.state == HomeControl.PanelMsgTypes.STG_CONN_IDLE) {
                    sent = HomeControl.sendMessage(homeControl.buildCloudMessage(HomeControl.CloudMsgTypes.MSG_CONN_TO_PANEL), true);
                } else {
                    sent = false;
                }
                // pendingRequest becomes STG_REQ_PANEL whether or not the send succeeded, and
                // lastError records the outcome.
                HomeControl.pendingRequest = HomeControl.PanelMsgTypes.STG_REQ_PANEL;
                if (sent) {
                    homeControl.lastError = HomeControl.Errors.none;
                } else {
                    homeControl.lastError = HomeControl.Errors.sendFail;
                }
            }
        }
    }

    private String getAndroidId() {
        // Reads Settings.Secure android_id through the context given to the constructor.
        return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    }

    /**
     * Messages are dropped when uiHandler is null, and once the client is closed.
     */
    public final void postEvent(int type, Object obj) {
        if (this.uiHandler != null && !this.closed) {
            Message message = Message.obtain();
            message.what = type;
            message.obj = obj;
            this.uiHandler.sendMessage(message);
        }
    }

    /**
     * Reduces the first preferred locale to one of eight codes by prefix, using LocaleList from
     * API 24 and the default Locale before that. English and every unlisted language map to "uk".
     * For example, pt-BR has language "pt" and returns "pt", while de returns "uk".
     */
    private static String getAppLanguage() {
        String s;
        if (Build.VERSION.SDK_INT >= 24) {
            s = LocaleList.getDefault().get(0).getLanguage();
        } else {
            s = Locale.getDefault().getLanguage();
        }
        return s.startsWith("en") ? "uk" : s.startsWith("fr") ? "fr" : s.startsWith("it") ? "it" : s.startsWith("nl") ? "nl" : s.startsWith("pl") ? "pl" : s.startsWith("pt") ? "pt" : s.startsWith("ru") ? "ru" : s.startsWith("es") ? "es" : "uk";
    }

    /**
     * isnew 1 appends the parsed areas and returns without posting anything. Any other value
     * replaces stored areas by reference, and only 0 then posts what=2 and sends the areas
     * notification. An update for reference 3 overwrites the first stored area with reference 3,
     * while one for a reference not stored is dropped.
     */
    private void updateAreas(JSONObject jsonObject) throws JSONException {
        ArrayList<PyroAreaBean> list = (ArrayList) new Gson().fromJson(jsonObject.getString("Detail"), new TypeToken<List<PyroAreaBean>>() {
        }.getType());
        int code = jsonObject.getInt("isnew");
        if (code == 1) {
            this.panelInfo.getPyroAreaBeanList().addAll(list);
            return;
        }
        for (PyroAreaBean updated : list) {
            ArrayList<PyroAreaBean> pyroAreaBeanList = this.panelInfo.getPyroAreaBeanList();
            int i = 0;
            // Only the first stored area with a matching reference is replaced.
            while (i < pyroAreaBeanList.size()) {
                PyroAreaBean existing = pyroAreaBeanList.get(i);
                if (existing.getReference() != updated.getReference()) {
                    i++;
                } else {
                    pyroAreaBeanList.set(i, updated);
                    break;
                }
            }
        }
        if (code != 0) {
            return;
        }
        this.postEvent(2, this.panelInfo);
        ARouter.getInstance().navigation(EvbezaReactService.class).sendUpdateNotification("EvbezaUpdateAreasNotification", this.panelInfo);
    }

    /**
     * Follows the same isnew rule as updateAreas. For each reported input, the first stored match
     * is replaced and a state event posted. Then the first pending bypass request for that
     * reference, if any, is answered and removed.
     */
    private void updateInputs(JSONObject jsonObject) throws JSONException, CloneNotSupportedException {
        ArrayList<PyroInputBean> inputs = (ArrayList) new Gson().fromJson(jsonObject.getString("Detail"), new TypeToken<List<PyroInputBean>>() {
        }.getType());
        int code3 = jsonObject.getInt("isnew");
        if (code3 == 1) {
            this.panelInfo.getPyroInputBeans().addAll(inputs);
            return;
        }
        for (PyroInputBean pyroInputBean : inputs) {
            ArrayList<PyroInputBean> pyroInputBeans = this.panelInfo.getPyroInputBeans();
            boolean isZoneReturned = false;
            for (int i2 = 0; i2 < pyroInputBeans.size(); i2++) {
                PyroInputBean existing = pyroInputBeans.get(i2);
                if (pyroInputBean.getReference() == existing.getReference()) {
                    pyroInputBeans.set(i2, pyroInputBean);
                    EventBus.getDefault().post(new PyroInputStateEvent(pyroInputBean.getReference(), pyroInputBean.getByPass(), pyroInputBean.getValue()));
                    break;
                }
            }
            // The break right after remove keeps this for-each from throwing
            // ConcurrentModificationException. Only one request is consumed per report, so two
            // requests for the same input need two reports.
            for (PendingRequest bypassRequest : this.bypassRequests) {
                if (bypassRequest.zoneNumber == pyroInputBean.getReference()) {
                    // Replaces every stored entry with this reference, not only the first.
                    for (int i3 = 0; i3 < pyroInputBeans.size(); i3++) {
                        if (pyroInputBeans.get(i3).getReference() == bypassRequest.zoneNumber) {
                            pyroInputBeans.set(i3, pyroInputBean);
                        }
                    }
                    int byPass = pyroInputBean.getByPass();
                    if (bypassRequest.bypassFlag == 1) {
                        // The last argument is true when the reported bypass equals the requested
                        // flag. A flag other than 0 or 1 posts no PyroBypassResultEvent, and message 6
                        // then carries false.
                        EventBus.getDefault().post(new PyroBypassResultEvent(bypassRequest.zoneNumber, pyroInputBean.getByPass(), pyroInputBean.getByPass() == 1));
                    } else if (bypassRequest.bypassFlag == 0) {
                        EventBus.getDefault().post(new PyroBypassResultEvent(bypassRequest.zoneNumber, pyroInputBean.getByPass(), pyroInputBean.getByPass() == 0));
                    }
                    // A request with bypassFlag 1 answered with byPass 1 posts what=6 with true;
                    // answered with byPass 0, it posts false.
                    if (bypassRequest.bypassFlag == 1 && byPass == 1) {
                        isZoneReturned = true;
                    } else if (bypassRequest.bypassFlag == 0 && byPass == 0) {
                        isZoneReturned = true;
                    }
                    this.postEvent(6, Boolean.valueOf(isZoneReturned));
                    this.bypassRequests.remove(bypassRequest);
                    break;
                }
            }
        }
        if (code3 != 0) {
            return;
        }
        // Only isnew 0 sends the inputs notification; other values besides 1 update silently.
        ARouter.getInstance().navigation(EvbezaReactService.class).sendUpdateNotification("EvbezaUpdateInputsNotification", this.panelInfo);
    }

    /**
     * Follows the same isnew rule. Each reported output is matched with the first pending output
     * request for its reference. A match updates the stored entries, posts a result event and a
     * what=17 message, and removes the request; an unmatched output posts what=17 with true.
     */
    private void updateOutputs(JSONObject jsonObject) throws CloneNotSupportedException, JSONException {
        ArrayList<PyroOutputInfo> outputs = (ArrayList) new Gson().fromJson(jsonObject.getString("Detail"), new TypeToken<List<PyroOutputInfo>>() {
        }.getType());
        int code2 = jsonObject.getInt("isnew");
        if (code2 == 1) {
            this.panelInfo.getPyroOutputInfos().addAll(outputs);
            return;
        }
        boolean isOldItemReturned;
        for (PyroOutputInfo pyroOutputInfo : outputs) {
            Iterator it = this.outputRequests.iterator();
            while (true) {
                if (!it.hasNext()) {
                    isOldItemReturned = false;
                    break;
                }
                PendingRequest outputRequest = (PendingRequest) it.next();
                if (outputRequest.zoneNumber == pyroOutputInfo.getReference()) {
                    ArrayList<PyroOutputInfo> pyroOutputInfos = this.panelInfo.getPyroOutputInfos();
                    for (int i = 0; i < pyroOutputInfos.size(); i++) {
                        if (pyroOutputInfos.get(i).getReference() == outputRequest.zoneNumber) {
                            pyroOutputInfos.set(i, pyroOutputInfo);
                        }
                    }
                    // Only status "1" counts as on, and the result event succeeds when on equals
                    // openFlag==1. openFlag 1 with status "0" posts failure and what=17 false;
                    // openFlag 0 with status "0" posts success and what=17 true.
                    boolean isOn = TextUtils.equals(pyroOutputInfo.getStatus(), "1");
                    EventBus.getDefault().post(new PyroOutputResultEvent(outputRequest.zoneNumber, isOn ? 1 : 0, isOn == (outputRequest.openFlag == 1)));
                    // A request whose flag is neither 0 nor 1 posts no what=17 but is still
                    // removed.
                    if (outputRequest.openFlag == 0) {
                        this.postEvent(17, Boolean.valueOf(!isOn));
                    } else if (outputRequest.openFlag == 1) {
                        boolean isPulse;
                        if (isOn) {
                            isPulse = true;
                        } else {
                            isPulse = false;
                        }
                        this.postEvent(17, Boolean.valueOf(isPulse));
                    }
                    // Removing through the list rather than the iterator works only because the
                    // loop breaks at once.
                    this.outputRequests.remove(outputRequest);
                    isOldItemReturned = true;
                    break;
                }
            }
            if (!isOldItemReturned) {
                this.postEvent(17, Boolean.valueOf(true));
            }
        }
        // Outputs reported without a pending request are never written into panelInfo above, so
        // their stored status can still be "1" while the report says otherwise.
        for (PyroOutputInfo stored : this.panelInfo.getPyroOutputInfos()) {
            for (PyroOutputInfo reported : outputs) {
                // A stored status "1" with pulse above 1, against a report that is not "1", posts
                // another what=17 true, once per matching pair.
                if (reported.getReference() == stored.getReference() && !TextUtils.equals(reported.getStatus(), "1") && TextUtils.equals(stored.getStatus(), "1") && stored.getPulse() > 1) {
                    this.postEvent(17, Boolean.valueOf(true));
                }
            }
        }
        // Only isnew 0 sends the outputs notification.
        if (code2 != 0) {
            return;
        }
        ARouter.getInstance().navigation(EvbezaReactService.class).sendUpdateNotification("EvbezaUpdateOutputsNotification", this.panelInfo);
    }

    /**
     * Parses Detail into history entries and posts them on the default EventBus; unlike the other
     * types, nothing is stored in panelInfo.
     */
    private void postHistory(JSONObject jsonObject) throws JSONException {
        List<PyroHistoryInfo> historyInfos = (List) new Gson().fromJson(jsonObject.getString("Detail"), new TypeToken<List<PyroHistoryInfo>>() {
        }.getType());
        EventBus.getDefault().post(new PyroHistoryEvent(historyInfos));
    }
}
