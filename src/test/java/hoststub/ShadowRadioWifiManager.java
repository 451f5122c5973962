package hoststub;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import cloudstub.AddArea;

/**
 * The phone's Wi-Fi radio on this host: it joins a network of the stand-in local network when the
 * network is in range and the key is right, and is on the network the stand-in has the phone on.
 */
@Implements(WifiManager.class)
public class ShadowRadioWifiManager extends ShadowWifiManager {

    @Implementation
    @Override
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        for (WifiConfiguration config : getConfiguredNetworks()) {
            if (config.networkId == netId) {
                return AddArea.joinWifi(unquote(config.SSID), unquote(config.preSharedKey)) && super.enableNetwork(netId, attemptConnect);
            }
        }
        return false;
    }

    @Implementation
    @Override
    protected WifiInfo getConnectionInfo() {
        String network = AddArea.phoneNetwork();
        if (network == null) {
            return super.getConnectionInfo();
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        org.robolectric.Shadows.shadowOf(info).setSSID(network);
        return info;
    }

    private static String unquote(String text) {
        return text != null && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }
}
