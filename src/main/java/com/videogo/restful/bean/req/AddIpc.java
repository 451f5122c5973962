/*
 * An immutable request value: the constructor sets all three fields once and the getters only read
 * them back, tying a camera's serial and channel to the serial of the device above it.
 */
package com.videogo.restful.bean.req;

/** A camera's channel, linked to the recorder it records to. */
public class AddIpc {
    private final String superDeviceSerial;
    private final String deviceSerial;
    private final int channelNo;

    public AddIpc(String superDeviceSerial, String deviceSerial, int channelNo) {
        this.superDeviceSerial = superDeviceSerial;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    public String getSuperDeviceSerial() {
        return superDeviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }
}
