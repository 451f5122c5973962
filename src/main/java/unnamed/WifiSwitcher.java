package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

/** Moves the phone's Wi-Fi onto a named network with its key, and tells when it is on it or gave up. */
public class WifiSwitcher {

    /** Told on the main thread. */
    public interface Listener {
        void onStart();

        /** 0 when the phone is on the network, -1 when it did not get there in time. */
        void onResult(int rc);
    }

    private static final long TIMEOUT_MS = 15000;
    private final Context context;
    private volatile boolean released;

    public WifiSwitcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void switchWifi(final String ssid, String key, final Listener listener) {
        listener.onStart();
        WifiManager wifi = wifiManager(context);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + key + "\"";
        int netId = wifi.addNetwork(config);
        final boolean enabled = wifi.enableNetwork(netId, true);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                long end = enabled ? System.currentTimeMillis() + TIMEOUT_MS : 0;
                while (!released && !isConnected(ssid, context) && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                final int rc = isConnected(ssid, context) ? 0 : -1;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            listener.onResult(rc);
                        }
                    }
                });
            }
        }, "wifi switch").start();
    }

    public void release() {
        released = true;
    }

    /** Whether the phone's Wi-Fi is on the network of this name. */
    public static boolean isConnected(String ssid, Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        return info != null && ("\"" + ssid + "\"").equals(info.getSSID()) || info != null && ssid.equals(info.getSSID());
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
