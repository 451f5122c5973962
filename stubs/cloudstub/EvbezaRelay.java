package cloudstub;

import com.evbeza.homecontrol.libhomecontrol.homecontrolpanelJNI;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.TextFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the alarm panels' cloud relay and the panels behind it, on a loopback WebSocket
 * port (the app's relay setting, system property evbeza.relay, names it). The panels are the cloud
 * stand-in's table evbezaPanels (cloud-evbeza.json): each keeps its password, subscription, link
 * state ("online", "busy", "offline", or "silent" for one that never answers), users with their
 * codes and areas, areas, inputs, outputs, faults and history.
 * The relay answers the app's cloud requests ("(" Base64 ")") with "<e>" and a one-letter code,
 * then carries the panel session: the password hash ("K"), messages ("D" and Base64), "B" to end.
 * A wrong password or user code is refused as access denied ("<e>a</e>").
 */
public final class EvbezaRelay extends WebSocketServer {

    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    /** The app reads the relay's address once (at class load), so one relay serves the process. */
    private static EvbezaRelay running;

    /** Ends the pulses of pulse outputs, and asks again for the writes that the server dropped (flushLater). */
    private static final ScheduledExecutorService PULSES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "panel pulses");
        thread.setDaemon(true);
        return thread;
    });

    private volatile CloudStubServer cloud;
    private final CountDownLatch started = new CountDownLatch(1);

    /** One app connection: the panel and account it is for, and the panel user once signed in. */
    private static final class Session {
        String panelId;
        String appUser;
        String savedHash;
        JsonObject user;
    }

    private EvbezaRelay() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
    }

    /** Starts the relay on a free loopback port, or takes the running one, over this cloud stand-in's panels. */
    public static synchronized EvbezaRelay start(CloudStubServer cloud) throws InterruptedException {
        if (running == null) {
            running = new EvbezaRelay();
            running.start();
            running.started.await();
        }
        running.cloud = cloud;
        return running;
    }

    /** The address to put in the relay setting. */
    public String getUrl() {
        return "ws://localhost:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        synchronized (cloud) {
            if (message.startsWith("(") && message.endsWith(")")) {
                cloudRequest(conn, session, new String(Base64.getDecoder().decode(message.substring(1, message.length() - 1)), StandardCharsets.UTF_8));
            } else if (message.startsWith("<p>")) {
                // The panel connection request: the panel and, when the app saves it, the password hash.
                session.savedHash = tag(message, "z");
            } else {
                for (String line : message.split("\n")) {
                    panelFrame(conn, session, line);
                }
            }
        }
        flushLater(conn);
    }

    /**
     * Java-WebSocket 1.3.9's selector thread, ending an earlier write to the connection, can drop the write
     * interest that a send from another thread (a worker's answer, a pulse's end) has just set, and the answer
     * stays queued: it is asked for again until the queue is empty.
     */
    private void flushLater(WebSocket conn) {
        PULSES.schedule(() -> {
            if (conn.isOpen() && !((WebSocketImpl) conn).outQueue.isEmpty()) {
                onWriteDemand(conn);
                flushLater(conn);
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    private void cloudRequest(WebSocket conn, Session session, String request) {
        session.appUser = tag(request, "n");
        String panelId = firstNonNull(tag(request, "w"), tag(request, "j"), tag(request, "a"), tag(request, "d"));
        JsonObject panel = panel(panelId);
        if (panel == null) {
            conn.send("<e>a</e>");
            return;
        }
        session.panelId = panelId;
        JsonObject saved = panel.getAsJsonObject("savedPasswords");
        if (tag(request, "d") != null) {
            saved.remove(session.appUser);
            conn.send("<e>o</e>");
        } else if (tag(request, "w") != null) {
            String until = panel.get("subscription").getAsString();
            conn.send(until.compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) < 0 ? "<e>i</e>" : "<e>w:" + until + "</e>");
        } else if (tag(request, "j") != null) {
            conn.send("<e>j:" + (saved.has(session.appUser) ? saved.get(session.appUser).getAsString() : "") + "</e>");
        } else {
            String link = panel.get("link").getAsString();
            if ("offline".equals(link)) {
                conn.send("<e>n</e>");
            } else if ("busy".equals(link)) {
                conn.send("<e>b</e>");
            } else if (!"silent".equals(link)) {
                conn.send("<e>u</e>");
            }
        }
    }

    private void panelFrame(WebSocket conn, Session session, String line) {
        JsonObject panel = panel(session.panelId);
        if (line.isEmpty() || panel == null) {
            return;
        }
        if (line.startsWith("K")) {
            boolean right = line.substring(1).equals(homecontrolpanelJNI.passwordHash(panel.get("password").getAsString(), session.panelId));
            if (right && session.savedHash != null && !session.savedHash.isEmpty()) {
                panel.getAsJsonObject("savedPasswords").addProperty(session.appUser, session.savedHash);
            }
            if (right) {
                conn.send("KOK\n");
            } else {
                refuse(conn, "KNO\n");
            }
        } else if (line.startsWith("B")) {
            conn.close();
        } else if (line.startsWith("D")) {
            byte[] data = Base64.getDecoder().decode(line.substring(1));
            if (session.user == null) {
                signIn(conn, session, panel, new String(data, StandardCharsets.UTF_8));
            } else {
                command(conn, session, panel, data);
            }
        }
    }

    /** The first message is "," and the user code: a known code gets the panel's whole state, ending with the user. */
    private void signIn(WebSocket conn, Session session, JsonObject panel, String text) {
        String code = text.startsWith(",") ? text.substring(1).trim() : "";
        for (JsonElement user : panel.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("code").getAsString().equals(code)) {
                session.user = user.getAsJsonObject();
            }
        }
        if (session.user == null) {
            refuse(conn, "D" + Base64.getEncoder().encodeToString("KNO".getBytes(StandardCharsets.UTF_8)) + "\n");
            return;
        }
        JsonObject device = panel.getAsJsonObject("device").deepCopy();
        device.addProperty("type", "panel");
        send(conn, device);
        for (JsonElement area : panel.getAsJsonArray("areas")) {
            send(conn, list("area", 1, area(panel, area.getAsJsonObject()), panel));
        }
        for (JsonElement input : panel.getAsJsonArray("inputs")) {
            send(conn, list("input", 1, input, panel));
        }
        for (JsonElement output : panel.getAsJsonArray("outputs")) {
            send(conn, list("output", 1, output, panel));
        }
        send(conn, list("fault", 0, null, panel));
        JsonObject user = new JsonObject();
        user.addProperty("type", "user");
        user.add("setAreas", session.user.get("setAreas"));
        user.add("unSerAreas", session.user.get("unSerAreas"));
        send(conn, user);
    }

    private void command(WebSocket conn, Session session, JsonObject panel, byte[] data) {
        String userName = session.user.get("name").getAsString();
        if ((data[0] == '-' || data[0] == '/') && data.length >= 3) {
            JsonObject area = find(panel, "areas", data[2]);
            boolean arm = data[0] == '-';
            if (area == null || !session.user.getAsJsonArray(arm ? "setAreas" : "unSerAreas").contains(area.get("reference"))) {
                return;
            }
            // A plain set is refused while an input of the area is open and not bypassed; a forced one (0x81) is not.
            if (arm && data[1] == 1 && area(panel, area).get("value").getAsInt() == 5) {
                send(conn, list("area", 0, area(panel, area), panel));
                return;
            }
            area.addProperty("value", arm ? 1 : 0);
            JsonObject who = new JsonObject();
            who.addProperty("userName", userName);
            who.addProperty("date", now());
            area.add(arm ? "lastSetUser" : "lastUnSetUser", who);
            history(panel, area.get("name").getAsString() + (arm ? " set by " : " unset by ") + userName);
            send(conn, list("area", 0, area(panel, area), panel));
        } else if (data[0] == 52 && data.length >= 3) {
            JsonObject input = find(panel, "inputs", data[1]);
            if (input == null) {
                return;
            }
            if (input.get("omit").getAsInt() == 1) {
                input.addProperty("byPass", data[2]);
                history(panel, input.get("name").getAsString() + (data[2] == 1 ? " bypassed by " : " restored by ") + userName);
            }
            send(conn, list("input", 0, input, panel));
        } else if (data[0] == 49 && data.length >= 3) {
            JsonObject output = find(panel, "outputs", data[1]);
            if (output != null) {
                output.addProperty("status", data[2] == 1 ? "1" : "0");
                send(conn, list("output", 0, output, panel));
                // A pulse output (value 1) goes off again by itself once its pulse time is over.
                if (data[2] == 1 && output.get("value").getAsInt() == 1) {
                    PULSES.schedule(() -> {
                        synchronized (cloud) {
                            output.addProperty("status", "0");
                            if (conn.isOpen()) {
                                send(conn, list("output", 0, output, panel));
                                flushLater(conn);
                            }
                        }
                    }, output.get("pulse").getAsInt(), TimeUnit.SECONDS);
                }
            }
        } else if (data[0] == 53 && data.length >= 2 && data[1] == 50) {
            send(conn, list("log", 0, null, panel));
        }
    }

    /**
     * A refused password or user code: the panel's refusal ("KNO", which ends the client's session
     * with the panel), then the relay's access-denied answer ("<e>a</e>"), in one write so that the
     * client reads both before it closes the socket.
     */
    private void refuse(WebSocket conn, String panelRefusal) {
        Draft draft = ((WebSocketImpl) conn).getDraft();
        ByteBuffer first = draft.createBinaryFrame(textFrame(panelRefusal));
        ByteBuffer second = draft.createBinaryFrame(textFrame("<e>a</e>"));
        ByteBuffer both = ByteBuffer.allocate(first.remaining() + second.remaining()).put(first).put(second);
        both.flip();
        ((WebSocketImpl) conn).outQueue.add(both);
        onWriteDemand(conn);
    }

    private static TextFrame textFrame(String text) {
        TextFrame frame = new TextFrame();
        frame.setPayload(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)));
        return frame;
    }

    /** The area as the panel reports it: a disarmed area with open inputs that are not bypassed is 5, with those faults. */
    private static JsonObject area(JsonObject panel, JsonObject stored) {
        JsonObject area = stored.deepCopy();
        JsonArray faults = new JsonArray();
        for (JsonElement element : panel.getAsJsonArray("inputs")) {
            JsonObject input = element.getAsJsonObject();
            if (input.get("value").getAsInt() == 1 && input.get("byPass").getAsInt() == 0
                    && input.getAsJsonObject("areaReference").getAsJsonArray("areaReferenceList").contains(stored.get("reference"))) {
                JsonObject fault = new JsonObject();
                fault.addProperty("faultInfo", input.get("name").getAsString() + " open");
                faults.add(fault);
            }
        }
        JsonObject faultList = new JsonObject();
        faultList.addProperty("quality", faults.size());
        faultList.add("faultInfo", faults);
        area.add("areaFaultList", faultList);
        if (stored.get("value").getAsInt() == 0 && faults.size() > 0) {
            area.addProperty("value", 5);
        }
        return area;
    }

    /** A list message: one item, or (item null) the panel's faults or the latest history that fits a message. */
    private static JsonObject list(String type, int isNew, JsonElement item, JsonObject panel) {
        JsonArray detail = new JsonArray();
        if (item != null) {
            detail.add(item);
        } else {
            JsonArray all = panel.getAsJsonArray("log".equals(type) ? "history" : "faults");
            for (int i = all.size() - 1; i >= 0 && detail.toString().length() < 700; i--) {
                detail.add(all.get(i));
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("isnew", isNew);
        message.addProperty("Detail", detail.toString());
        return message;
    }

    private static void history(JsonObject panel, String information) {
        JsonObject entry = new JsonObject();
        entry.addProperty("date", now());
        entry.addProperty("information", information);
        panel.getAsJsonArray("history").add(entry);
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US).format(new Date());
    }

    private static JsonObject find(JsonObject panel, String table, int reference) {
        for (JsonElement element : panel.getAsJsonArray(table)) {
            if (element.getAsJsonObject().get("reference").getAsInt() == reference) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the relay keeps a saved password of the panel, for any account. */
    public boolean keepsSavedPassword(String panelId) {
        synchronized (cloud) {
            return panel(panelId).getAsJsonObject("savedPasswords").size() > 0;
        }
    }

    private JsonObject panel(String panelId) {
        JsonObject panels = cloud.state.getAsJsonObject("evbezaPanels");
        return panelId == null || panels == null || !panels.has(panelId) ? null : panels.getAsJsonObject(panelId);
    }

    private static void send(WebSocket conn, JsonObject message) {
        conn.send("D" + Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8)) + "\n");
    }

    private static String tag(String text, String name) {
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(2);
            }
        }
        return null;
    }

    private static String firstNonNull(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
