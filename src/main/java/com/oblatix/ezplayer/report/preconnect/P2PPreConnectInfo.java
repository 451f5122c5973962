/*
 * Builds a snapshot of client and network conditions for a P2P pre-connect report. Field
 * initializers read the current NAT type, OS release, app type, version name and hardware code
 * when the object is created. The constructor then fills in the network kind, subtype and ISP from
 * the current network, plus the device model. Each field is written under the key named in its
 * @Serializable annotation.
 */
package com.oblatix.ezplayer.report.preconnect;

import android.os.Build;

import com.oblatix.ezplayer.common.Const;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.NetworkHelper;
import com.oblatix.ezplayer.common.NetworkInfo;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.report.ReportInfo;
import com.oblatix.ezplayer.report.Serializable;

public class P2PPreConnectInfo extends ReportInfo {

    @Serializable(name = "cnt")
    public int clientNatType = StreamClientManager.getInstance().getCurrentNatType();

    @Serializable(name = "sysver")
    public String sysver = Build.VERSION.RELEASE;

    @Serializable(name = "net")
    public int net;

    @Serializable(name = "netType")
    public String netType = "0";

    @Serializable(name = "operatorsType")
    public int operatorType;

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();

    @Serializable(name = "model")
    public String model;

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();

    @Serializable(name = "clnid")
    public String clnid = GlobalHolder.globalParam.getHardwareCode();

    public P2PPreConnectInfo(String version) {
        NetworkInfo networkInfo = NetworkHelper.getInstance().getCurrent();
        // Without an available network, net, netType and operatorType keep 0, "0" and 0. Only a
        // mobile connection reports its subtype name; Wi-Fi or other links report "0".
        if (networkInfo.isAvailable()) {
            net = networkInfo.isMobile() ? 1 : 0;
            netType = (net != 0 ? networkInfo.getSubTypeName() : "0");
            operatorType = networkInfo.getIsp();
        }
        model = Build.MODEL;
    }
}
