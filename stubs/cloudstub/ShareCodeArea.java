package cloudstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The cloud stand-in's part for the account's share code: the signed-in user gets a temporary id
 * for the code, and one who scans the code learns by the id which user holds it.
 */
final class ShareCodeArea {

    private ShareCodeArea() {
    }

    static JsonObject route(CloudStubServer stub, CloudStubServer.Req req, String key) {
        if (!stub.state.has("tempUserIds")) {
            stub.state.add("tempUserIds", new JsonObject());
        }
        JsonObject tempUserIds = stub.state.getAsJsonObject("tempUserIds");
        if (key.equals("POST api/guest/qrcode/id")) {
            String tempId = UUID.randomUUID().toString().replace("-", "");
            tempUserIds.add(tempId, req.user.get("userId"));
            return CloudStubServer.obj("tempId", tempId);
        } else if (key.equals("POST api/user/qrcode/info")) {
            JsonElement userId = req.param("tempId") == null ? null : tempUserIds.get(req.param("tempId"));
            JsonObject user = userId == null ? null : stub.find("users", "userId", userId.getAsString());
            if (user == null) {
                throw new CloudStubServer.Fail(CloudStubServer.USER_NOT_EXIST, "no user holds this id");
            }
            return CloudStubServer.obj("userInfo", CloudStubServer.obj("userId", user.get("userId"), "username", user.get("username")));
        }
        return null;
    }
}
