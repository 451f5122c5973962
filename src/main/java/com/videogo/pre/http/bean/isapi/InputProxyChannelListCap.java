package com.videogo.pre.http.bean.isapi;

/** How many camera channels the hub takes. */
public class InputProxyChannelListCap {
    public int maxChannels;
}
