package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The hub's cards (GET .../cards). */
public class CardListResp {
    @SerializedName("List")
    public List<ConfigCardInfo> list;
}
