package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** Whether each camera channel is online, and why not. */
public class InputProxyChannelStatusList {
    @SerializedName("List")
    public List<InputProxyChannelStatus> channelStatusList;

    public static class InputProxyChannelStatus implements Serializable {
        public int id;
        public Boolean online;
        /** A ChannelStatusEnum name. */
        public String chanDetectResult;
    }
}
