package com.videogo.pre.model.device.alarmhost.axiom;

import com.google.gson.annotations.SerializedName;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;

/** One row of the hub's zone list: the zone's state. */
public class ZoneStatusInfo {
    @SerializedName("Zone")
    public ZoneStatusResp status;
}
