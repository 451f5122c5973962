/*
 * Maps the phone's active network to one of four labels: None, WIFI, Mobile or Ethernet.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the phone is on, as the panel relay is told it. */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as no network.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "None";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "Mobile";
            default:
                // Any other connected type, such as Bluetooth or a VPN, is reported as Ethernet.
                return "Ethernet";
        }
    }
}
