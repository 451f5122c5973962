package com.videogo.pre.http.bean.isapi;

/** The interval set between calls for one zone's repeated alarms. */
public class ZoneAlarmTimeFilterInfo {
    public TimeCfg timeCfgCap;

    public static class TimeCfg {
        public Integer zoneAlarmEventTimeIntervalFilterCfg;
    }
}
