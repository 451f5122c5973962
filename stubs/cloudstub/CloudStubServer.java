package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud server, on a loopback port. It answers the REST paths that the app's
 * Retrofit APIs call from state that it keeps, loaded from cloud.json beside this file: what a
 * request writes, a later read returns. Devices behind the cloud are plain stand-ins: the
 * transmit and ISAPI relay paths answer from a per-device table of ISAPI resources, a PUT
 * stores the body that a later GET returns. Every answer carries both result forms: "meta" of
 * the v3 paths (code 200 is success) and "resultCode" of the legacy paths (0 is success).
 */
public final class CloudStubServer {

    /** Codes of the answers. */
    static final int SESSION_INVALID = 99997;
    static final int USER_NOT_EXIST = 101013;
    static final int PASSWORD_ERROR = 101014;
    static final int DEVICE_NOT_EXIST = 102000;
    static final int DEVICE_ADDED_BY_OTHER = 102007;
    static final int VALIDATE_CODE_ERROR = 102010;
    static final int BAD_REQUEST = 400;

    /**
     * The parts of the stand-in that answer one area's paths (a kind of device, a group of
     * screens), each in a file of its own beside this one. Each is asked first and answers its
     * own paths, or null.
     */
    interface Area {
        JsonObject route(CloudStubServer stub, Req req, String key);
    }

    private static final Area[] AREAS = {
        AddArea::route,
        DeviceSettingArea::route,
        EntranceArea::route,
        SiteArea::route,
        MessageArea::route,
        ShareCodeArea::route,
        AlarmhostArea::route,
        LivePlayArea::route,
    };

    /** The stand-in last started: the devices on the phone's network reach the cloud through it. */
    static volatile CloudStubServer current;

    final JsonObject state;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** The check codes sent, by contact: the mail or SMS the user would read. */
    final Map<String, String> sentCheckCodes = new HashMap<>();
    private final HttpServer server;

    private CloudStubServer(JsonObject state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the given loopback port (0: any free port) with the data file's state. */
    public static CloudStubServer start(int port) throws IOException {
        File data = new File(System.getProperty("cloudstub.data", "stubs/cloudstub/cloud.json"));
        JsonObject state = load(data);
        // An area's own data stands beside the main file as cloud-AREA.json: its tables join the main ones.
        File[] parts = data.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("cloud-.+\\.json"));
        for (File part : parts == null ? new File[0] : parts) {
            for (Map.Entry<String, JsonElement> table : load(part).entrySet()) {
                JsonElement main = state.get(table.getKey());
                if (main != null && main.isJsonArray()) {
                    main.getAsJsonArray().addAll(table.getValue().getAsJsonArray());
                } else if (main != null && main.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : table.getValue().getAsJsonObject().entrySet()) {
                        main.getAsJsonObject().add(e.getKey(), e.getValue());
                    }
                } else {
                    state.add(table.getKey(), table.getValue());
                }
            }
        }
        CloudStubServer stub = new CloudStubServer(state, port);
        stub.server.start();
        current = stub;
        return stub;
    }

    private static JsonObject load(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The device network SDK's login: whether a device of the running stand-in that the SDK reaches
     * (its "netSdk": address, port, user and password) answers at the address and takes the user and password.
     */
    public static boolean netSdkLogin(String address, int port, String user, String password) {
        CloudStubServer stub = current;
        if (stub == null) {
            return false;
        }
        synchronized (stub) {
            for (JsonElement e : stub.state.getAsJsonArray("devices")) {
                JsonObject sdk = e.getAsJsonObject().getAsJsonObject("netSdk");
                JsonElement domain = e.getAsJsonObject().get("deviceDomain"); // a device is reached by its domain too
                if (sdk != null && (sdk.get("address").getAsString().equals(address) || domain != null && domain.getAsString().equals(address))
                        && sdk.get("port").getAsInt() == port
                        && sdk.get("user").getAsString().equals(user) && sdk.get("password").getAsString().equals(password)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The address to put in the server address setting. */
    public String getAddress() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The last check code sent to the contact, as the user would read it; null when none. */
    public synchronized String sentCheckCode(String contact) {
        return sentCheckCodes.get(contact);
    }

    /** What the panels' push server keeps of the phone: its status (registered, loggedout), or null. */
    public synchronized String pushStatus(String phoneId) {
        JsonObject phone = state.has("pushPhones") ? state.getAsJsonObject("pushPhones").getAsJsonObject(phoneId) : null;
        return phone == null ? null : phone.get("status").getAsString();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CloudStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in at " + stub.getAddress());
    }

    /** One request, as the handlers read it. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        JsonObject user;
        String body;

        String param(String name) {
            return params.get(name);
        }
    }

    /** An error answer with its code. */
    static final class Fail extends RuntimeException {
        final int code;
        /** What the error answer carries beside its code, or null. */
        final JsonObject answer;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, JsonObject answer) {
            super(message);
            this.code = code;
            this.answer = answer;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The pictures of the alarms and calls load as an image loader asks for them, without a session.
        if (exchange.getRequestURI().getPath().startsWith("/pictures/")) {
            byte[] png = MessageArea.picture();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        req.path = path.startsWith("/") ? path.substring(1) : path;
        parse(exchange.getRequestURI().getRawQuery(), req.params);
        req.body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(req.body, req.params);
        }
        JsonObject answer;
        synchronized (this) {
            try {
                // A login, a guest's registration and the app update check come before any session; the panels' push server takes none.
                if (!req.path.startsWith("v3/users/login") && !req.path.startsWith("api/1.0/") && !req.path.equals("api/guest/regist")
                        && !req.path.equals("updatetofirebasepush.php")) {
                    String session = exchange.getRequestHeaders().getFirst("sessionId");
                    req.user = session == null ? null : sessions.get(session);
                    if (req.user == null) {
                        throw new Fail(SESSION_INVALID, "session invalid");
                    }
                }
                answer = route(req);
                answer.add("meta", meta(200, "ok"));
                answer.addProperty("resultCode", 0);
            } catch (Fail f) {
                answer = f.answer != null ? f.answer : new JsonObject();
                answer.add("meta", meta(f.code, f.getMessage()));
                answer.addProperty("resultCode", f.code);
                answer.addProperty("resultDes", f.getMessage());
            }
        }
        // An answer with "xml" is that XML document (the app update server answers so).
        boolean xml = answer.has("xml");
        byte[] out = (xml ? answer.get("xml").getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (xml ? "application/xml" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(Req req) {
        String key = req.method + " " + req.path;
        for (Area area : AREAS) {
            JsonObject answer = area.route(this, req, key);
            if (answer != null) {
                return answer;
            }
        }
        Matcher m;
        if (key.equals("POST v3/users/login/v2")) {
            return login(req);
        } else if (key.equals("POST api/guest/checkcode")) {
            // The check code is only kept in sentCheckCodes and printed to the console, not sent
            // by mail or SMS as the real cloud does; sentCheckCode reads it back for a test.
            String code = String.valueOf(100000 + new Random().nextInt(900000));
            sentCheckCodes.put(req.param("contact"), code);
            System.out.println("cloud stand-in: check code for " + req.param("contact") + ": " + code);
            return new JsonObject();
        } else if (key.equals("POST api/guest/formalize")) {
            return formalize(req);
        } else if (key.equals("GET v3/users/trans/percent")) {
            return obj("percent", 100);
        } else if (key.equals("GET v3/userdevices/v1/devices/pagelist")) {
            return deviceList(req);
        } else if ((m = match("GET v3/userdevices/v1/devices/([^/]+)", key)) != null) {
            return devicePage(req, ownDevice(req, m.group(1)));
        } else if (key.equals("GET v3/userdevices/v2/devices")) {
            return searchDevice(req);
        } else if (key.equals("POST api/cloud/files/get")) {
            return obj("cloudFiles", cloudFiles(req, req.param("startTime"), req.param("endTime")));
        } else if (key.equals("POST api/cloud/oneDay/partInfo/search")) {
            String day = req.param("searchDate").substring(0, 10);
            return obj("cloudFiles", cloudFiles(req, day + " 00:00:00", day + " 23:59:59"));
        } else if (key.equals("POST api/cloud/files/detail")) {
            JsonArray files = new JsonArray();
            for (String id : req.param("fileIds").split(",")) {
                JsonObject file = find("cloudFiles", "fileId", id.trim());
                if (file != null) {
                    ownDevice(req, file.get("serial").getAsString());
                    files.add(file);
                }
            }
            return obj("cloudFiles", files);
        } else if ((m = match("POST api/cloud/([^/]+)/(\\d+)/filelist", key)) != null) {
            return historyFiles(req, m.group(1), m.group(2));
        } else if (key.equals("GET v3/configurations/gray/info")) {
            return grayConfigs(req);
        } else if (key.equals("POST v3/userdevices/v2/devices")) {
            return addDevice(req);
        } else if (key.equals("DELETE v3/userdevices/v2/devices")) {
            // a receiver's delete ends the share of a device shared to it; the owner's removes the device
            if (!endShare(req, req.param("deviceSerial"))) {
                ownDevice(req, req.param("deviceSerial")).add("owner", null);
            }
            return new JsonObject();
        } else if (key.equals("POST api/device/batch/updateName")) {
            return rename(req);
        } else if (key.equals("POST api/device/share/news")) {
            return obj("shareInfos", shares(req), "stop", true);
        } else if (key.equals("POST api/device/share/news/count")) {
            return obj("count", shares(req).size());
        } else if (key.equals("POST api/device/share/reject")) {
            removeShare(req, "shareId", req.param("shareId"));
            return new JsonObject();
        } else if (key.equals("POST v3/share/accept")) {
            JsonObject share = removeShare(req, "subSerial", req.param("deviceSerial"));
            JsonArray shared = guests(find("devices", "deviceSerial", share.get("subSerial").getAsString()));
            shared.add(req.user.get("userId"));
            return new JsonObject();
        } else if (key.equals("DELETE v3/share/quit")) {
            if (!endShare(req, req.param("deviceSerial"))) {
                throw new Fail(DEVICE_NOT_EXIST, "device not exist");
            }
            return new JsonObject();
        } else if (key.equals("POST updatetofirebasepush.php")) {
            // The panels' push server: it keeps each phone's push token and whether its user is registered or logged out.
            if (!state.has("pushPhones")) {
                state.add("pushPhones", new JsonObject());
            }
            state.getAsJsonObject("pushPhones").add(req.param("phoneid"), obj("apns", req.param("apns"), "status", req.param("status")));
            System.out.println("cloud stand-in: push server keeps phone " + req.param("phoneid") + " " + req.param("status") + ", token " + req.param("apns"));
            return new JsonObject();
        } else if (key.equals("POST api/evbeza/add")) {
            return addPanel(req);
        } else if (key.equals("POST api/evbeza/delete")) {
            ownDevice(req, req.param("deviceSerial")).add("owner", null);
            return new JsonObject();
        } else if (key.equals("POST api/evbeza/update")) {
            ownDevice(req, req.param("productNumber")).addProperty("name", req.param("ysOpenToken"));
            return new JsonObject();
        } else if (key.equals("GET v3/alarms")) {
            // Newest first, a page of `limit` alarms older than `lastTime` (the last one the app has; none: the newest page).
            String last = req.param("lastTime") == null ? "" : req.param("lastTime");
            JsonArray page = new JsonArray();
            java.util.stream.StreamSupport.stream(mine("messages", "userId", req).spliterator(), false)
                    .map(e -> e.getAsJsonObject())
                    .filter(e -> last.isEmpty() || e.get("alarmTime").getAsString().compareTo(last) < 0)
                    .sorted((a, b) -> b.get("alarmTime").getAsString().compareTo(a.get("alarmTime").getAsString()))
                    .limit(req.param("limit") == null ? Long.MAX_VALUE : Long.parseLong(req.param("limit")))
                    .forEach(page::add);
            return obj("alarms", MessageArea.withPictures(this, page, "alarmPicUrl"));
        } else if (key.equals("POST api/message/alarm/read")) {
            JsonObject message = find("messages", "alarmId", req.param("alarmId"));
            if (message != null) {
                message.addProperty("isRead", 1);
            }
            return new JsonObject();
        } else if (key.equals("GET v3/open/trust/v1/group/device")) {
            return obj("convergedCloudDevice", deviceSites(req));
        } else if (key.equals("GET v3/open/trust/v1/camera/list")) {
            return page(siteMessage(req, req.param("msgId")).getAsJsonArray("devices"), req, "resultList");
        } else if (key.equals("POST v3/open/trust/v1/push/authorize") || key.equals("POST v3/open/trust/v1/push/reject")) {
            JsonObject message = siteMessage(req, req.param("authorizeId"));
            message.addProperty("status", key.endsWith("authorize") ? "agreed" : "rejected");
            message.addProperty("authorizeInfo", req.param("authorizeInfo"));
            message.addProperty("read", true);
            return new JsonObject();
        } else if ((m = match("GET v3/open/trust/v1/pushLogs/group/([^/]+)", key)) != null) {
            for (JsonElement e : mine("siteMessages", "userId", req)) {
                JsonObject message = e.getAsJsonObject();
                if (!message.has("status") && (m.group(1).equals(message.get("groupId").getAsString())
                        || message.toString().contains("\"" + m.group(1) + "\""))) {
                    return obj("msgId", message.get("msgId"));
                }
            }
            return new JsonObject();
        } else if (match("GET v3/open/trust/v1/pushLogs/count/(\\d+)/(\\d+)", key) != null) {
            int unread = 0;
            for (JsonElement e : mine("siteMessages", "userId", req)) {
                unread += e.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
            }
            return obj("count", unread);
        } else if (key.equals("PUT v3/open/trust/v1/pushLogs")) {
            for (JsonElement id : JsonParser.parseString(req.body).getAsJsonObject().getAsJsonArray("idList")) {
                siteMessage(req, id.getAsString()).addProperty("read", true);
            }
            return new JsonObject();
        } else if (key.equals("GET v3/open/trust/v1/group/list")) {
            return obj("groups", mine("sites", "userId", req));
        } else if (key.equals("POST api/device/transmit") && req.param("transmissionData") != null
                && req.param("transmissionData").startsWith("{")) {
            return obj("data", doorStation(req).toString());
        } else if (key.equals("POST api/device/transmit") || key.equals("POST api/device/isapi")
                || key.equals("POST v3/userdevices/v1/isapi")) {
            return relay(req);
        } else if ((m = match("PUT v3/alarms/([^/]+)/(\\d+)/nodisturb", key)) != null) {
            ownDevice(req, m.group(1)).addProperty("nodisturb", Integer.parseInt(req.param("enable")));
            return new JsonObject();
        } else if ((m = match("PUT v3/devices/([^/]+)/alarm/disturb", key)) != null) {
            JsonObject device = ownDevice(req, m.group(1));
            device.addProperty("alarmMode", Integer.parseInt(req.param("alarmDisturbMode")));
            device.addProperty("globalStatus", Integer.parseInt(req.param("globalStatus")));
            return new JsonObject();
        } else if ((m = match("PUT v3/devconfig/v1/call/([^/]+)/(\\d+)/remote/unlock", key)) != null) {
            JsonObject door = state.getAsJsonObject("doors").getAsJsonObject(ownDevice(req, m.group(1)).get("deviceSerial").getAsString());
            if (door != null) {
                door.addProperty("magneticStatus", 1);
            }
            // the channel opens its locks 0 to lockNum - 1
            for (JsonElement c : state.getAsJsonArray("cameras")) {
                JsonObject camera = c.getAsJsonObject();
                if (camera.get("deviceSerial").getAsString().equals(m.group(1)) && camera.get("channelNo").getAsString().equals(m.group(2))
                        && camera.has("lockNum") && Integer.parseInt(req.param("lockId")) >= camera.get("lockNum").getAsInt()) {
                    throw new Fail(BAD_REQUEST, "no such lock");
                }
            }
            System.out.println("cloud stand-in: " + m.group(1) + " channel " + m.group(2) + " opened lock " + req.param("lockId"));
            return new JsonObject();
        }
        throw new Fail(BAD_REQUEST, "no such path: " + key);
    }

    private JsonObject login(Req req) {
        JsonObject user = find("users", "account", req.param("account"));
        if (user == null) {
            throw new Fail(USER_NOT_EXIST, "user not exist");
        }
        if (!user.get("password").getAsString().equals(req.param("password"))) {
            throw new Fail(PASSWORD_ERROR, "password error");
        }
        String sessionId = UUID.randomUUID().toString();
        // Sessions live in memory for as long as this server runs and never expire or get
        // refreshed, unlike the real cloud's; the rfSessionId handed back is a fresh random value
        // that nothing here ever reads.
        sessions.put(sessionId, user);
        JsonObject loginUser = obj("userId", user.get("userId"), "username", user.get("username"),
                "phone", user.get("phone"), "loginaccount", user.get("account"), "fullLoginAccount", user.get("account"));
        return obj("loginSession", obj("sessionId", sessionId, "rfSessionId", UUID.randomUUID().toString()),
                "loginUser", loginUser);
    }

    /** Makes the signed-in guest a full account under the contact that its check code was sent to. */
    private JsonObject formalize(Req req) {
        String contact = req.param("contact");
        if (!req.user.has("guest") || find("users", "account", contact) != null) {
            throw new Fail(BAD_REQUEST, "not a guest, or the account is taken");
        }
        String code = sentCheckCodes.get(contact);
        if (code == null || !code.equals(req.param("checkcode"))) {
            throw new Fail(VALIDATE_CODE_ERROR, "check code error");
        }
        sentCheckCodes.remove(contact);
        req.user.remove("guest");
        req.user.addProperty("account", contact);
        req.user.addProperty("password", req.param("password"));
        return new JsonObject();
    }

    /** The devices the user owns or that are shared with the user, the shares not yet answered included. */
    private JsonArray visibleDevices(Req req) {
        JsonArray result = new JsonArray();
        JsonElement userId = req.user.get("userId");
        JsonArray received = new JsonArray();
        for (JsonElement share : shares(req)) {
            received.add(share.getAsJsonObject().get("subSerial"));
        }
        for (JsonElement e : state.getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject();
            if (userId.equals(device.get("owner")) || guests(device).contains(userId) || received.contains(device.get("deviceSerial"))) {
                result.add(device);
            }
        }
        return result;
    }

    JsonObject ownDevice(Req req, String serial) {
        for (JsonElement e : visibleDevices(req)) {
            if (e.getAsJsonObject().get("deviceSerial").getAsString().equals(serial)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(DEVICE_NOT_EXIST, "device not exist");
    }

    private JsonObject deviceList(Req req) {
        JsonArray all = visibleDevices(req);
        int offset = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
        int limit = req.param("limit") == null ? 20 : Integer.parseInt(req.param("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            page.add(all.get(i));
        }
        JsonObject answer = devicePage(req, page);
        answer.add("page", obj("offset", offset, "limit", limit, "totalResults", all.size(),
                "hasNext", offset + limit < all.size()));
        return answer;
    }

    private JsonObject devicePage(Req req, JsonElement devices) {
        JsonArray list = devices.isJsonArray() ? devices.getAsJsonArray() : new JsonArray();
        if (devices.isJsonObject()) {
            list.add(devices);
        }
        // another user's device shared to this one names its owner by account: the sharer the lists show
        JsonArray infos = new JsonArray();
        for (JsonElement d : list) {
            JsonObject info = d.getAsJsonObject();
            JsonObject sharer = info.get("owner").isJsonNull() || req.user.get("userId").equals(info.get("owner")) ? null
                    : find("users", "userId", info.get("owner").getAsString());
            if (sharer != null) {
                info = info.deepCopy();
                info.add("owner", sharer.get("account"));
            }
            infos.add(info);
        }
        JsonObject answer = obj("deviceInfos", infos);
        String filter = req.param("filter");
        if (filter != null && filter.contains("CAMERA")) {
            JsonArray cameras = new JsonArray();
            for (JsonElement d : list) {
                for (JsonElement c : state.getAsJsonArray("cameras")) {
                    if (c.getAsJsonObject().get("deviceSerial").equals(d.getAsJsonObject().get("deviceSerial"))) {
                        cameras.add(c);
                    }
                }
            }
            answer.add("cameraInfos", cameras);
        }
        if (filter != null && filter.contains("STATUS")) {
            JsonArray statusInfos = new JsonArray();
            for (JsonElement d : list) {
                JsonElement serial = d.getAsJsonObject().get("deviceSerial");
                JsonObject status = obj("deviceSerial", serial, "diskNum", d.getAsJsonObject().get("diskNum"));
                JsonObject door = state.getAsJsonObject("doors").getAsJsonObject(serial.getAsString());
                if (door != null) {
                    status.addProperty("optionals", obj("acsDoorStatus", 1 - door.get("magneticStatus").getAsInt(),
                            "acsOpenTime", door.get("doorOpenTime"), "acsPasswd", door.get("password").getAsString().isEmpty() ? 0 : 1).toString());
                }
                JsonObject own = d.getAsJsonObject().getAsJsonObject("statusInfo");
                for (Map.Entry<String, JsonElement> e : own == null ? new JsonObject().entrySet() : own.entrySet()) {
                    status.add(e.getKey(), e.getValue().isJsonObject() ? new com.google.gson.JsonPrimitive(e.getValue().toString()) : e.getValue());
                }
                statusInfos.add(status);
            }
            answer.add("statusInfos", statusInfos);
        }
        if (filter != null && filter.contains("SWITCH")) {
            JsonArray switches = new JsonArray();
            for (JsonElement d : list) {
                JsonArray own = d.getAsJsonObject().getAsJsonArray("switchStatusInfos");
                for (JsonElement e : own == null ? new JsonArray() : own) {
                    JsonObject info = e.getAsJsonObject().deepCopy();
                    info.add("deviceSerial", d.getAsJsonObject().get("deviceSerial"));
                    switches.add(info);
                }
            }
            answer.add("switchStatusInfos", switches);
        }
        return answer;
    }

    private JsonObject addDevice(Req req) {
        JsonObject device = find("devices", "deviceSerial", req.param("deviceSerial"));
        if (device == null) {
            throw new Fail(DEVICE_NOT_EXIST, "device not exist");
        }
        if (!device.get("validateCode").getAsString().equals(req.param("validateCode"))) {
            throw new Fail(VALIDATE_CODE_ERROR, "validate code error");
        }
        if (device.get("owner") != null && !device.get("owner").isJsonNull()) {
            throw new Fail(DEVICE_ADDED_BY_OTHER, "device added");
        }
        device.add("owner", req.user.get("userId"));
        return new JsonObject();
    }

    /** What the add search shows of a device; a device of another account fails, with its details. */
    private JsonObject searchDevice(Req req) {
        JsonObject device = find("devices", "deviceSerial", req.param("deviceSerial"));
        if (device == null) {
            throw new Fail(DEVICE_NOT_EXIST, "device not exist");
        }
        JsonObject answer = obj("searchDeviceInfo", obj("subSerial", device.get("deviceSerial"), "displayName", device.get("name"),
                "deviceCategory", device.get("deviceCategory"), "deviceSubCategory", device.get("deviceSubCategory"),
                "model", device.get("deviceType"), "availableChannelCount", device.get("channelNumber")));
        JsonElement owner = device.get("owner");
        if (owner != null && !owner.isJsonNull() && !owner.equals(req.user.get("userId"))) {
            throw new Fail(DEVICE_ADDED_BY_OTHER, "device added", answer);
        }
        return answer;
    }

    /** The cloud recordings of the asked camera that start within the times (yyyy-MM-dd HH:mm:ss). */
    private JsonArray cloudFiles(Req req, String from, String to) {
        ownDevice(req, req.param("deviceSerial"));
        JsonArray files = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("cloudFiles")) {
            JsonObject file = e.getAsJsonObject();
            String start = file.get("startTime").getAsString();
            if (file.get("serial").getAsString().equals(req.param("deviceSerial"))
                    && file.get("channelNo").getAsString().equals(req.param("channelNo"))
                    && start.compareTo(from) >= 0 && start.compareTo(to) <= 0) {
                files.add(file);
            }
        }
        return files;
    }

    /** A camera's cloud recordings of the month of the search date, by day. */
    private JsonObject historyFiles(Req req, String serial, String channelNo) {
        req.params.put("deviceSerial", serial);
        req.params.put("channelNo", channelNo);
        String month = req.param("searchDate").substring(0, 7);
        Map<String, JsonArray> days = new java.util.TreeMap<>();
        for (JsonElement e : cloudFiles(req, month + "-01 00:00:00", month + "-31 23:59:59")) {
            String day = e.getAsJsonObject().get("startTime").getAsString().substring(0, 10);
            days.computeIfAbsent(day, d -> new JsonArray()).add(e);
        }
        JsonArray history = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            history.add(obj("date", day.getKey(), "files", day.getValue()));
        }
        return obj("historyFiles", history);
    }

    /** The sites of the asked devices (serials comma separated) among the user's sites. */
    private JsonArray deviceSites(Req req) {
        JsonArray result = new JsonArray();
        for (String serial : String.valueOf(req.param("serial")).split(",")) {
            for (JsonElement e : mine("sites", "userId", req)) {
                JsonObject site = e.getAsJsonObject();
                if (site.getAsJsonArray("deviceSerials").contains(new com.google.gson.JsonPrimitive(serial))) {
                    result.add(obj("deviceSerial", serial, "siteId", site.get("siteId"), "siteName", site.get("siteName")));
                }
            }
        }
        return result;
    }

    private JsonObject siteMessage(Req req, String msgId) {
        for (JsonElement e : mine("siteMessages", "userId", req)) {
            if (e.getAsJsonObject().get("msgId").getAsString().equals(msgId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(BAD_REQUEST, "no such message");
    }

    /** One page (offset, limit) of a list, under the given name. */
    JsonObject page(JsonArray all, Req req, String name) {
        int offset = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
        int limit = req.param("limit") == null ? 20 : Integer.parseInt(req.param("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            page.add(all.get(i));
        }
        return obj(name, page, "page", obj("offset", offset, "limit", limit, "totalResults", all.size(),
                "hasNext", offset + limit < all.size()));
    }

    /** The gray-release switches of the keys asked for (comma separated). */
    private JsonObject grayConfigs(Req req) {
        JsonArray result = new JsonArray();
        for (String key : String.valueOf(req.param("grayTypes")).split(",")) {
            JsonObject config = find("grayConfigs", "key", key.trim());
            if (config != null) {
                result.add(config);
            }
        }
        return obj("grayConfigs", result);
    }

    /** An alarm panel joins the account by its serial; the cloud learns of it here. */
    private JsonObject addPanel(Req req) {
        JsonObject device = find("devices", "deviceSerial", req.param("deviceSerial"));
        if (device == null) {
            device = obj("deviceSerial", req.param("deviceSerial"), "deviceType", "evbeza", "deviceCategory", "evbeza",
                    "deviceSubCategory", "evbeza", "channelNumber", 0, "status", 1);
            state.getAsJsonArray("devices").add(device);
        } else if (device.get("owner") != null && !device.get("owner").isJsonNull()
                && !device.get("owner").equals(req.user.get("userId"))) {
            throw new Fail(DEVICE_ADDED_BY_OTHER, "device added");
        }
        device.addProperty("name", req.param("deviceName"));
        device.add("owner", req.user.get("userId"));
        return new JsonObject();
    }

    private JsonObject rename(Req req) {
        JsonObject device = ownDevice(req, req.param("deviceSerial"));
        if (req.param("deviceName") != null) {
            device.addProperty("name", req.param("deviceName"));
        }
        return new JsonObject();
    }

    private JsonArray shares(Req req) {
        return mine("shares", "to", req);
    }

    /** Ends the user's share of the device, taken or not yet answered; false when there is none. */
    private boolean endShare(Req req, String serial) {
        JsonObject device = find("devices", "deviceSerial", serial);
        boolean shared = device != null && guests(device).remove(req.user.get("userId"));
        for (JsonElement share : shares(req)) {
            if (share.getAsJsonObject().get("subSerial").getAsString().equals(serial)) {
                shared = state.getAsJsonArray("shares").remove(share);
            }
        }
        return shared;
    }

    private JsonObject removeShare(Req req, String field, String value) {
        for (JsonElement e : shares(req)) {
            JsonObject share = e.getAsJsonObject();
            if (share.get(field).getAsString().equals(value)) {
                state.getAsJsonArray("shares").remove(share);
                return share;
            }
        }
        throw new Fail(DEVICE_NOT_EXIST, "no such share");
    }

    /**
     * Carries a request to the device and gives back its answer in "data". The device keeps its
     * ISAPI resources: GET gives one, PUT or POST stores the body under the resource.
     */
    JsonObject relay(Req req) {
        JsonObject device = ownDevice(req, req.param("subSerial") != null ? req.param("subSerial") : req.param("deviceSerial"));
        String command = req.param("transmissionData") != null ? req.param("transmissionData")
                : req.param("apiData") != null ? req.param("apiData") : req.param("uri");
        if (command == null) {
            throw new Fail(BAD_REQUEST, "no command");
        }
        String serial = device.get("deviceSerial").getAsString();
        JsonObject table = state.getAsJsonObject("isapi").getAsJsonObject(serial);
        if (table == null) {
            table = new JsonObject();
            state.getAsJsonObject("isapi").add(serial, table);
        }
        String[] lines = command.split("\r\n", 2);
        String[] head = lines[0].trim().split(" ");
        String data;
        JsonObject door = state.getAsJsonObject("doors").getAsJsonObject(serial);
        if (door != null && head.length >= 2 && head[1].startsWith("/ISAPI/AccessControl/AcsWorkStatus")) {
            JsonArray magneticStatus = new JsonArray();
            magneticStatus.add(door.get("magneticStatus"));
            data = obj("AcsWorkStatus", obj("magneticStatus", magneticStatus)).toString();
        } else if (head.length >= 2 && head[0].equals("GET")) {
            JsonElement stored = table.get(head[1]);
            data = stored != null ? stored.getAsString()
                    : "<ResponseStatus><statusCode>4</statusCode><subStatusCode>notSupport</subStatusCode></ResponseStatus>";
        } else if (head.length >= 2) {
            table.addProperty(head[1], lines.length > 1 ? lines[1] : "");
            data = "<ResponseStatus><statusCode>1</statusCode><subStatusCode>ok</subStatusCode></ResponseStatus>";
        } else {
            data = command;
        }
        return obj("data", data);
    }

    /**
     * A door station answering the JSON command the cloud carries to it, told apart by what it
     * holds: a log search, a password (with the device's verification code or the door password),
     * the door open time,
     * a door command (with the door password), or nothing, which asks for the door state and the
     * intercom's volumes. Its "magneticStatus" is the door contact: 1 open.
     */
    private JsonObject doorStation(Req req) {
        JsonObject device = ownDevice(req, req.param("subSerial"));
        JsonObject door = state.getAsJsonObject("doors").getAsJsonObject(device.get("deviceSerial").getAsString());
        if (door == null) {
            throw new Fail(BAD_REQUEST, "not a door station");
        }
        JsonObject command = JsonParser.parseString(req.param("transmissionData")).getAsJsonObject();
        int done = 1;
        int refused = 4; // a wrong password or code, as the app's door pages read it
        if (command.has("searchCondition")) {
            JsonObject condition = command.getAsJsonObject("searchCondition");
            JsonArray found = new JsonArray();
            for (JsonElement e : door.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                String time = event.get("logTime").getAsString();
                if ((condition.get("logMajor").getAsInt() == 0 || condition.get("logMajor").equals(event.get("logMajor")))
                        && (condition.get("logMinor").getAsInt() == 0 || condition.get("logMinor").equals(event.get("logMinor")))
                        && time.compareTo(condition.get("startTime").getAsString()) >= 0
                        && time.compareTo(condition.get("endTime").getAsString()) <= 0) {
                    found.add(event);
                }
            }
            int from = condition.get("searchResultPosition").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + condition.get("maxResults").getAsInt()); i++) {
                page.add(found.get(i));
            }
            return obj("logInfo", obj("responseStatusString", "true", "totalMatches", found.size(), "logDataList", page));
        } else if (command.has("veriCode")) {
            String code = command.get("veriCode").getAsString();
            if (!device.get("validateCode").getAsString().equals(code) && !door.get("password").getAsString().equals(code)) {
                return obj("errCode", refused);
            }
            if (command.get("operate").getAsInt() == 1) {
                door.add("password", command.get("password"));
            }
            return obj("errCode", done);
        } else if (command.has("doorOpenTime")) {
            door.add("doorOpenTime", command.get("doorOpenTime"));
            return obj("errCode", done);
        } else if (command.has("operate")) {
            if (!command.has("password") || !door.get("password").equals(command.get("password"))) {
                return obj("errCode", refused);
            }
            door.addProperty("magneticStatus", command.get("operate").getAsInt() & 1);
            return obj("errCode", done);
        }
        // The door as the app keeps it (0 open, 1 closed), and the intercom's volumes.
        return obj("errorCode", 0, "magneticStatus", 1 - door.get("magneticStatus").getAsInt(),
                "rc", 1, "auIn", door.get("auIn"), "auOut", door.get("auOut"));
    }

    JsonArray guests(JsonObject device) {
        if (!device.has("guests")) {
            device.add("guests", new JsonArray());
        }
        return device.getAsJsonArray("guests");
    }

    JsonArray mine(String table, String field, Req req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : state.getAsJsonArray(table)) {
            if (req.user.get("userId").equals(e.getAsJsonObject().get(field))) {
                result.add(e);
            }
        }
        return result;
    }

    JsonObject find(String table, String field, String value) {
        for (JsonElement e : state.getAsJsonArray(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Matcher match(String regex, String key) {
        Matcher m = Pattern.compile(regex).matcher(key);
        return m.matches() ? m : null;
    }

    private static JsonObject meta(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** An object of name, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
