package com.videogo.scan.dispatch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** Finds who handles a scanned code beyond device labels: a user's share code, a JSON object with its id "u". */
public final class DispatcherRepository {

    private static final DispatcherRepository INSTANCE = new DispatcherRepository();

    private DispatcherRepository() {
    }

    public static DispatcherRepository getInstance() {
        return INSTANCE;
    }

    /** The handler of the code, or null when it is no code of these kinds. */
    public QRCodeDispatcher dispatch(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            JsonObject code = element.isJsonObject() ? element.getAsJsonObject() : null;
            if (code != null && code.has("u") && code.get("u").isJsonPrimitive() && !code.get("u").getAsString().isEmpty()) {
                return new DeviceShareDispatcher(code.get("u").getAsString());
            }
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
        return null;
    }
}
