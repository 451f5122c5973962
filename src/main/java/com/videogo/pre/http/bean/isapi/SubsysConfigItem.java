package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** One subsystem: whether it is enabled, the zones linked to it, its arm state and whether it is alarming. */
public class SubsysConfigItem {
    public SubsysConfigInfo SubSys;

    public static class SubsysConfigInfo {
        public Integer id;
        public String name;
        public Boolean enabled;
        public List<Integer> linkageZones;
        /** An ArmWay value. */
        public String armStatus;
        public Boolean alarm;
    }
}
