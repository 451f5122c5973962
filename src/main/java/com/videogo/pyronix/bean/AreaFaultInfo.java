package com.videogo.pyronix.bean;

/** One fault that keeps an area from being set. */
public class AreaFaultInfo {
    private String faultInfo;

    public String getFaultInfo() {
        return faultInfo;
    }
}
