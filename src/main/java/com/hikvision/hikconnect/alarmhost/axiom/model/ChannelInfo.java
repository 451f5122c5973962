package com.hikvision.hikconnect.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.InputProxyChannelList;
import com.videogo.pre.http.bean.isapi.InputProxyChannelStatusList;

import java.io.Serializable;

/** One camera channel of the hub with its state. */
public class ChannelInfo implements Serializable {
    public InputProxyChannelList.InputProxyChannel channeConfig;
    public InputProxyChannelStatusList.InputProxyChannelStatus channelStatus;
}
