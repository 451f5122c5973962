package com.ququplay.websocket;

import java.util.Base64;

/** Stand-in for the Cordova WebSocket plugin's helper that turns a binary message into text. */
public final class Utils {
    private Utils() {
    }

    public static String a(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
