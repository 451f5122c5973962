package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;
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
    /** A validate code other than the one sent. */
    static final int VALIDATE_CODE_WRONG = 101031;
    /** A validate code sent before the last one, or older than its life. */
    static final int VALIDATE_CODE_EXPIRED = 101032;
    private static final long CODE_LIFE_MILLIS = 5 * 60 * 1000;
    private static final Random RANDOM = new Random();
    /** The app's captcha id at the captcha service. */
    private static final String CAPTCHA_ID = "c0ffee00c0ffee00c0ffee00c0ffee00";

    private SiteArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        if (key.equals("POST v3/open/trust/v1/push/authorize") || key.equals("POST v3/open/trust/v1/push/reject")) {
            answer(stub, req, key.endsWith("authorize"));
        } else if (key.equals("POST api/other/smsCode/bind")) {
            return sendValidateCode(stub, req);
        } else if (key.equals("POST api/user/terminal/bind")) {
            useValidateCode(stub, req);
            if (terminal(stub, req, req.param("featureCode")) == null) {
                stub.state.getAsJsonArray("terminals").add(CloudStubServer.obj("userId", req.user.get("userId"),
                        "featureCode", req.param("featureCode"), "cuName", req.param("cuName")));
            }
            req.user.addProperty("terminalBind", 1);
            return new JsonObject();
        } else if (key.equals("POST api/user/terminal/delete")) {
            useValidateCode(stub, req);
            for (String code : req.param("featureCodes").split(",")) {
                stub.state.getAsJsonArray("terminals").remove(terminal(stub, req, code));
            }
            return new JsonObject();
        } else if (key.equals("POST api/user/terminal/list")) {
            return CloudStubServer.obj("terminals", stub.mine("terminals", "userId", req));
        } else if (key.equals("POST api/user/terminal/status")) {
            return CloudStubServer.obj("status", req.user.has("terminalBind") ? req.user.get("terminalBind").getAsInt() : 0,
                    "bound", terminal(stub, req, req.param("featureCode")) != null);
        } else if (key.equals("POST api/user/terminal/enable")) {
            req.user.addProperty("terminalBind", Integer.parseInt(req.param("status")));
            return new JsonObject();
        } else if (key.equals("GET v3/clients/v1/gt")) {
            // The captcha's registration (API1): a new challenge of the app's captcha id.
            return CloudStubServer.obj("registerInfo", CloudStubServer.obj("gt", CAPTCHA_ID,
                    "challenge", UUID.randomUUID().toString().replace("-", ""), "success", 1));
        }
        return null;
    }

    /**
     * Sends a validate code to the signed-in account, which must give its password: the code is
     * kept as the user would read it (CloudStubServer.sentCheckCode, by account). Only the last
     * code sent is valid, for five minutes; an earlier one has expired.
     */
    private static JsonObject sendValidateCode(CloudStubServer stub, CloudStubServer.Req req) {
        if (!req.user.get("account").getAsString().equals(req.param("account"))
                || !req.user.get("password").getAsString().equals(req.param("password"))) {
            throw new CloudStubServer.Fail(CloudStubServer.PASSWORD_ERROR, "password error");
        }
        JsonObject codes = stub.state.getAsJsonObject("validateCodes");
        String account = req.param("account");
        JsonObject sent = codes.getAsJsonObject(account);
        JsonArray expired = sent == null ? new JsonArray() : sent.getAsJsonArray("expired");
        if (sent != null) {
            expired.add(sent.get("code"));
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes.add(account, CloudStubServer.obj("code", code, "sentAt", System.currentTimeMillis(), "expired", expired));
        stub.sentCheckCodes.put(account, code);
        System.out.println("cloud stand-in: validate code for " + account + ": " + code);
        return new JsonObject();
    }

    /** A valid code is spent; an expired one or another fails. */
    private static void useValidateCode(CloudStubServer stub, CloudStubServer.Req req) {
        JsonObject sent = stub.state.getAsJsonObject("validateCodes").getAsJsonObject(req.user.get("account").getAsString());
        String code = req.param("smsCode");
        if (sent != null && sent.get("code").getAsString().equals(code)
                && System.currentTimeMillis() - sent.get("sentAt").getAsLong() < CODE_LIFE_MILLIS) {
            sent.addProperty("code", "");
            return;
        }
        if (sent != null && (sent.get("code").getAsString().equals(code) || sent.getAsJsonArray("expired").contains(new JsonPrimitive(code)))) {
            throw new CloudStubServer.Fail(VALIDATE_CODE_EXPIRED, "validate code expired");
        }
        throw new CloudStubServer.Fail(VALIDATE_CODE_WRONG, "validate code error");
    }

    /** The signed-in user's bound phone of the feature code, or null. */
    private static JsonObject terminal(CloudStubServer stub, CloudStubServer.Req req, String featureCode) {
        for (JsonElement e : stub.mine("terminals", "userId", req)) {
            if (e.getAsJsonObject().get("featureCode").getAsString().equals(featureCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Refuses a second answer; the answer itself is kept by the built-in path. */
    private static void answer(CloudStubServer stub, CloudStubServer.Req req, boolean agreed) {
        for (JsonElement e : stub.mine("siteMessages", "userId", req)) {
            JsonObject message = e.getAsJsonObject();
            if (!message.get("msgId").getAsString().equals(req.param("authorizeId"))) {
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
