package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The camera channels added to the hub (GET /ISAPI/ContentMgmt/InputProxy/channels). */
public class InputProxyChannelList {
    @SerializedName("List")
    public List<InputProxyChannel> channelList;

    public static class InputProxyChannel implements Serializable {
        public int id;
        public String name;
        public SourceInputPortDescriptor sourceInputPortDescriptor;
    }

    /** The camera behind the channel: its address, channel and sign-in. */
    public static class SourceInputPortDescriptor implements Serializable {
        public String ipAddress;
        public int managePortNo;
        public int srcInputPort;
        public String userName;
        public String password;
    }
}
