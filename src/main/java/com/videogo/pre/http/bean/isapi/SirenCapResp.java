package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** What the hub's sirens can be set to. */
public class SirenCapResp {
    public ZoneCapInfo.Range name;
    public ZoneCapInfo.Range checkTime;
    public ZoneCapInfo.Range volume;
    public List<Integer> supportVolumeIDList;
    public Linkage linkage;
    /** Present when a siren can be linked to subsystems. */
    public ZoneCapInfo.Range subSystem;
    public ZoneCapInfo.Range subSystemNo;

    public static class Linkage {
        public List<String> opt;
    }
}
