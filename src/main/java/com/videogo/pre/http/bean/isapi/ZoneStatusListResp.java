package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.List;

/** The hub's zones and their states (GET /ISAPI/SecurityCP/status/zones). */
public class ZoneStatusListResp {
    @SerializedName("List")
    public List<ZoneStatusInfo> zoneList;
}
