// Stand-in for the push SDK's client (a native push service that cannot run here). It keeps the
// app's options and receiver and, while the app has it open, hands the receiver each push that a
// run sends it with deliver(); there is no push server behind it. Starting the dispatch client has
// no service to reach, so it does nothing.
package com.oblatix.push;

import android.app.Application;

import com.oblatix.push.common.PushOptions;
import com.oblatix.push.receiver.EzPushReceiverInfo;
import com.oblatix.push.receiver.PushReceiverListener;

public class OblatixPush {

    /** Hears a new push token of the phone. */
    public interface FcmTokenChangeListener {
        void onTokenChanged(String token);
    }

    private static PushOptions options;
    private static PushReceiverListener receiver;
    private static boolean open;

    public static void startDispatchClient() {
    }

    public static void log(boolean enabled) {
    }

    public static void init(Application application) {
    }

    public static void registerFcmTokenChangeListener(FcmTokenChangeListener listener) {
    }

    public static void setOptions(PushOptions pushOptions) {
        options = pushOptions;
    }

    public static void open() {
        open = true;
    }

    public static void close() {
        open = false;
    }

    public static void registerReceiverListener(PushReceiverListener listener) {
        receiver = listener;
    }

    /** Hands the push to the app's receiver; false when push is closed or no receiver is registered. */
    public static boolean deliver(EzPushReceiverInfo info) {
        if (!open || receiver == null || options == null) {
            return false;
        }
        receiver.onReceiver(info);
        return true;
    }

    /** Registered while the app has push open with its receiver; no push server gives a token here. */
    public static boolean isRegister() {
        return open && receiver != null;
    }

    public static String registerType() {
        return "";
    }

    public static String getToken() {
        return "";
    }
}
