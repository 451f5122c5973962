package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** One siren of the hub and its settings. */
public class SirenInfo {
    public int id;
    public String name;
    public Boolean related;
    public String seq;
    /** What sounds it: a LinkageType value. */
    public String linkage;
    public List<Integer> zoneEvent;
    public Integer volume;
    public Integer checkTime;
    public List<Integer> subSystem;
    /** wired or wireless. */
    public String sirenAttrib;
}
