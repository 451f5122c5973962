// Stand-in for the push SDK's client (a native push service that cannot run here): starting the
// dispatch client has no service to reach, so it does nothing.
package com.oblatix.push;

public class OblatixPush {

    public static void startDispatchClient() {
    }

    /** No push service runs here, so the app is never registered and has no token. */
    public static boolean isRegister() {
        return false;
    }

    public static String registerType() {
        return "";
    }

    public static String getToken() {
        return "";
    }
}
