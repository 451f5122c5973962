package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the door stations (the entrance area's devices). A door station that the app
 * reaches over ISAPI (table "acsDoors") answers through the cloud's ISAPI relays and, for pictures,
 * on its own HTTP port on the local network (here a loopback port, with digest sign-in): it keeps
 * its door contact, which closes again once the door's open time is over, its remote open
 * password, its event log (each event "ago" minutes before now) and what is uploaded to it. A door
 * station reached by the cloud's JSON transmit path (table "doors") also answers the video
 * intercom's unlock and volume commands here; the rest of its commands are the server's own.
 */
public final class EntranceArea {

    /** The answer of a device to a wrong door password or verification code. */
    static final int PASSWORD_ERROR = 1610612754;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"?([^\",]*)\"?");

    private static CloudStubServer current;
    private static HttpServer lan;

    private EntranceArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        current = stub;
        boolean v3 = key.equals("POST v3/userdevices/v1/isapi");
        String serial = req.param(v3 ? "deviceSerial" : "subSerial");
        String command = req.param(v3 ? "apiData" : "transmissionData");
        if (!v3 && !key.equals("POST api/device/isapi") && !key.equals("POST api/device/transmit") || serial == null || command == null) {
            return null;
        }
        if (command.startsWith("{")) {
            return intercom(stub, req, serial, JsonParser.parseString(command).getAsJsonObject());
        }
        JsonObject door = stub.state.getAsJsonObject("acsDoors").getAsJsonObject(serial);
        if (door == null) {
            return null;
        }
        JsonObject device = stub.ownDevice(req, serial);
        String[] lines = command.split("\r\n", 2);
        String uri = lines[0].trim().split(" ", 2)[1];
        String body = lines.length > 1 ? lines[1] : "";
        closeIfDue(door);
        String password = door.get("password").getAsString();
        if (uri.startsWith("/ISAPI/AccessControl/Door/param/1")) {
            return CloudStubServer.obj("data", "<DoorParam><openDuration>" + door.get("doorOpenTime").getAsInt()
                    + "</openDuration><remoteControlPWStatus>" + !password.isEmpty() + "</remoteControlPWStatus></DoorParam>");
        } else if (uri.startsWith("/ISAPI/AccessControl/AcsWorkStatus")) {
            JsonArray magneticStatus = new JsonArray();
            magneticStatus.add(door.get("magneticStatus"));
            return CloudStubServer.obj("data", CloudStubServer.obj("AcsWorkStatus",
                    CloudStubServer.obj("magneticStatus", magneticStatus)).toString());
        } else if (uri.startsWith("/ISAPI/AccessControl/AcsEvent")) {
            return CloudStubServer.obj("data", events(door,
                    JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("AcsEventCond")).toString());
        } else if (uri.equals("/ISAPI/AccessControl/RemoteControl/door/1")) {
            if (!password.equals(tag(body, "password"))) {
                return status(false);
            }
            boolean open = "open".equals(tag(body, "cmd"));
            door.addProperty("magneticStatus", open ? 1 : 0);
            door.addProperty("openedAt", open ? System.currentTimeMillis() : 0);
            System.out.println("cloud stand-in: " + serial + " door 1 " + (open ? "opened" : "closed"));
            return status(true);
        } else if (uri.equals("/ISAPI/AccessControl/RemoteControl/PWCheck/door/1")) {
            // The door password, or the verification code on the device's label (asked while none is known).
            String typed = tag(body, "password");
            return status(!password.isEmpty() && password.equals(typed) || device.get("validateCode").getAsString().equals(typed));
        } else if (uri.equals("/ISAPI/AccessControl/RemoteControl/PWCfg/door/1")) {
            door.addProperty("password", tag(body, "password"));
            return status(true);
        }
        return null;
    }

    /** The unlock and volume commands of a door station behind the transmit path. */
    private static JsonObject intercom(CloudStubServer stub, CloudStubServer.Req req, String serial, JsonObject command) {
        JsonObject door = stub.state.getAsJsonObject("doors").getAsJsonObject(serial);
        if (door == null || !command.has("lockId") && !command.has("value")) {
            return null;
        }
        stub.ownDevice(req, serial);
        if (command.has("lockId")) {
            door.addProperty("magneticStatus", 1);
        } else {
            door.add(command.get("type").getAsInt() == 1 ? "auIn" : "auOut", command.get("value"));
        }
        return CloudStubServer.obj("data", CloudStubServer.obj("rc", 1).toString());
    }

    private static void closeIfDue(JsonObject door) {
        long openedAt = door.has("openedAt") ? door.get("openedAt").getAsLong() : 0;
        if (openedAt > 0 && System.currentTimeMillis() >= openedAt + door.get("doorOpenTime").getAsLong() * 1000) {
            door.addProperty("magneticStatus", 0);
            door.addProperty("openedAt", 0);
        }
    }

    private static JsonObject status(boolean done) {
        return CloudStubServer.obj("data", "<ResponseStatus><statusCode>" + (done ? 1 : 4) + "</statusCode><errorCode>"
                + (done ? 0 : PASSWORD_ERROR) + "</errorCode></ResponseStatus>");
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** One page of the door's events of the asked type and attribute within the times, newest first. */
    private static JsonObject events(JsonObject door, JsonObject cond) {
        long from = instant(cond.get("startTime").getAsString());
        long to = instant(cond.get("endTime").getAsString());
        int major = cond.get("major").getAsInt();
        int minor = cond.get("minor").getAsInt();
        String attribute = cond.has("eventAttribute") ? cond.get("eventAttribute").getAsString() : null;
        TreeMap<Long, JsonObject> found = new TreeMap<>();
        for (JsonElement e : door.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            long time = System.currentTimeMillis() / 60000 * 60000 - event.get("ago").getAsLong() * 60000;
            if ((major == 0 || major == event.get("major").getAsInt()) && (minor == 0 || minor == event.get("minor").getAsInt())
                    && (attribute == null || attribute.equals(event.get("attribute").getAsString()))
                    && time >= from && time <= to) {
                found.put(time, CloudStubServer.obj("major", event.get("major"), "minor", event.get("minor"),
                        "time", TIME.format(ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(time), java.time.ZoneId.systemDefault())),
                        "cardNo", event.get("cardNo")));
            }
        }
        List<JsonObject> all = new ArrayList<>(cond.get("timeReverseOrder").getAsBoolean() ? found.descendingMap().values() : found.values());
        int position = cond.get("searchResultPosition").getAsInt();
        JsonArray page = new JsonArray();
        for (int i = position; i < Math.min(all.size(), position + cond.get("maxResults").getAsInt()); i++) {
            page.add(all.get(i));
        }
        String state = all.isEmpty() ? "NO MATCH" : position + page.size() < all.size() ? "MORE" : "OK";
        return CloudStubServer.obj("AcsEvent", CloudStubServer.obj("searchID", cond.get("searchID"), "responseStatusStrg", state,
                "numOfMatches", page.size(), "totalMatches", all.size(), "InfoList", page));
    }

    /** A time as the app sends it, its zone offset's hour perhaps of one digit: +8:00. */
    private static long instant(String time) {
        Matcher m = Pattern.compile("([+-])(\\d{1,2}):?(\\d{2})$").matcher(time);
        String zone = m.find() ? m.group(1) + String.format("%02d", Integer.parseInt(m.group(2))) + m.group(3) : "+0000";
        return OffsetDateTime.parse(time.substring(0, 19) + zone, TIME).toInstant().toEpochMilli();
    }

    /**
     * The loopback port on which the door stations answer as on their local network: the one the
     * setting door.port (a system property) names, or any free one.
     */
    public static synchronized int devicePort(CloudStubServer stub) throws IOException {
        current = stub;
        if (lan == null) {
            lan = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("door.port", 0)), 0);
            lan.createContext("/", EntranceArea::device);
            lan.start();
        }
        return lan.getAddress().getPort();
    }

    /**
     * A request straight to a door station, signed in with digest authentication as one of the
     * doors' users: a PUT or POST keeps what it sends (of a multipart form, each part, the picture
     * in base64) under its path, a GET gives it back.
     */
    private static void device(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        CloudStubServer stub = current;
        int code;
        String answer;
        synchronized (stub) {
            JsonObject door = signedIn(stub, exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestMethod());
            String path = exchange.getRequestURI().toString();
            if (door == null) {
                exchange.getResponseHeaders().set("WWW-Authenticate",
                        "Digest realm=\"door station\", qop=\"auth\", nonce=\"" + UUID.randomUUID() + "\"");
                code = 401;
                answer = "";
            } else if (exchange.getRequestMethod().equals("GET")) {
                JsonElement kept = door.has("files") ? door.getAsJsonObject("files").get(path) : null;
                code = kept == null ? 404 : 200;
                answer = kept == null ? "" : kept.toString();
            } else {
                if (!door.has("files")) {
                    door.add("files", new JsonObject());
                }
                door.getAsJsonObject("files").add(path, parts(exchange.getRequestHeaders().getFirst("Content-Type"), body));
                code = 200;
                answer = CloudStubServer.obj("statusCode", 1, "statusString", "OK").toString();
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The door whose user signed this digest answer, or null. */
    private static JsonObject signedIn(CloudStubServer stub, String authorization, String method) {
        if (authorization == null || !authorization.startsWith("Digest ")) {
            return null;
        }
        Map<String, String> p = new TreeMap<>();
        Matcher m = PARAM.matcher(authorization.substring(7));
        while (m.find()) {
            p.put(m.group(1), m.group(2));
        }
        for (Map.Entry<String, JsonElement> e : stub.state.getAsJsonObject("acsDoors").entrySet()) {
            JsonObject door = e.getValue().getAsJsonObject();
            String ha1 = md5(door.get("user").getAsString() + ":" + p.get("realm") + ":" + door.get("userPassword").getAsString());
            String ha2 = md5(method + ":" + p.get("uri"));
            if (door.get("user").getAsString().equals(p.get("username")) && md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc")
                    + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2).equals(p.get("response"))) {
                return door;
            }
        }
        return null;
    }

    /** The parts of a multipart form by name, a picture's in base64; any other body as text. */
    private static JsonElement parts(String type, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type == null || !type.contains("boundary=")) {
            return new com.google.gson.JsonPrimitive(new String(body, StandardCharsets.UTF_8));
        }
        JsonObject parts = new JsonObject();
        for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String content = part.substring(split + 4, part.length() - 2);
                parts.addProperty(name.group(1), part.substring(0, split).contains("image/")
                        ? Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1))
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
