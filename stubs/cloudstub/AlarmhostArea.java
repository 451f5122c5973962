package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Stand-in for the alarm hubs behind the cloud. An alarm hub ("alarmHubs" in cloud-alarmhost.json)
 * answers the ISAPI commands the cloud carries to it ("METHOD /ISAPI/...?format=json", a line
 * break, a JSON body) from the state it keeps: users, subsystems, zones, sirens, extension
 * devices, cards, phone slots, camera channels, and its other settings as documents. A change is
 * kept and a later read returns it; arming is refused while a zone of the subsystem is open and not
 * bypassed. An older alarm host ("alarmHosts") answers the JSON commands of the transmit path.
 */
final class AlarmhostArea {

    /** The hub's refusal to arm. */
    private static final int ARM_FAIL = 1073774592;
    /** The hub's refusal to enroll a wireless device that it does not hear. */
    private static final int REGISTER_FAIL = 1073774600;
    /** A user name and password that match no user of the hub. */
    private static final int AUTH_FAILED = 401;

    /** The hub's lists, by their ISAPI path: the state table and the key each item is wrapped in. */
    private static final Map<String, String[]> LISTS = new HashMap<>();

    static {
        LISTS.put("SecurityCP/status/zones", new String[]{"zones", "Zone"});
        LISTS.put("SecurityCP/Configuration/zones", new String[]{"zones", "Zone"});
        LISTS.put("SecurityCP/status/subSys", new String[]{"subSys", "SubSys"});
        LISTS.put("SecurityCP/Configuration/subSys", new String[]{"subSys", "SubSys"});
        LISTS.put("SecurityCP/Configuration/sirens", new String[]{"sirens", "Siren"});
        LISTS.put("SecurityCP/Configuration/cards", new String[]{"cards", "Card"});
        LISTS.put("SecurityCP/Configuration/phones", new String[]{"phones", "phoneAdvanced"});
        LISTS.put("Security/users", new String[]{"users", "User"});
        LISTS.put("ContentMgmt/InputProxy/channels", new String[]{"channels", null});
        LISTS.put("SecurityCP/Configuration/wirelessReceivers", new String[]{"receivers", null});
    }

    /** The status requests of the extension devices, by path: the kinds each lists. */
    private static final Map<String, String> DEVICE_KINDS = new HashMap<>();

    static {
        DEVICE_KINDS.put("SecurityCP/Configuration/remoteCtrl", "RemoteCtrl");
        DEVICE_KINDS.put("SecurityCP/status/outputModules", "OutputModule");
        DEVICE_KINDS.put("SecurityCP/status/repeaters", "Repeater");
        DEVICE_KINDS.put("SecurityCP/status/keypads", "Keypad");
        DEVICE_KINDS.put("SecurityCP/status/cardReaders", "CardReader");
        DEVICE_KINDS.put("SecurityCP/status/extensionModules", "Extension");
        DEVICE_KINDS.put("SecurityCP/status/sirens", "RadioAlarm,WiredSiren");
        DEVICE_KINDS.put("SecurityCP/status/exDevStatus", "RemoteCtrl,OutputModule,Repeater,Keypad,CardReader,Extension,RadioAlarm,WiredSiren");
    }

    private AlarmhostArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        Matcher m;
        if (key.equals("POST api/device/isapi") || key.equals("POST api/device/transmit")) {
            String serial = req.param("subSerial");
            String command = req.param("transmissionData");
            JsonObject hub = table(stub, "alarmHubs", serial);
            JsonObject host = table(stub, "alarmHosts", serial);
            if (command == null || hub == null && host == null) {
                return null;
            }
            JsonObject device = stub.ownDevice(req, serial);
            JsonElement answer = hub != null ? isapi(hub, command) : alarmHost(host, command);
            if (hub != null) {
                // The hub's status in the device list: armed (1) while one of its subsystems is.
                boolean armed = false;
                for (JsonElement subsys : hub.getAsJsonArray("subSys")) {
                    armed |= !"disarm".equals(subsys.getAsJsonObject().get("armStatus").getAsString());
                }
                device.getAsJsonObject("statusInfo").addProperty("globalStatus", armed ? 1 : 0);
            }
            return CloudStubServer.obj("data", answer.toString());
        } else if ((m = CloudStubServer.match("GET v3/line/v1/alarm/([^/]+)/switch", key)) != null
                && table(stub, "alarmHubs", m.group(1)) != null) {
            stub.ownDevice(req, m.group(1));
            return CloudStubServer.obj("deviceBindInfo", CloudStubServer.obj("status", 0));
        }
        return null;
    }

    private static JsonObject table(CloudStubServer stub, String name, String serial) {
        JsonObject tables = stub.state.getAsJsonObject(name);
        return tables == null || serial == null ? null : tables.getAsJsonObject(serial);
    }

    /** The hub's answer to one ISAPI command. */
    private static JsonElement isapi(JsonObject hub, String command) {
        String[] lines = command.split("\r\n", 2);
        String[] head = lines[0].trim().split(" ", 2);
        String method = head[0];
        String[] uri = head[1].split("\\?", 2);
        String path = uri[0].replaceFirst("^/ISAPI/", "");
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.length > 1 ? uri[1].split("&") : new String[0]) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        JsonObject body = lines.length > 1 && !lines[1].trim().isEmpty()
                ? JsonParser.parseString(lines[1]).getAsJsonObject() : new JsonObject();
        String key = method + " " + path;
        Matcher m;
        if ((m = CloudStubServer.match("PUT SecurityCP/control/arm/(\\d+)", key)) != null) {
            JsonObject subsys = item(hub, "subSys", m.group(1));
            for (JsonElement zoneId : subsys.getAsJsonArray("linkageZones")) {
                JsonObject zone = item(hub, "zones", zoneId.getAsString());
                if (zone != null && "trigger".equals(zone.get("status").getAsString()) && !zone.get("bypassed").getAsBoolean()) {
                    return status(4, "armFail", ARM_FAIL);
                }
            }
            subsys.addProperty("armStatus", query.get("ways"));
        } else if ((m = CloudStubServer.match("PUT SecurityCP/control/disarm/(\\d+)", key)) != null) {
            item(hub, "subSys", m.group(1)).addProperty("armStatus", "disarm");
        } else if ((m = CloudStubServer.match("PUT SecurityCP/control/clearAlarm/(\\d+)", key)) != null) {
            JsonObject subsys = item(hub, "subSys", m.group(1));
            subsys.addProperty("alarm", false);
            for (JsonElement zoneId : subsys.getAsJsonArray("linkageZones")) {
                JsonObject zone = item(hub, "zones", zoneId.getAsString());
                if (zone != null) {
                    zone.addProperty("alarm", false);
                }
            }
        } else if ((m = CloudStubServer.match("PUT SecurityCP/control/bypass(Recover)?/(\\d+)", key)) != null) {
            item(hub, "zones", m.group(2)).addProperty("bypassed", m.group(1) == null);
        } else if ((m = CloudStubServer.match("PUT SecurityCP/control/siren/(\\d+)", key)) != null) {
            String sch = body.getAsJsonObject("sirenCtrl").get("sch").getAsString();
            item(hub, "sirens", m.group(1)).addProperty("status", "open".equals(sch) ? "on" : "off");
        } else if (key.equals("PUT Security/userCheck")) {
            for (JsonElement e : hub.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("userName").equals(body.get("userName")) && user.get("password").equals(body.get("password"))) {
                    return status(1, "ok", 0);
                }
            }
            return status(4, "badAuthorization", AUTH_FAILED);
        } else if (key.equals("PUT System/DeviceLanguage")) {
            hub.getAsJsonObject("docs").getAsJsonObject("System/deviceInfo").add("languageType",
                    CloudStubServer.obj("value", body.get("language")));
        } else if (key.equals("GET System/DeviceLanguage/progress")) {
            // The language change is reported finished at once, with percent fixed at 100, even
            // though a real hub takes time to switch and reports its progress while it does.
            return CloudStubServer.obj("percent", 100);
        } else if (key.equals("GET ContentMgmt/InputProxy/channels/status")) {
            JsonArray statuses = new JsonArray();
            for (JsonElement e : hub.getAsJsonArray("channels")) {
                JsonObject channel = e.getAsJsonObject();
                boolean online = !channel.has("offline");
                statuses.add(CloudStubServer.obj("id", channel.get("id"), "online", online,
                        "chanDetectResult", online ? "connect" : "netUnreachable"));
            }
            return CloudStubServer.obj("List", statuses);
        } else if (DEVICE_KINDS.containsKey(path) && method.equals("GET")) {
            JsonArray devices = new JsonArray();
            for (String table : new String[]{"exDevices", "sirens"}) {
                for (JsonElement e : hub.getAsJsonArray(table)) {
                    if (("," + DEVICE_KINDS.get(path) + ",").contains("," + e.getAsJsonObject().get("deviceType").getAsString() + ",")) {
                        devices.add(e);
                    }
                }
            }
            return CloudStubServer.obj("List", devices);
        } else if (method.equals("POST") && (path.endsWith("/remoteCtrl") || path.endsWith("/wirelessDevice"))) {
            if (!hub.getAsJsonArray("heard").remove(body.get("seq"))) {
                return status(4, "registerFail", REGISTER_FAIL);
            }
            enroll(hub, path.endsWith("/remoteCtrl"), body);
        } else {
            return resource(hub, method, path, body);
        }
        return status(1, "ok", 0);
    }

    /** A keyfob joins the extension devices; a wireless detector becomes a new zone of the first subsystem. Only a device the hub hears (its "heard" serials) enrolls. */
    private static void enroll(JsonObject hub, boolean keyfob, JsonObject body) {
        if (keyfob) {
            hub.getAsJsonArray("exDevices").add(CloudStubServer.obj("id", nextId(hub, "exDevices"), "name", body.get("name"),
                    "seq", body.get("seq"), "deviceType", "RemoteCtrl", "linkType", "wireless", "signal", 160));
            return;
        }
        int id = nextId(hub, "zones");
        hub.getAsJsonArray("zones").add(CloudStubServer.obj("id", id, "zoneName", body.get("name"), "zoneType", "Instant",
                "zoneAttrib", "wireless", "detectorType", "passiveInfrared", "detectorSeq", body.get("seq"), "status", "normal",
                "bypassed", false, "alarm", false, "signal", 150, "subSystemNo", new int[]{1}, "delayTime", 0, "timeout", 0,
                "checkTime", 2, "stayAwayEnabled", false, "chimeEnabled", false, "silentEnabled", false, "relateDetector", true));
        hub.getAsJsonArray("subSys").get(0).getAsJsonObject().getAsJsonArray("linkageZones").add(id);
    }

    /** A list, one of its items or a document: GET reads it, PUT and POST keep what they send, DELETE removes. */
    private static JsonElement resource(JsonObject hub, String method, String path, JsonObject body) {
        JsonObject doc = hub.getAsJsonObject("docs").getAsJsonObject(path);
        String[] list = doc != null ? null : LISTS.get(path);
        int slash = path.lastIndexOf('/');
        String[] parent = doc != null || list != null || slash < 0 ? null : LISTS.get(path.substring(0, slash));
        if (list != null && method.equals("GET")) {
            JsonArray items = new JsonArray();
            for (JsonElement e : hub.getAsJsonArray(list[0])) {
                items.add(wrap(e.getAsJsonObject(), list[1]));
            }
            return CloudStubServer.obj("List", items);
        } else if (list != null && method.equals("POST")) {
            JsonObject added = unwrap(body, list[1]);
            added.addProperty("id", nextId(hub, list[0]));
            hub.getAsJsonArray(list[0]).add(added);
        } else if (parent != null) {
            String id = path.substring(slash + 1);
            JsonObject item = item(hub, parent[0], id);
            if (method.equals("GET")) {
                return item == null ? status(4, "invalidID", 0) : wrap(item, parent[1]);
            } else if (method.equals("DELETE") || Boolean.FALSE.equals(bool(unwrap(body, parent[1]), "relateDetector"))
                    || Boolean.FALSE.equals(bool(unwrap(body, parent[1]), "related"))) {
                hub.getAsJsonArray(parent[0]).remove(item);
            } else if (item == null) {
                JsonObject added = unwrap(body, parent[1]);
                added.addProperty("id", Integer.parseInt(id));
                hub.getAsJsonArray(parent[0]).add(added);
            } else {
                merge(item, unwrap(body, parent[1]));
            }
        } else {
            if (method.equals("GET")) {
                return doc == null ? status(4, "notSupport", 0) : doc;
            } else if (doc == null) {
                hub.getAsJsonObject("docs").add(path, body);
            } else {
                merge(doc, body);
            }
        }
        return status(1, "ok", 0);
    }

    private static Boolean bool(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsBoolean() : null;
    }

    private static JsonObject wrap(JsonObject item, String key) {
        return key == null ? item : CloudStubServer.obj(key, item);
    }

    private static JsonObject unwrap(JsonObject body, String key) {
        return key != null && body.has(key) ? body.getAsJsonObject(key) : body;
    }

    /** Copies what the change sets onto the kept object, object members into their own. */
    private static void merge(JsonObject into, JsonObject change) {
        for (Map.Entry<String, JsonElement> e : change.entrySet()) {
            JsonElement kept = into.get(e.getKey());
            if (kept != null && kept.isJsonObject() && e.getValue().isJsonObject()) {
                merge(kept.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else if (!e.getValue().isJsonNull()) {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static JsonObject item(JsonObject hub, String table, String id) {
        for (JsonElement e : hub.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(JsonObject hub, String table) {
        int max = 0;
        for (JsonElement e : hub.getAsJsonArray(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static JsonObject status(int statusCode, String subStatusCode, int errorCode) {
        return CloudStubServer.obj("statusCode", statusCode, "subStatusCode", subStatusCode, "errorCode", errorCode);
    }

    /** The older alarm host's answer to one JSON command: errCode 1 done, 2 refused. */
    private static JsonObject alarmHost(JsonObject host, String command) {
        JsonObject req = JsonParser.parseString(command).getAsJsonObject();
        String cmd = req.get("cmd").getAsString();
        if (cmd.equals("getVoiceState")) {
            return CloudStubServer.obj("errCode", 1, "soundEnable", host.get("soundEnable"), "soundStatus", host.get("soundStatus"));
        } else if (cmd.equals("getStatus")) {
            return CloudStubServer.obj("errCode", 1, "subSystems", host.get("subSystems"), "zones", host.get("zones"),
                    "enterDelay", host.get("enterDelay"), "exitDelay", host.get("exitDelay"));
        } else if (cmd.equals("setVoiceState")) {
            host.add("soundStatus", req.get("soundStatus"));
        } else if (cmd.equals("setDelay")) {
            host.add("enterDelay", req.get("enterDelay"));
            host.add("exitDelay", req.get("exitDelay"));
        } else if (cmd.equals("setDefence")) {
            item(host, "subSystems", req.get("subSystem").getAsString()).add("defence", req.get("defence"));
        } else if (cmd.equals("setZone")) {
            JsonObject zone = req.getAsJsonObject("zone");
            host.getAsJsonArray("zones").remove(item(host, "zones", zone.get("id").getAsString()));
            host.getAsJsonArray("zones").add(zone);
        } else if (cmd.equals("addDetector")) {
            host.getAsJsonArray("zones").add(CloudStubServer.obj("id", nextId(host, "zones"), "name", req.get("name"),
                    "subSystem", req.get("subSystem"), "zoneType", "Instant", "serial", req.get("serial")));
        } else {
            return CloudStubServer.obj("errCode", 2);
        }
        return CloudStubServer.obj("errCode", 1);
    }
}
