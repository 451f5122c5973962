package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The hub's subsystems, with their settings and arm states. */
public class SubsysConfigListResp {
    @SerializedName("List")
    public List<SubsysConfigItem> subsysList;
}
