package com.oblatix.ezplayer.common;

/** The network the phone is on when asked: whether there is one, mobile or not, and its kind. */
public class NetworkInfo {
    private final boolean available;
    private final boolean mobile;
    private final String subTypeName;
    private final int isp;

    NetworkInfo(boolean available, boolean mobile, String subTypeName, int isp) {
        this.available = available;
        this.mobile = mobile;
        this.subTypeName = subTypeName;
        this.isp = isp;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isMobile() {
        return mobile;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    /** The mobile operator's code (MCC and MNC as a number); 0 when not known. */
    public int getIsp() {
        return isp;
    }
}
