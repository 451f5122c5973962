/*
 * Converts between SwitchStatusInfo and a plain four-field copy: the constructor reads serial,
 * channel number, type and enable flag from the source, and toSwitchStatusInfo writes them into a
 * newly built SwitchStatusInfo.
 */
package com.hikvision.hikconnect.reactnative.model;

import com.oblatix.devicemgr.model.filter.SwitchStatusInfo;

public class RNSwitchStatusInfo {
    String subSerial;
    int channel;
    int type;
    boolean enable;

    public RNSwitchStatusInfo(SwitchStatusInfo info) {
        subSerial = info.getDeviceSerial();
        channel = info.getChannelNo();
        type = info.getType();
        enable = info.isEnable();
    }

    public SwitchStatusInfo toSwitchStatusInfo() {
        SwitchStatusInfo info = new SwitchStatusInfo();
        info.setDeviceSerial(subSerial);
        info.setChannelNo(channel);
        info.setType(type);
        info.setEnable(enable);
        return  info;
    }
}
