package com.videogo.pyronix.bean;

import java.util.ArrayList;
import java.util.List;

/** An area's faults: how many, and each one. */
public class AreaFaultList {
    private int quality;
    private List<AreaFaultInfo> faultInfo = new ArrayList<>();

    public int getQuality() {
        return quality;
    }

    public List<AreaFaultInfo> getFaultInfo() {
        return faultInfo;
    }
}
