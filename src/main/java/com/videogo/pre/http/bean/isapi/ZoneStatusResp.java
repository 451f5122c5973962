package com.videogo.pre.http.bean.isapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One zone's state as the hub reports it. */
public class ZoneStatusResp {
    public int id;
    @SerializedName("zoneName")
    public String name;
    /** normal, trigger or offline. */
    public String status;
    public Boolean bypassed;
    public Boolean alarm;
    /** wired or wireless. */
    public String zoneAttrib;
    public String zoneType;
    public Integer signal;
    public List<Integer> subSystemNo;
}
