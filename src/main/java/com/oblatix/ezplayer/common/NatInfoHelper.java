package com.oblatix.ezplayer.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The phone's own address, as play reports give it. */
public class NatInfoHelper {

    private static final NatInfoHelper INSTANCE = new NatInfoHelper();

    public static NatInfoHelper getInstance() {
        return INSTANCE;
    }

    /** The first IPv4 address of a network interface that is up and not loopback; "" when none. */
    public String getNatIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
