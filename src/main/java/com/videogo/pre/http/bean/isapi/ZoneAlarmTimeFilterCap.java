package com.videogo.pre.http.bean.isapi;

/** The intervals the hub offers between calls for one zone's repeated alarms. */
public class ZoneAlarmTimeFilterCap {
    public TimeCfgCap timeCfgCap;

    public static class TimeCfgCap {
        public OptionNumberListResp zoneAlarmEventTimeIntervalFilterCfg;
    }
}
