package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The hub's sirens (GET .../sirens). */
public class SirenResp {
    @SerializedName("List")
    public List<ConfigSirenItemInfo> list;
}
