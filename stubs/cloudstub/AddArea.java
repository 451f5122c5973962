package cloudstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.ezviz.pub.sadp.Sadp;
import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The add-device part of the cloud stand-in, and the phone's local network with the devices being
 * set up on it (data in cloud-add.json, table "lan"). A device waiting for setup ("pairing") hears
 * the one-step Wi-Fi setup and keeps a hotspot "HAP_serial" (key "AP" and its verification code)
 * with a setup web page; with the home Wi-Fi's right name and password it joins the network a
 * moment later, says hello to the device search, and a moment after that comes online on the
 * cloud, unless its way to the cloud is cut ("cloudReachable": false). The cloud answers a device
 * search of an offline device with 102003, and of a device whose serial is not registered yet
 * ("illegal") with 102012 until the cloud has repaired it, a few seconds after the first search;
 * searching or adding a device already in the account answers 105000. A doorbell keeps its chime.
 */
public final class AddArea {

    static final int DEVICE_OFFLINE = 102003;
    static final int SERIAL_NOT_REGISTERED = 102012;
    static final int ADDED_BY_SELF = 105000;
    private static final long REPAIR_MS = 3000;
    private static final long JOIN_MS = 1000;
    private static final long ONLINE_MS = 1000;
    private static final ScheduledExecutorService DEVICES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lan devices");
        t.setDaemon(true);
        return t;
    });
    /** The setup pages of the devices' hotspots, by serial. */
    private static final Map<String, HttpServer> HOTSPOTS = new HashMap<>();
    /** The network the phone's Wi-Fi is on. */
    private static String phoneNetwork;
    /** The stand-in whose network the two above belong to; a new one starts a fresh network. */
    private static CloudStubServer network;

    private AddArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        java.util.regex.Matcher m;
        if (key.equals("GET v3/userdevices/v2/devices")) {
            JsonObject device = stub.find("devices", "deviceSerial", req.param("deviceSerial"));
            if (device == null) {
                return null;
            }
            JsonObject found = CloudStubServer.obj("searchDeviceInfo", CloudStubServer.obj("subSerial", device.get("deviceSerial"),
                    "displayName", device.get("name"), "deviceCategory", device.get("deviceCategory"),
                    "deviceSubCategory", device.get("deviceSubCategory"), "model", device.get("deviceType"),
                    "availableChannelCount", device.get("channelNumber")));
            if (device.has("illegal")) {
                if (!device.has("repairedAt")) {
                    device.addProperty("repairedAt", System.currentTimeMillis() + REPAIR_MS);
                }
                if (System.currentTimeMillis() < device.get("repairedAt").getAsLong()) {
                    throw new CloudStubServer.Fail(SERIAL_NOT_REGISTERED, "serial not registered", found);
                }
                device.remove("illegal");
            }
            if (req.user.get("userId").equals(device.get("owner"))) {
                throw new CloudStubServer.Fail(ADDED_BY_SELF, "device added by yourself");
            }
            if (device.get("status").getAsInt() == 0 && !ownedByOther(device, req)) {
                throw new CloudStubServer.Fail(DEVICE_OFFLINE, "device offline", found);
            }
            return null;
        } else if (key.equals("POST v3/userdevices/v2/devices")) {
            JsonObject device = stub.find("devices", "deviceSerial", req.param("deviceSerial"));
            if (device != null && req.user.get("userId").equals(device.get("owner"))) {
                throw new CloudStubServer.Fail(ADDED_BY_SELF, "device added by yourself");
            }
            return null;
        } else if ((m = CloudStubServer.match("(GET|POST) v3/alarms/device/chime/([^/]+)/(\\d+)", key)) != null) {
            JsonObject device = stub.ownDevice(req, m.group(2));
            if (!device.has("chime")) {
                device.add("chime", CloudStubServer.obj("type", 3, "duration", 5));
            }
            JsonObject chime = device.getAsJsonObject("chime");
            if (m.group(1).equals("POST")) {
                chime.addProperty("type", Integer.parseInt(req.param("type")));
                chime.addProperty("duration", Integer.parseInt(req.param("duration")));
            }
            return chime.deepCopy();
        } else if (key.equals("GET v3/devconfig/pwd/reset")) {
            JsonObject device = resetDevice(stub, req.param("source"));
            if (!device.has("resetCode")) {
                device.addProperty("resetCode", String.valueOf(100000 + new SecureRandom().nextInt(900000)));
            }
            return CloudStubServer.obj("code", device.get("resetCode"));
        } else if (key.equals("PUT api/device/pwd/reset")) {
            resetDevice(stub, req.param("source")).addProperty("passwordReset", true);
            return new JsonObject();
        }
        return null;
    }

    private static boolean ownedByOther(JsonObject device, CloudStubServer.Req req) {
        JsonElement owner = device.get("owner");
        return owner != null && !owner.isJsonNull() && !owner.equals(req.user.get("userId"));
    }

    /** The device that a reset code ("GolbOA:version:serial", maybe "@" and more) names. */
    private static JsonObject resetDevice(CloudStubServer stub, String source) {
        String[] parts = String.valueOf(source).split("[:@]");
        JsonObject device = parts.length > 2 ? stub.find("devices", "deviceSerial", parts[2]) : null;
        if (device == null) {
            throw new CloudStubServer.Fail(CloudStubServer.DEVICE_NOT_EXIST, "device not exist");
        }
        return device;
    }

    private static CloudStubServer cloud() {
        return CloudStubServer.current;
    }

    private static synchronized JsonObject lan() {
        if (network != cloud()) {
            for (HttpServer hotspot : HOTSPOTS.values()) {
                hotspot.stop(0);
            }
            HOTSPOTS.clear();
            network = cloud();
            phoneNetwork = network.state.getAsJsonObject("lan").get("ssid").getAsString();
        }
        return cloud().state.getAsJsonObject("lan");
    }

    /** The network the phone's Wi-Fi is on: at first the home Wi-Fi; null with no stand-in running. */
    public static String phoneNetwork() {
        if (cloud() == null) {
            return null;
        }
        synchronized (cloud()) {
            lan();
            return phoneNetwork;
        }
    }

    /** A device waiting for setup hears the home Wi-Fi's name and password. */
    public static void hearWifiConfig(String ssid, String password) {
        synchronized (cloud()) {
            JsonObject lan = lan();
            if (!lan.get("ssid").getAsString().equals(ssid) || !lan.get("password").getAsString().equals(password)) {
                return;
            }
            for (JsonElement e : lan.getAsJsonArray("devices")) {
                JsonObject device = e.getAsJsonObject();
                if (device.get("mode").getAsString().equals("pairing")) {
                    join(device);
                }
            }
        }
    }

    /** A device told the Wi-Fi on its setup page joins it when the name and password are right. */
    private static void tryJoin(JsonObject device, String ssid, String password) {
        synchronized (cloud()) {
            JsonObject lan = lan();
            if (lan.get("ssid").getAsString().equals(ssid) && lan.get("password").getAsString().equals(password)) {
                phoneNetwork = ssid;
                join(device);
            }
        }
    }

    /** The device joins the home network, says hello and then reaches the cloud. */
    private static void join(JsonObject device) {
        final CloudStubServer cloud = cloud();
        DEVICES.schedule(() -> {
            synchronized (cloud) {
                device.addProperty("mode", "joined");
            }
            if (lan().get("ssid").getAsString().equals(phoneNetwork)) {
                Sadp.announce(sadpInfo(device));
            }
            if (!device.has("cloudReachable") || device.get("cloudReachable").getAsBoolean()) {
                DEVICES.schedule(() -> {
                    synchronized (cloud) {
                        cloud.find("devices", "deviceSerial", device.get("deviceSerial").getAsString()).addProperty("status", 1);
                    }
                }, ONLINE_MS, TimeUnit.MILLISECONDS);
            }
        }, JOIN_MS, TimeUnit.MILLISECONDS);
    }

    private static SadpDeviceInfo sadpInfo(JsonObject lanDevice) {
        String serial = lanDevice.get("deviceSerial").getAsString();
        JsonObject device = cloud().find("devices", "deviceSerial", serial);
        HttpServer hotspot = HOTSPOTS.get(serial);
        return new SadpDeviceInfo(device.get("deviceType").getAsString() + serial, device.get("deviceType").getAsString(),
                "127.0.0.1", hotspot != null && lanDevice.get("mode").getAsString().equals("pairing") ? hotspot.getAddress().getPort() : 80);
    }

    /** The devices that answer a search on the network the phone is on. */
    public static List<SadpDeviceInfo> devicesOnPhoneNetwork() {
        List<SadpDeviceInfo> found = new ArrayList<>();
        synchronized (cloud()) {
            for (JsonElement e : lan().getAsJsonArray("devices")) {
                JsonObject device = e.getAsJsonObject();
                String mode = device.get("mode").getAsString();
                if (mode.equals("joined") && lan().get("ssid").getAsString().equals(phoneNetwork)
                        || mode.equals("pairing") && ("HAP_" + device.get("deviceSerial").getAsString()).equals(phoneNetwork)) {
                    found.add(sadpInfo(device));
                }
            }
        }
        return found;
    }

    /**
     * The phone's Wi-Fi joins a network in range: the home Wi-Fi with its password, or the hotspot
     * of a device waiting for setup with its key. False when none answers to that name and key.
     */
    public static boolean joinWifi(String ssid, String key) {
        if (cloud() == null) {
            return false;
        }
        synchronized (cloud()) {
            JsonObject lan = lan();
            if (lan.get("ssid").getAsString().equals(ssid) && lan.get("password").getAsString().equals(key)) {
                phoneNetwork = ssid;
                return true;
            }
            for (JsonElement e : lan.getAsJsonArray("devices")) {
                JsonObject device = e.getAsJsonObject();
                String serial = device.get("deviceSerial").getAsString();
                if (device.get("mode").getAsString().equals("pairing") && ("HAP_" + serial).equals(ssid)
                        && ("AP" + cloud().find("devices", "deviceSerial", serial).get("validateCode").getAsString()).equals(key)) {
                    phoneNetwork = ssid;
                    openHotspot(device);
                    return true;
                }
            }
            return false;
        }
    }

    /** The device's setup page on its hotspot: its security challenge, and the Wi-Fi to join. */
    private static void openHotspot(JsonObject device) {
        String serial = device.get("deviceSerial").getAsString();
        if (HOTSPOTS.containsKey(serial)) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            byte[] salt = new byte[16];
            byte[] challenge = new byte[16];
            new SecureRandom().nextBytes(salt);
            new SecureRandom().nextBytes(challenge);
            JsonObject security = CloudStubServer.obj("salt", hex(salt), "iterations", 1000, "challenge", hex(challenge));
            server.createContext("/PreNetwork/SecurityAndAccessPoint", exchange -> answer(exchange,
                    CloudStubServer.obj("statusCode", 1, "SecurityInfo", security)));
            server.createContext("/PreNetwork/WifiConfig", exchange -> answer(exchange, configure(device, security, exchange)));
            server.start();
            HOTSPOTS.put(serial, server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks the request's authorization against the device's verification code and takes the
     * Wi-Fi in it: 1 when taken (the device then tries to join it), 4 when the code does not match.
     */
    private static JsonObject configure(JsonObject device, JsonObject security, HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseString(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        String query = exchange.getRequestURI().getQuery();
        String iv = query.substring(query.indexOf("iv=") + 3);
        JsonObject wifi = body.getAsJsonObject("WifiInfo");
        try {
            String code;
            synchronized (cloud()) {
                code = cloud().find("devices", "deviceSerial", device.get("deviceSerial").getAsString()).get("validateCode").getAsString();
            }
            SecretKeySpec key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
                    new PBEKeySpec(code.toCharArray(), unhex(security.get("salt").getAsString()),
                            security.get("iterations").getAsInt(), 256)).getEncoded(), "AES");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            String expected = hex(mac.doFinal((security.get("challenge").getAsString() + wifi.get("ssid").getAsString())
                    .getBytes(StandardCharsets.UTF_8)));
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                return CloudStubServer.obj("statusCode", 4, "errorCode", 401);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(unhex(iv)));
            String password = new String(cipher.doFinal(Base64.getDecoder().decode(wifi.get("password").getAsString())),
                    StandardCharsets.UTF_8);
            tryJoin(device, wifi.get("ssid").getAsString(), password);
            return CloudStubServer.obj("statusCode", 1);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return CloudStubServer.obj("statusCode", 4, "errorCode", 400);
        }
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
