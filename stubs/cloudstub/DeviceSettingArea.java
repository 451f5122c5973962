/*
 * Answers the device-setting requests of the cloud stub: route matches the key ("METHOD path") by
 * exact text or regular expression and hands the request to a branch that reads or changes the
 * JSON in the stub's state, and gives null for a key no branch matches. Most branches first reach
 * the device through ownDevice, then read its fields or add properties, creating statusInfo and
 * optionals on first use. Refusals leave as CloudStubServer.Fail with a code. The SMS_CODES map
 * links two requests: the device-operation SMS request stores a six-digit code per user, and
 * turning encryption off must present that same code, which sentCode also returns. ISAPI PUTs for
 * devices with a statusInfo that are not alarm hubs update the version, a disk's status, or a
 * per-serial XML table merged leaf by leaf.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cloud stand-in's part for the device settings: a device's name, video encryption (with the
 * code a user gets for ending it), time zone, cloud storage, detection settings, switches, domain,
 * chime and alarm light, the firmware the cloud offers, transfers and shares; and the devices'
 * own answers to the settings the cloud carries to them (ISAPI): a PUT takes the elements it
 * gives into what the device keeps, a firmware update or a disk format is done at once.
 */
public final class DeviceSettingArea {

    static final int SHARED = 121000;
    static final int NOT_SHARED = 121001;
    static final int WRONG_CODE = 101011;

    /** The codes sent for device operations, by user id: the SMS the user would read. */
    private static final Map<String, String> SMS_CODES = new HashMap<>();

    private DeviceSettingArea() {
    }

    /** The last device operation code sent to the user, as the user would read it. */
    public static synchronized String sentCode(String userId) {
        return SMS_CODES.get(userId);
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        Matcher m;
        if (key.equals("POST api/device/updateEncrypt")) {
            return updateEncrypt(stub, req);
        } else if (key.equals("POST api/other/smsCode/deviceOp")) {
            String code = String.valueOf(100000 + new Random().nextInt(900000));
            synchronized (DeviceSettingArea.class) {
                SMS_CODES.put(req.user.get("userId").getAsString(), code);
            }
            System.out.println("cloud stand-in: device operation code for " + req.user.get("account").getAsString() + ": " + code);
            return new JsonObject();
        } else if (key.equals("POST api/device/batch/updateName") && req.param("deviceSerialNo") != null) {
            JsonObject device = stub.ownDevice(req, req.param("deviceSerialNo"));
            if (req.param("name") != null) {
                device.addProperty("name", req.param("name"));
            }
            for (String entry : req.param("channelNames") == null || req.param("channelNames").isEmpty() ? new String[0] : req.param("channelNames").split(",")) {
                String[] channel = entry.split("#", 2);
                camera(stub, device, Integer.parseInt(channel[0])).addProperty("cameraName", channel[1]);
            }
            return new JsonObject();
        } else if (key.equals("POST api/camera/updateName")) {
            JsonObject camera = stub.find("cameras", "cameraId", req.param("cameraId"));
            if (camera == null) {
                throw new CloudStubServer.Fail(CloudStubServer.DEVICE_NOT_EXIST, "no such camera");
            }
            stub.ownDevice(req, camera.get("deviceSerial").getAsString());
            camera.addProperty("cameraName", req.param("cameraName"));
            return new JsonObject();
        } else if (key.equals("POST api/camera/visible")) {
            JsonObject device = stub.ownDevice(req, req.param("deviceSerialNo"));
            camera(stub, device, Integer.parseInt(req.param("channelNo"))).addProperty("isShow", Integer.parseInt(req.param("visible")));
            return new JsonObject();
        } else if (key.equals("POST api/device/timeZone/update")) {
            JsonObject optionals = optionals(stub.ownDevice(req, req.param("deviceSerial")));
            optionals.addProperty("tzCode", Integer.parseInt(req.param("tzCode")));
            optionals.addProperty("daylightSavingTime", Integer.parseInt(req.param("daylightSaving")));
            optionals.addProperty("timeFormat", Integer.parseInt(req.param("timeFormat")));
            return new JsonObject();
        } else if (key.equals("POST api/cloud/cloudDevice/get")) {
            JsonElement status = stub.ownDevice(req, req.param("deviceSerial")).get("cloudStatus");
            return status == null ? new JsonObject() : CloudStubServer.obj("cloudDevice", CloudStubServer.obj("status", status));
        } else if (key.equals("POST api/device/deleteIpc")) {
            statusInfo(stub.ownDevice(req, req.param("deviceSerial"))).remove("superDeviceSerial");
            return new JsonObject();
        } else if (key.equals("POST api/device/queryAlgorithmConfig")) {
            JsonElement level = stub.ownDevice(req, req.param("deviceSerial")).get("motionSensitivity");
            JsonArray configs = new JsonArray();
            configs.add(CloudStubServer.obj("type", "0", "value", level == null ? "3" : level.getAsString()));
            return CloudStubServer.obj("algorithmConfigs", configs);
        } else if (key.equals("POST api/device/configAlgorithm")) {
            stub.ownDevice(req, req.param("deviceSerial")).addProperty("motionSensitivity", req.param("value"));
            return new JsonObject();
        } else if (key.equals("POST api/device/queryMotionDetectArea")) {
            JsonElement area = stub.ownDevice(req, req.param("subSerial")).get("motionArea");
            if (area == null) {
                throw new CloudStubServer.Fail(CloudStubServer.BAD_REQUEST, "no motion area");
            }
            return CloudStubServer.obj("data", area);
        } else if (key.equals("POST api/device/configMotionDetectArea")) {
            stub.ownDevice(req, req.param("subSerial")).add("motionArea", CloudStubServer.obj("area", req.param("area"),
                    "width", Integer.parseInt(req.param("width")), "height", Integer.parseInt(req.param("height"))));
            return new JsonObject();
        } else if ((m = CloudStubServer.match("GET v3/packages/([^/]+)/([^/]+)", key)) != null) {
            JsonObject device = stub.ownDevice(req, m.group(2));
            JsonObject firmware = stub.state.has("firmware") ? stub.state.getAsJsonObject("firmware").getAsJsonObject(m.group(1)) : null;
            return firmware == null || firmware.get("version").equals(device.get("version")) ? new JsonObject() : firmware.deepCopy();
        } else if ((m = CloudStubServer.match("GET v3/alarms/device/chime/([^/]+)/(\\d+)", key)) != null) {
            JsonElement chime = stub.ownDevice(req, m.group(1)).get("chime");
            return chime == null ? new JsonObject() : chime.getAsJsonObject().deepCopy();
        } else if ((m = CloudStubServer.match("POST v3/alarms/device/alarmLight/([^/]+)/(\\d+)", key)) != null) {
            optionals(stub.ownDevice(req, m.group(1))).addProperty("alarmLight", Integer.parseInt(req.param("luminance")));
            return new JsonObject();
        } else if ((m = CloudStubServer.match("GET v3/alarms/([^/]+)/(\\d+)/nodisturb", key)) != null) {
            JsonElement enable = stub.ownDevice(req, m.group(1)).get("nodisturb");
            return CloudStubServer.obj("enable", enable == null ? 0 : enable.getAsInt());
        } else if ((m = CloudStubServer.match("PUT v3/devices/([^/]+)/(\\d+)/switch", key)) != null) {
            return setSwitch(stub.ownDevice(req, m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(req.param("type")),
                    "1".equals(req.param("enable")));
        } else if ((m = CloudStubServer.match("GET v3/share/check/([^/]+)", key)) != null) {
            boolean shared = stub.guests(stub.ownDevice(req, m.group(1))).size() > 0;
            throw new CloudStubServer.Fail(shared ? SHARED : NOT_SHARED, shared ? "shared" : "not shared");
        } else if (key.equals("PUT v3/share/device/hiddns")) {
            stub.ownDevice(req, req.param("deviceSerial")).addProperty("deviceDomain", req.param("deviceDomain"));
            return new JsonObject();
        } else if ((m = CloudStubServer.match("GET v3/line/v1/alarm/([^/]+)/switch", key)) != null) {
            JsonElement line = stub.ownDevice(req, m.group(1)).get("lineStatus");
            return CloudStubServer.obj("status", line == null ? 0 : line.getAsInt());
        } else if ((m = CloudStubServer.match("PUT v3/line/v1/alarm/([^/]+)/(\\d)", key)) != null) {
            stub.ownDevice(req, m.group(1)).addProperty("lineStatus", Integer.parseInt(m.group(2)));
            return new JsonObject();
        } else if ((m = CloudStubServer.match("(GET|PUT) v3/userdevices/v1/([^/]+)/trans", key)) != null) {
            return transfer(stub, req, m.group(1), m.group(2));
        } else if (key.equals("POST api/device/isapi")) {
            return isapi(stub, req);
        }
        return null;
    }

    /** Turns encryption on (1, with a new password or the device's own), off (0, with the user's code), or changes its password (2). */
    private static JsonObject updateEncrypt(CloudStubServer stub, CloudStubServer.Req req) {
        JsonObject device = stub.ownDevice(req, req.param("deviceSerial"));
        JsonObject status = statusInfo(device);
        String password = req.param("password");
        switch (req.param("isEncrypt")) {
            case "1":
                // An empty password switches it on with the video password the device has.
                if ((password == null || password.isEmpty()) && device.has("videoPassword")) {
                    password = device.get("videoPassword").getAsString();
                }
                if (password == null || password.isEmpty()) {
                    throw new CloudStubServer.Fail(CloudStubServer.BAD_REQUEST, "no video password");
                }
                device.addProperty("videoPassword", password);
                status.addProperty("encryptPwd", md5(md5(password)));
                status.addProperty("isEncrypt", 1);
                return new JsonObject();
            case "0":
                if (!req.param("validateCode").equals(sentCode(req.user.get("userId").getAsString()))) {
                    throw new CloudStubServer.Fail(WRONG_CODE, "wrong code");
                }
                status.addProperty("isEncrypt", 0);
                return new JsonObject();
            default:
                if (!String.valueOf(req.param("oldPassword")).equals(device.get("videoPassword").getAsString())) {
                    return CloudStubServer.obj("encryptPwd", status.get("encryptPwd"));
                }
                device.addProperty("videoPassword", password);
                status.addProperty("encryptPwd", md5(md5(password)));
                return new JsonObject();
        }
    }

    /** Moves a device to another account on its verification code; GET only checks that the account exists. */
    private static JsonObject transfer(CloudStubServer stub, CloudStubServer.Req req, String method, String serial) {
        JsonObject device = stub.ownDevice(req, serial);
        JsonObject user = stub.find("users", "account", req.param("account"));
        if (user == null) {
            throw new CloudStubServer.Fail(CloudStubServer.USER_NOT_EXIST, "user not exist");
        }
        if (user.get("userId").equals(device.get("owner"))) {
            throw new CloudStubServer.Fail(AddArea.ADDED_BY_SELF, "device added by yourself");
        }
        if (method.equals("PUT")) {
            if (!device.get("validateCode").getAsString().equals(req.param("validateCode"))) {
                throw new CloudStubServer.Fail(CloudStubServer.VALIDATE_CODE_ERROR, "validate code error");
            }
            device.add("owner", user.get("userId"));
        }
        return new JsonObject();
    }

    /**
     * The device's own answer to an ISAPI command of this area's devices (those the data gives a
     * statusInfo): a PUT keeps the leaf
     * elements it gives within what the device has, so one setting does not wipe another; a
     * firmware update takes the new version, a format leaves the disk normal, and the alarm sound's
     * length is what the cloud reports of the device (warnToneDelayTime).
     */
    private static JsonObject isapi(CloudStubServer stub, CloudStubServer.Req req) {
        String command = req.param("transmissionData");
        String serial = req.param("subSerial");
        JsonObject tables = stub.state.getAsJsonObject("isapi");
        if (command == null || !command.startsWith("PUT ") || serial == null || !own(stub, serial)) {
            return null;
        }
        JsonObject device = stub.ownDevice(req, serial);
        String[] lines = command.split("\r\n", 2);
        String uri = lines[0].substring(4).trim();
        String body = lines.length > 1 ? lines[1].trim() : "";
        Matcher format = Pattern.compile("/ISAPI/ContentMgmt/Storage/hdd/(\\d+)/format").matcher(uri);
        if (uri.equals("/ISAPI/Event/alarmSound") && body.contains("<warnToneDelayTime>")) {
            optionals(device).addProperty("warnToneDelayTime", Integer.parseInt(element(body, "warnToneDelayTime")));
        }
        if (uri.equals("/ISAPI/System/updateFirmware")) {
            device.addProperty("version", element(body, "version"));
        } else if (format.matches()) {
            JsonObject status = statusInfo(device);
            String[] disks = status.has("diskStatus") ? status.get("diskStatus").getAsString().split(",") : new String[0];
            int index = Integer.parseInt(format.group(1)) - 1;
            if (index < disks.length) {
                disks[index] = "0";
                status.addProperty("diskStatus", String.join(",", disks));
            }
        } else {
            if (!tables.has(serial)) {
                tables.add(serial, new JsonObject());
            }
            JsonObject table = tables.getAsJsonObject(serial);
            JsonElement kept = table.get(uri);
            table.addProperty(uri, kept == null ? body : merge(kept.getAsString(), body));
        }
        return CloudStubServer.obj("data", "<ResponseStatus><statusCode>1</statusCode><subStatusCode>ok</subStatusCode></ResponseStatus>");
    }

    private static boolean own(CloudStubServer stub, String serial) {
        JsonObject device = stub.find("devices", "deviceSerial", serial);
        // An alarm hub answers its own ISAPI commands (AlarmhostArea).
        return device != null && device.has("statusInfo") && !stub.state.getAsJsonObject("alarmHubs").has(serial);
    }

    /** The kept XML with each leaf element of the new one put in place (or added to its root). */
    static String merge(String kept, String update) {
        Matcher leaf = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(update);
        String result = kept;
        while (leaf.find()) {
            Pattern old = Pattern.compile("<" + leaf.group(1) + ">[^<]*</" + leaf.group(1) + ">");
            result = old.matcher(result).find() ? old.matcher(result).replaceFirst(Matcher.quoteReplacement(leaf.group()))
                    : result.replaceFirst("(</\\w+>)$", Matcher.quoteReplacement(leaf.group()) + "$1");
        }
        return result;
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static JsonObject setSwitch(JsonObject device, int channelNo, int type, boolean enable) {
        if (!device.has("switchStatusInfos")) {
            device.add("switchStatusInfos", new JsonArray());
        }
        for (JsonElement e : device.getAsJsonArray("switchStatusInfos")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                e.getAsJsonObject().addProperty("enable", enable);
                return new JsonObject();
            }
        }
        device.getAsJsonArray("switchStatusInfos").add(CloudStubServer.obj("channelNo", channelNo, "type", type, "enable", enable));
        return new JsonObject();
    }

    private static JsonObject camera(CloudStubServer stub, JsonObject device, int channelNo) {
        for (JsonElement e : stub.state.getAsJsonArray("cameras")) {
            JsonObject camera = e.getAsJsonObject();
            if (camera.get("deviceSerial").equals(device.get("deviceSerial")) && camera.get("channelNo").getAsInt() == channelNo) {
                return camera;
            }
        }
        throw new CloudStubServer.Fail(CloudStubServer.DEVICE_NOT_EXIST, "no such channel");
    }

    static JsonObject statusInfo(JsonObject device) {
        if (!device.has("statusInfo")) {
            device.add("statusInfo", new JsonObject());
        }
        return device.getAsJsonObject("statusInfo");
    }

    private static JsonObject optionals(JsonObject device) {
        JsonObject status = statusInfo(device);
        if (!status.has("optionals")) {
            status.add("optionals", new JsonObject());
        }
        return status.getAsJsonObject("optionals");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
