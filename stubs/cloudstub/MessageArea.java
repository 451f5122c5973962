package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

/**
 * The cloud stand-in's paths of the messages, the "me" tab and push: alarm messages deleted, the
 * calls of the doorbells and door stations (list, read, answered or hung up), a door station's caller, the site
 * messages a page at a time, the app update server's latest version (XML), and the guest of a
 * phone (registered by its hardware code, found again with a new password); and the alarms' and
 * calls' pictures, which it serves under pictures/ (each a plain placeholder).
 * Its data is cloud-message.json.
 */
final class MessageArea {

    private MessageArea() {
    }

    /** Rows as the app reads them: a picture named by its path here gets the stand-in's address. */
    static JsonArray withPictures(CloudStubServer stub, JsonArray rows, String field) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (row.has(field) && row.get(field).getAsString().startsWith("pictures/")) {
                row.addProperty(field, stub.getAddress() + "/" + row.get(field).getAsString());
            }
            answer.add(row);
        }
        return answer;
    }

    /** The picture of every alarm and call: a plain placeholder, a blue square on grey (PNG). */
    static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 180; y++) {
                image.setRGB(x, y, x >= 110 && x < 210 && y >= 40 && y < 140 ? 0x305080 : 0x909090);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        Matcher m;
        if (key.equals("POST api/message/alarms/delete")) {
            List<String> ids = Arrays.asList(req.param("alarmIds").split(","));
            for (JsonElement e : stub.mine("messages", "userId", req)) {
                if (ids.contains(e.getAsJsonObject().get("alarmId").getAsString())) {
                    stub.state.getAsJsonArray("messages").remove(e);
                }
            }
            return new JsonObject();
        } else if (key.equals("GET v3/calling/listByUser") || key.matches("GET v3/calling/[^/]+/list")) {
            // Newest first, as the alarms, a page of pageSize; on a device's path, that device's calls.
            String serial = key.endsWith("/list") ? key.split("/")[2] : null;
            JsonArray calls = new JsonArray();
            java.util.stream.StreamSupport.stream(stub.mine("callings", "userId", req).spliterator(), false)
                    .filter(c -> serial == null || serial.equals(c.getAsJsonObject().get("deviceSerial").getAsString()))
                    .sorted((a, b) -> b.getAsJsonObject().get("callingTime").getAsString()
                            .compareTo(a.getAsJsonObject().get("callingTime").getAsString()))
                    .limit(Integer.parseInt(req.param("pageSize")))
                    .forEach(calls::add);
            return CloudStubServer.obj("callings", withPictures(stub, calls, "picUrl"));
        } else if (key.equals("POST v3/calling/updateMsgStatusByIds")) {
            List<String> ids = Arrays.asList(req.param("callingIds").split(","));
            for (JsonElement e : stub.mine("callings", "userId", req)) {
                if (ids.contains(e.getAsJsonObject().get("callingId").getAsString())) {
                    e.getAsJsonObject().addProperty("msgStatus", Integer.parseInt(req.param("msgStatus")));
                }
            }
            return new JsonObject();
        } else if (key.equals("POST v3/calling/updateCallingStatus")) {
            for (JsonElement e : stub.mine("callings", "userId", req)) {
                if (e.getAsJsonObject().get("callingId").getAsString().equals(req.param("callingId"))) {
                    e.getAsJsonObject().addProperty("callingStatus", Integer.parseInt(req.param("callStatus")));
                }
            }
            return new JsonObject();
        } else if ((m = CloudStubServer.match("GET v3/devconfig/v1/call/([^/]+)/infos", key)) != null) {
            JsonObject device = stub.ownDevice(req, m.group(1));
            JsonElement caller = stub.state.getAsJsonObject("callers").get(device.get("deviceSerial").getAsString());
            if (caller == null) {
                throw new CloudStubServer.Fail(CloudStubServer.BAD_REQUEST, "no call");
            }
            return CloudStubServer.obj("data", caller.toString());
        } else if (key.equals("POST api/guest/regist")) {
            JsonObject guest = stub.find("users", "featureCode", req.param("featureCode"));
            if (guest == null) {
                JsonArray users = stub.state.getAsJsonArray("users");
                guest = CloudStubServer.obj("userId", "g" + users.size(), "account", "guest-" + req.param("featureCode"),
                        "username", req.param("cuName"), "phone", "", "guest", true, "featureCode", req.param("featureCode"));
                users.add(guest);
            }
            guest.addProperty("password", req.param("password"));
            return CloudStubServer.obj("account", guest.get("account"));
        } else if (key.equals("GET v3/open/trust/v1/msg/page")) {
            return siteMessages(stub, req);
        } else if (key.equals("GET api/1.0/exportApp")) {
            JsonObject app = stub.state.getAsJsonObject("appUpdate");
            return CloudStubServer.obj("xml", "<Body><Status>200</Status><Params><AppInfo>"
                    + "<PackageName>" + req.param("appID") + "</PackageName>"
                    + "<Address>" + app.get("address").getAsString() + "</Address>"
                    + "<VersionCode>" + app.get("versionCode").getAsInt() + "</VersionCode>"
                    + "<VersionName>" + app.get("versionName").getAsString() + "</VersionName>"
                    + "</AppInfo></Params></Body>");
        }
        return null;
    }

    /**
     * A page of the user's site messages: the offset the app sends is the page's number. A message
     * is made when the stand-in first hands it out, unless its data gives the time.
     */
    private static JsonObject siteMessages(CloudStubServer stub, CloudStubServer.Req req) {
        JsonArray all = stub.mine("siteMessages", "userId", req);
        for (JsonElement e : all) {
            if (!e.getAsJsonObject().has("createTime")) {
                e.getAsJsonObject().addProperty("createTime", System.currentTimeMillis());
            }
        }
        int limit = req.param("limit") == null ? 20 : Integer.parseInt(req.param("limit"));
        int page = req.param("offset") == null ? 0 : Integer.parseInt(req.param("offset"));
        req.params.put("offset", String.valueOf(page * limit));
        return stub.page(all, req, "resultList");
    }
}
