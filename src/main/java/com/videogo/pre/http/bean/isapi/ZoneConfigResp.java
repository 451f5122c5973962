package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** One zone's settings, as the hub gives and takes them. */
public class ZoneConfigResp {
    public int id;
    public String zoneName;
    public String zoneType;
    /** wired or wireless. */
    public String zoneAttrib;
    public String detectorType;
    public String detectorSeq;
    public List<RelatedChanListResp> RelatedChanList;
    public Boolean stayAwayEnabled;
    public Boolean chimeEnabled;
    public Boolean silentEnabled;
    public String chimeWarningType;
    public String timeoutType;
    public Integer checkTime;
    public Integer timeout;
    public Integer delayTime;
    public Boolean timeoutLimit;
    /** false unlinks the zone's detector: the zone is deleted. */
    public Boolean relateDetector;
    public Boolean doubleZoneCfgEnable;
    public Integer extendZoneNo;
    public Integer relatedZoneNo;
}
