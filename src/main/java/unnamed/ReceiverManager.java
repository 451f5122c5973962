package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * The app's receiver of network changes, registered from its first use until the quit: a network
 * that comes back makes the device lists load again. It holds the Wi-Fi multicast lock that finding
 * devices on the LAN needs; the quit unregisters the receiver, stops it and releases the lock.
 */
public class ReceiverManager {

    private static ReceiverManager instance;

    public final Context context;
    public final BroadcastReceiver receiver;
    public final WifiManager.MulticastLock resource;
    private boolean stopped;

    private ReceiverManager(Context context) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!stopped) {
                    LocalInfo.getInstance().setNeedRefresh(true);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        resource = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createMulticastLock("lan_search");
        resource.setReferenceCounted(false);
        resource.acquire();
    }

    public static synchronized ReceiverManager getInstance() {
        if (instance == null) {
            instance = new ReceiverManager(LocalInfo.getInstance().getContext());
        }
        return instance;
    }

    /** Stops acting on network changes. */
    public void stop() {
        stopped = true;
    }
}
