package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The cloud stand-in's part for sites, the captcha and the account's terminals. A site's requests
 * are answered once, an accepted owner transfer makes the user the site's owner, and a site handed
 * over to the user then asks for permissions on the user's devices (a new pending request of the
 * site, which the app waits for). The captcha's registration gives a new challenge each time.
 */
final class SiteArea {

    /** A site request that has been answered already. */
    static final int SITE_MESSAGE_HANDLED = 60020;
    /** The app's captcha id at the captcha service. */
    private static final String CAPTCHA_ID = "c0ffee00c0ffee00c0ffee00c0ffee00";

    private SiteArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        if (key.equals("POST v3/open/trust/v1/push/authorize") || key.equals("POST v3/open/trust/v1/push/reject")) {
            answer(stub, req, key.endsWith("authorize"));
        } else if (key.equals("GET v3/clients/v1/gt")) {
            // The captcha's registration (API1): a new challenge of the app's captcha id.
            return CloudStubServer.obj("registerInfo", CloudStubServer.obj("gt", CAPTCHA_ID,
                    "challenge", UUID.randomUUID().toString().replace("-", ""), "success", 1));
        }
        return null;
    }

    /** Refuses a second answer; the answer itself is kept by the built-in path. */
    private static void answer(CloudStubServer stub, CloudStubServer.Req req, boolean agreed) {
        for (JsonElement e : stub.mine("siteMessages", "userId", req)) {
            JsonObject message = e.getAsJsonObject();
            if (!message.get("msgId").getAsString().equals(req.p("authorizeId"))) {
                continue;
            }
            if (message.has("status")) {
                throw new CloudStubServer.Fail(SITE_MESSAGE_HANDLED, "site message handled");
            }
            String type = message.get("pushType").getAsString();
            if (!agreed || type.equals("trustResource")) {
                return;
            }
            JsonObject site = stub.find("sites", "siteId", message.get("groupId").getAsString());
            if (site == null) {
                site = CloudStubServer.obj("siteId", message.get("groupId"), "siteName", message.get("groupName"),
                        "deviceSerials", new JsonArray());
                stub.state.getAsJsonArray("sites").add(site);
            }
            site.add("userId", req.user.get("userId"));
            if (type.equals("transferGroup")) {
                JsonObject request = message.deepCopy();
                request.addProperty("msgId", message.get("msgId").getAsString() + "-trust");
                request.addProperty("pushType", "trustResource");
                request.addProperty("trustResource", true);
                request.addProperty("read", false);
                stub.state.getAsJsonArray("siteMessages").add(request);
            }
            return;
        }
    }
}
